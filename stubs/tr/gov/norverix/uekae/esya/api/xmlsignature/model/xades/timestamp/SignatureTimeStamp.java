// Stand-in for the library's xades:SignatureTimeStamp property SignatureTimeStamp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:SignatureTimeStamp</code> (7.3): a time-stamp over the ds:SignatureValue element.
 */
public class SignatureTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    public SignatureTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod, TSSettings aSettings)
            throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        addTimeStamp(aSignature, aDigestMethod, aSettings);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        return XmlUtil.outputDOM(aSignature.getSignatureValueElement(), getCanonicalizationMethod());
    }

    @Override
    public TimestampType getType() {
        return TimestampType.SIGNATURE_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "SignatureTimeStamp";
    }
}

// Stand-in for the library's xades:SigAndRefsTimeStamp property SigAndRefsTimeStamp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:SigAndRefsTimeStamp</code> (7.5.1): a time-stamp over the signature value, the
 * signature time-stamps and the complete (and attribute) certificate and revocation references.
 */
public class SigAndRefsTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    public SigAndRefsTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod,
                               TSSettings aSettings) throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        addTimeStamp(aSignature, aDigestMethod, aSettings);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), getCanonicalizationMethod()));
        writeProperties(out, aSignature, SignatureTimeStamp.class, CompleteCertificateRefs.class,
                CompleteRevocationRefs.class);
        return out.toByteArray();
    }

    @Override
    public TimestampType getType() {
        return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "SigAndRefsTimeStamp";
    }
}

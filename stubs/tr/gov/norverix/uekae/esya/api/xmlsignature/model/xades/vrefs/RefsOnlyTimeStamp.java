// Stand-in for the library's xades:RefsOnlyTimeStamp property RefsOnlyTimeStamp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

/**
 * <code>xades:RefsOnlyTimeStamp</code> (7.5.2): a time-stamp over the complete (and attribute)
 * certificate and revocation references only.
 */
public class RefsOnlyTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

    public RefsOnlyTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDigestMethod,
                             TSSettings aSettings) throws XMLSignatureException {
        super(aContext);
        addLineBreak();
        addTimeStamp(aSignature, aDigestMethod, aSettings);
    }

    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeProperties(out, aSignature, CompleteCertificateRefs.class, CompleteRevocationRefs.class);
        return out.toByteArray();
    }

    @Override
    public TimestampType getType() {
        return TimestampType.REFERENCES_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        return "RefsOnlyTimeStamp";
    }
}

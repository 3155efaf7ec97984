// Stand-in for the library's XAdES-X-L form XL, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;

/**
 * XAdES-X-L: XAdES-A is reached with an archive time-stamp (from the context's time-stamp configuration).
 */
public class XL extends X {

    public XL(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XAdES_X_L, SignatureType.XAdES_X_L);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        unsignedSignatureProperties().addProperty(
                new ArchiveTimeStamp(mContext, mSignature, config.getDigestMethod(), config.getSettings()));
        return new A(mContext, mSignature);
    }
}

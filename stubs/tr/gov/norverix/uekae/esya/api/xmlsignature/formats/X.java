// Stand-in for the library's XAdES-X form X, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;

/**
 * XAdES-X: XAdES-X-L is reached by adding the certificates and revocation data themselves.
 */
public class X extends C {

    public X(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XAdES_X, SignatureType.XAdES_C);
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XAdES_X, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XAdES_X, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        Pair<CertificateValues, RevocationValues> values =
                new CertRevInfoExtractor().extractValidationDataFromCSI(mContext, validationResult());
        UnsignedSignatureProperties properties = unsignedSignatureProperties();
        properties.addProperty(values.getObject1());
        properties.addProperty(values.getObject2());
        return new XL(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        return evolveToXL().evolveToA();
    }
}

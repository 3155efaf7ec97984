// Stand-in for the library's plain XML-DSig form XMLDSig, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * A plain XML-DSig signature: it has no qualifying properties, so no XAdES form can be reached from it.
 */
public class XMLDSig implements SignatureFormat {

    protected final Context mContext;
    protected final XMLSignature mSignature;

    public XMLDSig(Context aContext, XMLSignature aSignature) {
        mContext = aContext;
        mSignature = aSignature;
    }

    /**
     * @return the error for a form that cannot be reached from this one
     */
    protected XMLSignatureException cannotEvolve(SignatureType aFrom, SignatureType aTo) {
        return new XMLSignatureException("A {0} signature cannot be turned into {1}", aFrom, aTo);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XMLDSig, SignatureType.XAdES_T);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XMLDSig, SignatureType.XAdES_C);
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XMLDSig, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XMLDSig, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XMLDSig, SignatureType.XAdES_X_L);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XMLDSig, SignatureType.XAdES_A);
    }
}

// Stand-in for the library's adapter of signature API content to CMS content SignableISignable, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.Signable;

/**
 * The content of the signature API (Signable) as CMS content (ISignable).
 */
public class SignableISignable implements ISignable {

    private final Signable mSignable;

    public SignableISignable(Signable aSignable) {
        mSignable = aSignable;
    }

    public byte[] getContentData() throws IOException {
        return mSignable.getContent();
    }

    public byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException {
        return DigestUtil.digest(aDigestAlg, mSignable.getContent());
    }
}

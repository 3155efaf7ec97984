// Stand-in for the library's in-memory CMS content SignableByteArray, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Content held in a byte array.
 */
public class SignableByteArray implements ISignable {

    private final byte[] mData;

    public SignableByteArray(byte[] aData) {
        mData = aData;
    }

    public byte[] getContentData() {
        return mData;
    }

    public byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException {
        return DigestUtil.digest(aDigestAlg, mData);
    }
}

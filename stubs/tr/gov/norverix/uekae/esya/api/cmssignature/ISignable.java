// Stand-in for the library's CMS content interface ISignable, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Content that is signed: its bytes and their digest.
 */
public interface ISignable {

    /**
     * @return the bytes of the content
     */
    byte[] getContentData() throws IOException;

    /**
     * @return the digest of the content with the given algorithm
     */
    byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException;
}

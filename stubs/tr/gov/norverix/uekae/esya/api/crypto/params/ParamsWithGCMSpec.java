// Stand-in for the library's GCM parameters ParamsWithGCMSpec, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * GCM parameters (NIST SP 800-38D): IV, additional authenticated data and the tag. When encrypting the
 * tag is null until the cipher sets it; when decrypting it is the tag to check, and its length is the
 * tag length.
 */
public class ParamsWithGCMSpec extends ParamsWithIV {

    private final byte[] aad;
    private byte[] tag;

    public ParamsWithGCMSpec(byte[] aIV, byte[] aAAD, byte[] aTag) {
        super(aIV);
        aad = aAAD;
        tag = aTag;
    }

    /**
     * @return the additional authenticated data, or null if there is none
     */
    public byte[] getAAD() {
        return aad;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] aTag) {
        tag = aTag;
    }
}

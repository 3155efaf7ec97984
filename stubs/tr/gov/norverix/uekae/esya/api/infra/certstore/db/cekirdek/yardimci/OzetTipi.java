// Stand-in for the library's certificate store digest type (OzetTipi), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The digest algorithm of a digest kept or searched in the certificate store.
 */
public enum OzetTipi {

    MD5(DigestAlg.MD5),
    SHA1(DigestAlg.SHA1),
    SHA224(DigestAlg.SHA224),
    SHA256(DigestAlg.SHA256),
    SHA384(DigestAlg.SHA384),
    SHA512(DigestAlg.SHA512);

    private final DigestAlg mDigestAlg;

    OzetTipi(DigestAlg aDigestAlg) {
        mDigestAlg = aDigestAlg;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    /**
     * @return the type of the digest algorithm, null for null
     */
    public static OzetTipi fromDigestAlg(DigestAlg aDigestAlg) {
        for (OzetTipi type : values()) {
            if (type.mDigestAlg == aDigestAlg)
                return type;
        }
        return null;
    }
}

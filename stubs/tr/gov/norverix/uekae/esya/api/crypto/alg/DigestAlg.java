// Stand-in for the library's digest algorithm type DigestAlg, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Digest algorithms with their JDK names and object identifiers (RFC 3279, RFC 4055, RFC 5754).
 */
public enum DigestAlg {

    MD5("MD5", new int[]{1, 2, 840, 113549, 2, 5}),
    SHA1("SHA-1", new int[]{1, 3, 14, 3, 2, 26}),
    SHA224("SHA-224", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 4}),
    SHA256("SHA-256", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 1}),
    SHA384("SHA-384", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}),
    SHA512("SHA-512", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 3});

    private final String name;
    private final int[] oid;

    DigestAlg(String aName, int[] aOID) {
        name = aName;
        oid = aOID;
    }

    /**
     * @return the JDK name of the digest, e.g. "SHA-256"
     */
    public String getName() {
        return name;
    }

    /**
     * @return the object identifier of the digest
     */
    public int[] getOID() {
        return oid.clone();
    }

    /**
     * @return the digest with the given object identifier, or null if it is none of these
     */
    public static DigestAlg fromOID(int[] aOID) {
        for (DigestAlg alg : values()) {
            if (Arrays.equals(alg.oid, aOID))
                return alg;
        }
        return null;
    }

    /**
     * @return the digest the algorithm identifier names, or null if it is none of these
     */
    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithmIdentifier) {
        if (aAlgorithmIdentifier == null || aAlgorithmIdentifier.getAlgorithm() == null)
            return null;
        return fromOID(aAlgorithmIdentifier.getAlgorithm().value);
    }

    /**
     * @return the algorithm identifier of the digest, its parameters absent (RFC 5754 2)
     */
    public EAlgorithmIdentifier toAlgorithmIdentifier() {
        return new EAlgorithmIdentifier(new AlgorithmIdentifier(new Asn1ObjectIdentifier(getOID())));
    }
}

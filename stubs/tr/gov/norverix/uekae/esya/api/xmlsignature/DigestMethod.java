// Stand-in for the library's digest algorithm enumeration DigestMethod, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The digest algorithms of XML-DSig (6.2) and RFC 6931 with their identifiers and the library's digest.
 */
public enum DigestMethod {
    SHA_1("http://www.w3.org/2000/09/xmldsig#sha1", DigestAlg.SHA1),
    SHA_224("http://www.w3.org/2001/04/xmldsig-more#sha224", DigestAlg.SHA224),
    SHA_256("http://www.w3.org/2001/04/xmlenc#sha256", DigestAlg.SHA256),
    SHA_384("http://www.w3.org/2001/04/xmldsig-more#sha384", DigestAlg.SHA384),
    SHA_512("http://www.w3.org/2001/04/xmlenc#sha512", DigestAlg.SHA512);

    private final String mUrl;
    private final DigestAlg mAlgorithm;

    DigestMethod(String aUrl, DigestAlg aAlgorithm) {
        mUrl = aUrl;
        mAlgorithm = aAlgorithm;
    }

    public String getUrl() {
        return mUrl;
    }

    public DigestAlg getAlgorithm() {
        return mAlgorithm;
    }

    /**
     * @return the method with the given identifier, or null if it is none of these
     */
    public static DigestMethod resolve(String aUrl) {
        for (DigestMethod method : values()) {
            if (method.mUrl.equals(aUrl))
                return method;
        }
        return null;
    }
}

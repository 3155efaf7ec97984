// Stand-in for the library's signature algorithm enumeration SignatureMethod, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

/**
 * The RSA signature algorithms of XML-DSig (6.4) and RFC 6931 with their identifiers and the library's
 * signature algorithm and digest.
 */
public enum SignatureMethod {
    RSA_SHA1("http://www.w3.org/2000/09/xmldsig#rsa-sha1", SignatureAlg.RSA_SHA1, DigestMethod.SHA_1),
    RSA_SHA256("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", SignatureAlg.RSA_SHA256, DigestMethod.SHA_256),
    RSA_SHA384("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384", SignatureAlg.RSA_SHA384, DigestMethod.SHA_384),
    RSA_SHA512("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", SignatureAlg.RSA_SHA512, DigestMethod.SHA_512);

    private final String mUrl;
    private final SignatureAlg mAlgorithm;
    private final DigestMethod mDigestMethod;

    SignatureMethod(String aUrl, SignatureAlg aAlgorithm, DigestMethod aDigestMethod) {
        mUrl = aUrl;
        mAlgorithm = aAlgorithm;
        mDigestMethod = aDigestMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public SignatureAlg getAlgorithm() {
        return mAlgorithm;
    }

    /**
     * @return the digest the algorithm signs with, also used for the references
     */
    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }
}

// Stand-in for the library's full parameter key set AllEParameters, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * The keys of {@link EParameters} and the keys the library puts in the parameter map itself while it signs and
 * validates.
 */
public class AllEParameters extends EParameters {

    /** The ESignedData being signed or validated. */
    public static final String P_SIGNED_DATA = "P_SIGNED_DATA";
    /** The ESignerInfo an attribute is made for. */
    public static final String P_SIGNER_INFO = "P_SIGNER_INFO";
    /** The signer's certificate (ECertificate). */
    public static final String P_SIGNER_CERTIFICATE = "P_SIGNER_CERTIFICATE";
    /** The content being signed (ISignable). */
    public static final String P_CONTENT = "P_CONTENT";
    /** The content type of the signed data (Asn1ObjectIdentifier). */
    public static final String P_CONTENT_TYPE = "P_CONTENT_TYPE";
    /** The digest algorithm of the signer (DigestAlg). */
    public static final String P_DIGEST_ALGORITHM = "P_DIGEST_ALGORITHM";
    /** The certificate and revocation references of the signer (List of CertRevocationInfo). */
    public static final String P_CERT_REV_REFS = "P_CERT_REV_REFS";
}

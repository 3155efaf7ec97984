// Stand-in for the library's signing parameter keys EParameters, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * Keys of the parameter map given to BaseSignedData.addSigner and SignedDataValidation.verify.
 */
public class EParameters {

    /** The certificate validation policy (a ValidationPolicy) the signer's certificate is validated with. */
    public static final String P_CERT_VALIDATION_POLICY = "P_CERT_VALIDATION_POLICY";
    /** The certificate validation policies (a List of ValidationPolicy); the first is used when no single policy is given. */
    public static final String P_CERT_VALIDATION_POLICIES = "P_CERT_VALIDATION_POLICIES";
    /** The time the signer's certificate is validated at (Calendar, default now). */
    public static final String P_SIGNING_TIME = "P_SIGNING_TIME";
    /** The settings of the time-stamp server (TSSettings). */
    public static final String P_TSS_INFO = "P_TSS_INFO";
    /** Grace period in seconds (Long). */
    public static final String P_GRACE_PERIOD = "P_GRACE_PERIOD";
    /** Whether the grace period is not waited for (Boolean). */
    public static final String P_IGNORE_GRACE = "P_IGNORE_GRACE";
    /** The last time in seconds revocation information may be published before (Long). */
    public static final String P_REVOCINFO_PERIOD = "P_REVOCINFO_PERIOD";
    /** Whether certificates are validated only with what the signature and the parameters hold (Boolean). */
    public static final String P_VALIDATION_WITHOUT_FINDERS = "P_VALIDATION_WITHOUT_FINDERS";
}

// Stand-in for the library's result type of the single checks of path validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * What one check (or one group of checks) of path validation found.
 */
public enum PathValidationResult {

    SUCCESS,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_EXTENSIONS_FAILURE,
    CERTIFICATE_SIGNATURE_FAILURE,
    CERTIFICATE_NAME_CONTROL_FAILURE,
    CRL_EXPIRED,
    CRL_EXTENSIONS_CONTROL_FAILURE,
    CRL_NAME_CONTROL_FAILURE,
    OCSP_RESPONSESTATUS_CONTROL_FAILURE,
    OCSP_RESPONSEDATE_INVALID
}

// Stand-in for the library's revocation check outcome, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * What a revocation check found out about a certificate.
 */
public enum RevokeCheckStatus {

    NOT_REVOKED,
    REVOKED,
    CANT_CHECK
}

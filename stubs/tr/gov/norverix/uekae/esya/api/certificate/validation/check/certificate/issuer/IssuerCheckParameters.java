// Stand-in for the library's parameters of the issuer checks, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

/**
 * What the issuer checks know of the path being checked: the place of the certificate in it
 * (0 for the certificate being validated, 1 for its issuer, ...; -1 outside a path).
 */
public class IssuerCheckParameters {

    private long mCertificateOrder = -1;

    public long getCertificateOrder() {
        return mCertificateOrder;
    }

    public void setCertificateOrder(long aCertificateOrder) {
        mCertificateOrder = aCertificateOrder;
    }
}

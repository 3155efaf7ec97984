// Stand-in for the library's CRL validation status, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * The outcome of validating a CRL.
 */
public enum CRLStatus {

    NOT_CHECKED("SİL kontrol edilmedi"),
    VALID("SİL geçerli"),
    CRL_INVALID("SİL kontrollerden geçemedi"),
    ISSUING_CERTIFICATE_INVALID("SİL'i yayınlayan sertifika bulunamadı ya da geçersiz");

    private final String mText;

    CRLStatus(String aText) {
        mText = aText;
    }

    public String textAl() {
        return mText;
    }
}

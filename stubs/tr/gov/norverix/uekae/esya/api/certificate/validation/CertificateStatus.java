// Stand-in for the library's certificate validation status, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * The outcome of validating a certificate, with a readable (Turkish) text.
 */
public enum CertificateStatus {

    VALID("Sertifika geçerli"),
    NOT_CHECKED("Sertifika kontrol edilmedi"),
    CERTIFICATE_EXPIRED("Sertifika geçerlilik süresi dışında"),
    CERTIFICATE_SELF_CHECK_FAILURE("Sertifika kendi kontrollerinden geçemedi"),
    NO_TRUSTED_CERT_FOUND("Sertifikayı yayınlayan güvenilir değil: güvenilir bir köke giden yol bulunamadı"),
    ISSUER_CHECK_FAILURE("Sertifikanın imzası ya da yayıncı adı yayıncı sertifikasıyla doğrulanamadı"),
    PATH_VALIDATION_FAILURE("Sertifika yolundaki bir yayıncı sertifikası geçersiz"),
    REVOCATION_CHECK_FAILURE("Sertifikanın iptal durumu kontrol edilemedi"),
    REVOKED("Sertifika iptal edilmiş");

    private final String mText;

    CertificateStatus(String aText) {
        mText = aText;
    }

    /**
     * @return the readable text of the status
     */
    public String textAl() {
        return mText;
    }
}

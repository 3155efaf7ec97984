// Stand-in for the library's date check statuses, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Outcome of a date check on a certificate, CRL or OCSP response.
 */
public enum DateCheckStatus implements CheckStatus {

    VALID_DATE("Tarih geçerli"),
    INVALID_DATE("Tarih geçerlilik aralığı dışında"),
    CORRUPT_DATE_INFO("Tarih bilgisi okunamadı");

    private final String mText;

    DateCheckStatus(String aText) {
        mText = aText;
    }

    public String getText() {
        return mText;
    }
}

// Stand-in for the library's name check statuses, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Outcome of comparing an issuer name with the subject name of the issuer's certificate.
 */
public enum NameCheckStatus implements CheckStatus {

    ISSUER_SUBJECT_MATCH_OK("Yayıncı adı, yayıncı sertifikasının sahip adıyla eşleşiyor"),
    ISSUER_SUBJECT_MISMATCH("Yayıncı adı, yayıncı sertifikasının sahip adıyla eşleşmiyor");

    private final String mText;

    NameCheckStatus(String aText) {
        mText = aText;
    }

    public String getText() {
        return mText;
    }
}

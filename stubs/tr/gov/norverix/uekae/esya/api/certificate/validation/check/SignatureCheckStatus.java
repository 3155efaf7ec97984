// Stand-in for the library's signature check statuses, written for this project for the issuer signature checkers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Outcome of verifying the signature of a certificate or CRL with the issuer's public key.
 */
public enum SignatureCheckStatus implements CheckStatus {

    VALID_SIGNATURE("İmza, yayıncının açık anahtarıyla doğrulandı"),
    INVALID_SIGNATURE("İmza, yayıncının açık anahtarıyla doğrulanamadı");

    private final String mText;

    SignatureCheckStatus(String aText) {
        mText = aText;
    }

    public String getText() {
        return mText;
    }
}

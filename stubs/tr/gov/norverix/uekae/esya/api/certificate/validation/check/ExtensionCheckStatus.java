// Stand-in for the library's extension check statuses, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Outcome of an extension check on a certificate or CRL (RFC 5280 4.2, 5.2).
 */
public enum ExtensionCheckStatus implements CheckStatus {

    VALID_EXTENSIONS("Eklentiler geçerli"),
    NO_EXTENSION("Eklenti yok"),
    INVALID_EXTENSION("Tanınmayan kritik eklenti var"),
    DUPLICATE_EXTENSION("Aynı eklenti birden çok kez var");

    private final String mText;

    ExtensionCheckStatus(String aText) {
        mText = aText;
    }

    public String getText() {
        return mText;
    }
}

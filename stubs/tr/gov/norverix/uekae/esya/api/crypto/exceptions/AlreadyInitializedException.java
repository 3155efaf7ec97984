// Stand-in for the library's AlreadyInitializedException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An operation was initialised a second time without a reset.
 */
public class AlreadyInitializedException extends CryptoException {

    private static final long serialVersionUID = 1L;

    public AlreadyInitializedException(Throwable aCause) {
        super(aCause);
    }
}

// Stand-in for the library's bad-argument failure ArgErrorException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An argument (algorithm, key, parameter, search criteria) that cannot be used.
 */
public class ArgErrorException extends CryptoException {

    private static final long serialVersionUID = 1L;

    public ArgErrorException() {
        super();
    }

    public ArgErrorException(String aMessage) {
        super(aMessage);
    }

    public ArgErrorException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}

// Stand-in for the library's base checked exception ESYAException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common;

public class ESYAException extends Exception {

    private static final long serialVersionUID = 1L;

    public ESYAException() {
        super();
    }

    public ESYAException(String aMessage) {
        super(aMessage);
    }

    public ESYAException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public ESYAException(Throwable aCause) {
        super(aCause);
    }
}

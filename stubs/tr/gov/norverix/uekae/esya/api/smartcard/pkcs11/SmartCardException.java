// Stand-in for the library's smart card exception SmartCardException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class SmartCardException extends ESYAException {

    private static final long serialVersionUID = 1L;

    /**
     * Counter the key templates step in their integrity checks.
     */
    public static int checkCount;

    public SmartCardException(String aMessage) {
        super(aMessage);
    }

    public SmartCardException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public SmartCardException(Throwable aCause) {
        super(aCause);
    }
}

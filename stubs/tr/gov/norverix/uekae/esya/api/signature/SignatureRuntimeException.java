// Stand-in for the library's unchecked signature exception SignatureRuntimeException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature;

public class SignatureRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SignatureRuntimeException(String aMessage) {
        super(aMessage);
    }
}

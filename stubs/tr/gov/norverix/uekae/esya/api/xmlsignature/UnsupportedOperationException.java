// Stand-in for the library's exception for an input or algorithm a step cannot handle, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * A transform or other step was given an algorithm or an input kind it does not handle; the argument
 * is what it was given.
 */
public class UnsupportedOperationException extends XMLSignatureException {

    private static final long serialVersionUID = 1L;

    public UnsupportedOperationException(String aMessage, Object aWhat) {
        super(aMessage + " " + aWhat);
    }
}

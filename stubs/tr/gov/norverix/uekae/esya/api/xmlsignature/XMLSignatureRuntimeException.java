// Stand-in for the library's unchecked exception of XML signature work, XMLSignatureRuntimeException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public class XMLSignatureRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public XMLSignatureRuntimeException(String aMessage) {
        super(aMessage);
    }

    public XMLSignatureRuntimeException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}

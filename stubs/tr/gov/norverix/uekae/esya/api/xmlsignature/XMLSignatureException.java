// Stand-in for the library's checked exception of XML signature work, XMLSignatureException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Something went wrong while an XML signature was made, read or checked. The message is a message
 * key, formatted with its arguments through {@link I18n}.
 */
public class XMLSignatureException extends ESYAException {

    private static final long serialVersionUID = 1L;

    public XMLSignatureException(String aMessage) {
        super(aMessage);
    }

    public XMLSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public XMLSignatureException(String aMessage, Object... aArgs) {
        super(I18n.translate(aMessage, aArgs));
    }

    public XMLSignatureException(Throwable aCause, String aMessage, Object... aArgs) {
        super(I18n.translate(aMessage, aArgs), aCause);
    }
}

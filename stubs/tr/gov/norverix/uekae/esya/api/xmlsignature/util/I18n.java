// Stand-in for the library's message formatter I18n of the XML signature package, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.text.MessageFormat;

/**
 * Formats a message: the message is a {@link MessageFormat} pattern ({0}, {1}, ... stand for the
 * arguments).
 */
public final class I18n {

    private I18n() {
    }

    public static String translate(String aMessage, Object... aArgs) {
        if (aMessage == null)
            return null;
        if (aArgs == null || aArgs.length == 0)
            return aMessage;
        return MessageFormat.format(aMessage.replace("'", "''"), aArgs);
    }
}

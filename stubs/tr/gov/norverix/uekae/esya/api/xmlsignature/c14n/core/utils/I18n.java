// Stand-in for the library's message formatter I18n of the canonicalization code, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils;

/**
 * Formats a message the way {@link tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n} does.
 */
public final class I18n {

    private I18n() {
    }

    public static String translate(String aMessage, Object... aArgs) {
        return tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n.translate(aMessage, aArgs);
    }
}

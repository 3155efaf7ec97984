// Stand-in for the library's CMS signature message bundle CMSSignatureI18n, written for this project from its callers; texts are this project's own.
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;

/**
 * The messages of CMS signing and validation, by key.
 */
public final class CMSSignatureI18n {

    private CMSSignatureI18n() {
    }

    /**
     * @return the text of the key with {0}, {1}... replaced by the arguments
     */
    public static String getMsg(E_KEYS aKey, Object... aArgs) {
        if (aArgs == null || aArgs.length == 0)
            return aKey.getText();
        return MessageFormat.format(aKey.getText(), aArgs);
    }
}

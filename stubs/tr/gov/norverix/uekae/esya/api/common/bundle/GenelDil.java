// Stand-in for the library's general message bundle GenelDil, written for this project from its callers; texts are this project's own.
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * General messages of the library, by key; {0}, {1}... in a text are filled from the arguments.
 */
public final class GenelDil {

    public static final String ANAHTAR_HATALI = "ANAHTAR_HATALI";
    public static final String PADDING_HATALI = "PADDING_HATALI";
    public static final String BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR = "BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR";

    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put(ANAHTAR_HATALI, "Anahtar kullanılamıyor.");
        TEXTS.put(PADDING_HATALI, "Dolgu (padding) bozuk.");
        TEXTS.put(BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR, "{0} algoritması {1} bayt blok uzunluğuyla kullanılamıyor.");
    }

    private GenelDil() {
    }

    /**
     * @return the text of the key; the key itself if it has none
     */
    public static String mesaj(String aKey) {
        return mesaj(aKey, new String[0]);
    }

    /**
     * @return the text of the key with {0}, {1}... replaced by the arguments
     */
    public static String mesaj(String aKey, String[] aArgs) {
        String text = TEXTS.get(aKey);
        if (text == null)
            return aKey;
        return new MessageFormat(text).format(aArgs);
    }
}

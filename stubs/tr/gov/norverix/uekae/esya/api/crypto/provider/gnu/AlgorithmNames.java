// Stand-in for the library's gnu-crypto name mapping AlgorithmNames, written for this project from its callers (GNUDecryptor).
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Mode;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;

/**
 * The names gnu-crypto's CipherFactory, ModeFactory and PadFactory know the algorithms by.
 */
public final class AlgorithmNames {

    private AlgorithmNames() {
    }

    public static String toCipherName(CipherAlg aAlg) {
        return aAlg.getBlockCipher().toLowerCase(Locale.ROOT);
    }

    public static String toModeName(Mode aMode) {
        return aMode.name().toLowerCase(Locale.ROOT);
    }

    public static String toPaddingName(Padding aPadding) {
        return aPadding.name().toLowerCase(Locale.ROOT);
    }
}

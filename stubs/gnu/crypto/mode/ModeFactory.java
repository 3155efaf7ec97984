// Stand-in for gnu-crypto's ModeFactory (org.gnu:gnu-crypto:2.0.1), written for this project: it takes the
// jar's class's place on the class path so that gnu-crypto's own modes and GCM, which gnu-crypto lacks,
// come from the one factory GNUDecryptor asks.
package gnu.crypto.mode;

import gnu.crypto.Registry;
import gnu.crypto.cipher.CipherFactory;
import gnu.crypto.cipher.IBlockCipher;

import java.util.Iterator;
import java.util.Locale;

public class ModeFactory implements Registry {

    public static final String GCM_MODE = "gcm";

    private ModeFactory() {
    }

    /**
     * @return the mode over a new instance of the named cipher, or null if the mode or cipher is unknown
     * @throws IllegalArgumentException if the cipher has no such block size
     */
    public static IMode getInstance(String mode, String cipher, int cipherBlockSize) {
        if (mode == null || cipher == null)
            return null;
        IBlockCipher cipherImpl = CipherFactory.getInstance(cipher.trim());
        return cipherImpl == null ? null : getInstance(mode.trim(), cipherImpl, cipherBlockSize);
    }

    /**
     * @return the mode over the cipher, or null if the mode is unknown
     * @throws IllegalArgumentException if the cipher (or the mode) has no such block size
     */
    public static IMode getInstance(String mode, IBlockCipher cipher, int cipherBlockSize) {
        boolean ok = false;
        for (Iterator it = cipher.blockSizes(); it.hasNext() && !ok; )
            ok = cipherBlockSize == ((Integer) it.next()).intValue();
        if (!ok)
            throw new IllegalArgumentException("cipherBlockSize");
        IMode result;
        switch (mode.toLowerCase(Locale.ROOT)) {
            case ECB_MODE: result = new ECB(cipher, cipherBlockSize); break;
            case CTR_MODE: result = new CTR(cipher, cipherBlockSize); break;
            case ICM_MODE: result = new ICM(cipher, cipherBlockSize); break;
            case OFB_MODE: result = new OFB(cipher, cipherBlockSize); break;
            case CBC_MODE: result = new CBC(cipher, cipherBlockSize); break;
            case CFB_MODE: result = new CFB(cipher, cipherBlockSize); break;
            // gnu-crypto's own ModeFactory has no "gcm" mode and gives null for that name; this
            // stub builds the GCM class instead.
            case GCM_MODE: result = new GCM(cipher, cipherBlockSize); break;
            default: return null;
        }
        if (!result.selfTest())
            throw new InternalError(result.name());
        return result;
    }
}

// Stand-in for the GCM mode that gnu-crypto (org.gnu:gnu-crypto:2.0.1) lacks, written for this project:
// Galois/Counter Mode (NIST SP 800-38D) over gnu-crypto's 128-bit block ciphers, obtained from ModeFactory
// as "gcm" the way GNUDecryptor asks for it.
package gnu.crypto.mode;

import gnu.crypto.cipher.IBlockCipher;

import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;

/**
 * GCM. Besides the attributes of every mode (STATE, IV, KEY_MATERIAL) it takes {@link #GCM_PARAMS}:
 * a ParamsWithGCMSpec whose additional authenticated data is authenticated and whose tag, when there
 * is one, gives the tag length (16 bytes otherwise). {@link #update} takes a whole block, or a shorter
 * last piece when fewer bytes are left in the input or output array; {@link #doFinal()} gives the tag.
 */
public class GCM extends BaseMode implements Cloneable {

    /** Attribute name of the GCM parameters (a ParamsWithGCMSpec). */
    public static final String GCM_PARAMS = "gnu.crypto.mode.gcm.params";

    private static final int BLOCK = 16;
    private static final long R = 0xE100000000000000L;

    private byte[] aad;
    private int tagLength;
    private long hHi, hLo;
    private long xHi, xLo;
    private byte[] j0;
    private byte[] counter;
    private long aadLength;
    private long dataLength;
    private boolean partialSeen;

    GCM(IBlockCipher underlyingCipher, int cipherBlockSize) {
        super(ModeFactory.GCM_MODE, underlyingCipher, cipherBlockSize);
        if (cipherBlockSize != BLOCK)
            throw new IllegalArgumentException("GCM needs a 128-bit block cipher");
    }

    private GCM(GCM that) {
        this((IBlockCipher) that.cipher.clone(), that.cipherBlockSize);
    }

    public Object clone() {
        return new GCM(this);
    }

    public void init(Map attributes) throws InvalidKeyException, IllegalStateException {
        Object params = attributes.get(GCM_PARAMS);
        ParamsWithGCMSpec spec = params instanceof ParamsWithGCMSpec ? (ParamsWithGCMSpec) params : null;
        aad = spec == null || spec.getAAD() == null ? new byte[0] : spec.getAAD().clone();
        tagLength = spec == null || spec.getTag() == null ? BLOCK : spec.getTag().length;
        super.init(attributes);
    }

    public void setup() {
        if (modeBlockSize != BLOCK)
            throw new IllegalArgumentException("GCM block size must be 16");
        if (tagLength < 1 || tagLength > BLOCK)
            throw new IllegalArgumentException("GCM tag length");
        byte[] h = new byte[BLOCK];
        cipher.encryptBlock(new byte[BLOCK], 0, h, 0);
        hHi = toLong(h, 0);
        hLo = toLong(h, 8);
        xHi = xLo = 0;
        if (iv.length == 12) {
            j0 = Arrays.copyOf(iv, BLOCK);
            j0[BLOCK - 1] = 1;
        } else {
            ghashPadded(iv);
            ghashLengths(0, iv.length);
            j0 = fromLongs(xHi, xLo);
            xHi = xLo = 0;
        }
        counter = j0.clone();
        increment(counter);
        ghashPadded(aad);
        aadLength = aad.length;
        dataLength = 0;
        partialSeen = false;
    }

    public void teardown() {
        hHi = hLo = xHi = xLo = 0;
        j0 = null;
        counter = null;
        aadLength = dataLength = 0;
        partialSeen = false;
    }

    public void update(byte[] in, int inOffset, byte[] out, int outOffset) throws IllegalStateException {
        synchronized (lock) {
            if (state != ENCRYPTION && state != DECRYPTION)
                throw new IllegalStateException();
            int length = Math.min(modeBlockSize, Math.min(in.length - inOffset, out.length - outOffset));
            crypt(in, inOffset, out, outOffset, length);
        }
    }

    public void encryptBlock(byte[] in, int i, byte[] out, int o) {
        crypt(in, i, out, o, BLOCK);
    }

    public void decryptBlock(byte[] in, int i, byte[] out, int o) {
        crypt(in, i, out, o, BLOCK);
    }

    /**
     * Ends the message and computes the authentication tag.
     *
     * @return the tag, as long as the tag length
     */
    public byte[] doFinal() {
        synchronized (lock) {
            if (state != ENCRYPTION && state != DECRYPTION)
                throw new IllegalStateException();
            ghashLengths(aadLength, dataLength);
            byte[] tag = fromLongs(xHi, xLo);
            byte[] mask = new byte[BLOCK];
            cipher.encryptBlock(j0, 0, mask, 0);
            for (int i = 0; i < BLOCK; i++)
                tag[i] ^= mask[i];
            return Arrays.copyOf(tag, tagLength);
        }
    }

    // CTR encryption of up to one block; the ciphertext goes into GHASH
    private void crypt(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        if (partialSeen)
            throw new IllegalStateException("GCM: data after a partial block");
        byte[] keyStream = new byte[BLOCK];
        cipher.encryptBlock(counter, 0, keyStream, 0);
        increment(counter);
        byte[] cipherText = new byte[BLOCK];
        for (int i = 0; i < length; i++) {
            byte b = in[inOffset + i];
            byte r = (byte) (b ^ keyStream[i]);
            cipherText[i] = state == ENCRYPTION ? r : b;
            out[outOffset + i] = r;
        }
        ghash(cipherText, 0);
        dataLength += length;
        partialSeen = length < BLOCK;
    }

    private void ghashPadded(byte[] data) {
        for (int offset = 0; offset < data.length; offset += BLOCK) {
            byte[] block = new byte[BLOCK];
            System.arraycopy(data, offset, block, 0, Math.min(BLOCK, data.length - offset));
            ghash(block, 0);
        }
    }

    private void ghashLengths(long firstBytes, long secondBytes) {
        byte[] block = new byte[BLOCK];
        putLong(block, 0, firstBytes * 8);
        putLong(block, 8, secondBytes * 8);
        ghash(block, 0);
    }

    // X = (X xor block) . H in GF(2^128), bits taken most significant first (SP 800-38D, Algorithm 1)
    private void ghash(byte[] block, int offset) {
        long yHi = xHi ^ toLong(block, offset);
        long yLo = xLo ^ toLong(block, offset + 8);
        long zHi = 0, zLo = 0, vHi = hHi, vLo = hLo;
        for (int i = 0; i < 128; i++) {
            long bit = i < 64 ? yHi >>> (63 - i) : yLo >>> (127 - i);
            if ((bit & 1) != 0) {
                zHi ^= vHi;
                zLo ^= vLo;
            }
            boolean carry = (vLo & 1) != 0;
            vLo = (vLo >>> 1) | (vHi << 63);
            vHi >>>= 1;
            if (carry)
                vHi ^= R;
        }
        xHi = zHi;
        xLo = zLo;
    }

    // increments the last 32 bits of the counter block
    private static void increment(byte[] block) {
        for (int i = BLOCK - 1; i >= BLOCK - 4; i--) {
            if (++block[i] != 0)
                break;
        }
    }

    private static long toLong(byte[] b, int offset) {
        long v = 0;
        for (int i = 0; i < 8; i++)
            v = (v << 8) | (b[offset + i] & 0xFF);
        return v;
    }

    private static void putLong(byte[] b, int offset, long v) {
        for (int i = 7; i >= 0; i--) {
            b[offset + i] = (byte) v;
            v >>>= 8;
        }
    }

    private static byte[] fromLongs(long hi, long lo) {
        byte[] b = new byte[BLOCK];
        putLong(b, 0, hi);
        putLong(b, 8, lo);
        return b;
    }
}

/*
 * Decrypts data with a GNU Crypto block mode and padding scheme chosen from a CipherAlg in the
 * constructor. An init call must come before processing. It passes the key, block size, IV and
 * parameters to the mode through a string-keyed map, and reset runs it again with the stored key
 * and parameters. process decrypts whole blocks one at a time through the mode. doFinal ends the
 * operation, either by finishing GCM and checking or recording its tag, or by decrypting the last
 * data and stripping the padding.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.mode.GCM;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;
import gnu.crypto.pad.WrongPaddingException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.ByteUtil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class GNUDecryptor extends Cipher {
    private final IMode mode;
    private final IPad padding;
    private final CipherAlg algorithm;
    /**
     * Kept together with params so that reset can call init again with the same key and
     * parameters.
     */
    private byte[] keyBytes;
    private AlgorithmParams params;
    /**
     * Set only by the Key variant of init; doFinal overwrites it whenever it is non-null.
     */
    private byte[] encodedKey = null;
    /**
     * Used as parameter names in the map given to the mode and as error messages, filled once by
     * the static block.
     */
    private static final String[] strings;

    // strings are stored encoded and decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, so the key cycle
     * repeats every five characters, and returns the interned result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * An IllegalArgumentException from the mode factory is reported as an ArgErrorException whose
     * message carries the algorithm name and block size.
     */
    public GNUDecryptor(CipherAlg alg) throws CryptoException {

        algorithm = alg;

        String paddingName = AlgorithmNames.toPaddingName(alg.getPadding());
        String algorithmName = AlgorithmNames.toCipherName(alg);
        String modeName = AlgorithmNames.toModeName(alg.getMod());

        padding = PadFactory.getInstance(paddingName);
        // The padding is bound to the cipher's block size, so unpad in doFinal works on the same
        // block length the mode uses.
        padding.init(algorithm.getBlockSize());
        try {
            mode = ModeFactory.getInstance(modeName, algorithmName, algorithm.getBlockSize());
        } catch (IllegalArgumentException e) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR,new String[]{algorithmName,algorithm.getBlockSize()+""}), e);
        }

        // A factory call that yields no mode is treated as an argument error.
        if (mode == null)
            throw new ArgErrorException();
    }

    @Override
    public int getBlockSize() {
        return algorithm.getBlockSize();
    }

    @Override
    public boolean isEncryptor() {
        return false;
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return algorithm;
    }

    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        // The encoded bytes are kept so that doFinal can clear them, while the mode receives a
        // separate clone.
        encodedKey = aKey.getEncoded();
        init(encodedKey.clone(), aParams);
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {

        keyBytes = aKey;
        params = aParams;
        int blocksize = algorithm.getBlockSize();
        byte[] iv = null;

        // GCM parameters are tested first; for parameters of neither type the IV stays null.
        if (aParams instanceof ParamsWithGCMSpec) {
            iv = ((ParamsWithGCMSpec) aParams).getIV();
        } else if (aParams instanceof ParamsWithIV) {
            iv = ((ParamsWithIV) aParams).getIV();
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(strings[1], aKey);
        map.put(strings[2], blocksize);
        map.put(strings[5], 2);
        map.put(strings[3], iv);
        map.put(strings[4],aParams);

        try {
            mode.init(map);
        } catch (IllegalStateException e) {
            throw new AlreadyInitializedException(e);
        } catch (InvalidKeyException e) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI),e);
        }
    }

    @Override
    public void reset() throws CryptoException {
        // The mode is reset before init because init on a mode that is already set up fails, as
        // handled above.
        mode.reset();
        init(keyBytes, params);
    }

    /**
     * Only whole blocks are accepted. With a 16-byte block, 48 bytes give three update calls and
     * 50 bytes throw. Each block is copied into a scratch buffer, decrypted into a second buffer,
     * and then copied into the output at the same offset.
     */
    public byte[] process(byte[] aData, int aOffset, int aLen) throws CryptoException {
        int blocksize = algorithm.getBlockSize();
        if (aLen % blocksize != 0) {
            throw new CryptoException(strings[6]);
        }

        byte[] ret = new byte[aLen];

        int count = aLen / blocksize;
        byte[] block = new byte[blocksize];
        byte[] result = new byte[blocksize];

        for (int i = 0; i < count; i++) {
            System.arraycopy(aData, aOffset + i * blocksize, block, 0, blocksize);
            mode.update(block, 0, result, 0);
            System.arraycopy(result, 0, ret, i * blocksize, blocksize);
        }

        return ret;
    }

    @Override
    public byte[] process(byte[] aData) throws CryptoException {
        return process(aData, 0, aData.length);
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        byte[] ret = new byte[0];
        // In GCM, input that is exactly one current block of zero bytes is skipped just like empty
        // input. Otherwise the whole blocks go through process and any tail goes to the mode in
        // one update call. For example, 40 bytes with 16-byte blocks give 32 processed bytes plus
        // an 8-byte tail.
        if (mode instanceof GCM) {
            // aData kismi varsa normal islemden gecir:

            if (aData != null && aData.length != 0 &&
                !(aData.length == mode.currentBlockSize() && ByteUtil.isAllZero(aData)) ) {
                int blockSize = algorithm.getBlockSize();
                int times = aData.length / blockSize;

                if (times > 0) {
                    byte[] data = process(aData, 0, times * blockSize);
                    ret = data;
                    int dataLength = aData.length - times * blockSize;
                    if (dataLength > 0) {
                        data = new byte[dataLength];
                        mode.update(aData, times * blockSize, data, 0);
                        ret = ByteUtil.concatAll(ret, data);
                    }
                } else {
                    // Input shorter than one block is handed to the mode in a single update.
                    ret = new byte[aData.length];
                    mode.update(aData, 0, ret, 0);
                }
            }

            // mac dogrula
            byte[] tag = ((GCM) mode).doFinal();

            // With no tag in the parameters, the computed tag is stored there for the caller;
            // otherwise it is compared with MessageDigest.isEqual and a mismatch throws. The casts
            // require that init was given ParamsWithGCMSpec.
            if ( ((ParamsWithGCMSpec)params).getTag() == null) {
            	((ParamsWithGCMSpec)params).setTag(tag);
            }
            else{
                if (!MessageDigest.isEqual(Arrays.copyOfRange(tag,0,tag.length),((ParamsWithGCMSpec)params).getTag()))
                {
                    throw new CryptoException(strings[0]);
                }
            }

        } else {
            // Non-GCM input must be whole blocks, as process enforces.
            byte[] data = process(aData);
            int paddingSize = 0;
            if (data != null && data.length > 0) {
                try {
                    // unpad returns the number of trailing padding bytes, which are dropped from
                    // the decrypted output below.
                    paddingSize = padding.unpad(data, 0, data.length);
                } catch (WrongPaddingException e) {
                    throw new ArgErrorException(GenelDil.mesaj(GenelDil.PADDING_HATALI), e);
                }
            }
            ret = new byte[aData.length - paddingSize];
            System.arraycopy(data, 0, ret, 0, ret.length);
            // reset leaves the mode uninitialised, so init is needed before the next decryption.
            mode.reset();
        }
        // Filled with 0xCC so that the array no longer holds the encoded key once decryption ends.
        if (encodedKey != null)
            Arrays.fill(encodedKey, (byte) 0xCC);
        return (ret);
    }

}

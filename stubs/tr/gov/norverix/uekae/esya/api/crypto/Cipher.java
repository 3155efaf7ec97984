// Stand-in for the library's symmetric cipher base Cipher, written for this project from its callers (GNUDecryptor).
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * An encryptor or decryptor of one {@link CipherAlg}: init, then process blocks, then doFinal.
 */
public abstract class Cipher {

    public abstract int getBlockSize();

    public abstract boolean isEncryptor();

    public abstract CipherAlg getCipherAlgorithm();

    public abstract void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void reset() throws CryptoException;

    /**
     * Processes whole blocks of data.
     */
    public abstract byte[] process(byte[] aData) throws CryptoException;

    /**
     * Processes the last data and ends the operation (padding, tag).
     */
    public abstract byte[] doFinal(byte[] aData) throws CryptoException;
}

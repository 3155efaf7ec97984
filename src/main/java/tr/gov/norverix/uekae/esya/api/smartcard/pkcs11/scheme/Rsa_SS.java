/*
 * Picks a PKCS#11 RSA mechanism for an RSA signature algorithm name, given the mechanisms the
 * token reports, and builds the bytes to send to the token for that mechanism. getSignatureInput
 * first calls getMechanism and then either passes the input through or hashes it locally and
 * prefixes a DigestInfo header from getDigestInfo. The _in helper does the mechanism lookups, and
 * the message table is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class Rsa_SS implements ISignatureScheme {

    /**
     * Algorithm name from the constructor; every branch in getMechanism and getSignatureInput
     * compares against it.
     */
    String signingAlg;
    long[] mechanisms;
    /**
     * Set by init.
     */
    boolean signing;

    /**
     * Fixed DigestInfo prefixes, one per supported hash, shared by all instances.
     */
    private static byte[] sha1DigestInfo = new byte[]{};
    private static byte[] sha256DigestInfo = new byte[]{};
    private static byte[] sha384DigestInfo = new byte[]{};
    private static byte[] sha512DigestInfo = new byte[]{};

    public Rsa_SS(String signatureAlg, long[] mechanisms){
        this.signingAlg = signatureAlg;
        this.mechanisms = mechanisms;
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        // Raw RSA maps to CKM_RSA_X_509 without checking the token list. For the other names,
        // tests run in order, so a more general mechanism wins over a combined one: RSA-SHA1 with
        // both CKM_RSA_PKCS and CKM_SHA1_RSA_PKCS listed yields CKM_RSA_PKCS.
        CK_MECHANISM ckMechanism = new CK_MECHANISM(0L);
        if(signingAlg.equals(Algorithms.SIGNATURE_RSA_RAW)) {
            ckMechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
            return ckMechanism;
        }
        else if(signingAlg.equals(Algorithms.SIGNATURE_RSA) || signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA1) ||
                signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA256) || signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA384) || signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA512)){
            if(_in(PKCS11Constants.CKM_RSA_PKCS, mechanisms)){
                ckMechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS;
                return ckMechanism;
            }
        }
        // Fallback used only when CKM_RSA_PKCS is not listed, so the token hashes the data itself.
        if(signingAlg.equals(Algorithms.SIGNATURE_RSA_SHA1)){
            if(_in(PKCS11Constants.CKM_SHA1_RSA_PKCS, mechanisms)){
                ckMechanism.mechanism = PKCS11Constants.CKM_SHA1_RSA_PKCS;
                return ckMechanism;
            }
        }
        if(signingAlg.equals(Algorithms.SIGNATURE_RSA_MD5)){
            if(_in(PKCS11Constants.CKM_MD5_RSA_PKCS, mechanisms)){
                ckMechanism.mechanism = PKCS11Constants.CKM_MD5_RSA_PKCS;
                return ckMechanism;
            }
        }
        // SHA-256/384/512 reach this point when CKM_RSA_PKCS is missing, because they have no
        // combined-mechanism fallback.
        throw new SmartCardException(messages[4] +signingAlg+ messages[3] + Arrays.toString(mechanisms));
    }

    @Override
    public byte[] getSignatureInput(byte input[]) throws SmartCardException {
        // The mechanism is recomputed on each call, so the input format always matches what
        // getMechanism would pick now.
        CK_MECHANISM ckMechanism = getMechanism();
        // Combined hash mechanisms hash on the token, so the message goes through unchanged.
        if(ckMechanism.mechanism == PKCS11Constants.CKM_SHA1_RSA_PKCS || ckMechanism.mechanism == PKCS11Constants.CKM_MD5_RSA_PKCS){
            return input;
        }
        if(ckMechanism.mechanism == PKCS11Constants.CKM_RSA_PKCS) {
            if(signingAlg.equals(Algorithms.SIGNATURE_RSA) || signingAlg.equals(Algorithms.SIGNATURE_RSA_RAW)){
                return input;
            }
            else {
                String digestAlg = null;
                byte digestInfoBytes[] = null;
                byte digestedInput[] = null;
                // A NoSuchAlgorithmException can come from MessageDigest or from getDigestInfo,
                // and both are wrapped with the digest name.
                try {
                    digestAlg = Algorithms.getDigestAlgOfSignatureAlg(signingAlg);
                    MessageDigest md = MessageDigest.getInstance(digestAlg);
                    digestInfoBytes = getDigestInfo(digestAlg);
                    digestedInput = md.digest(input);
                } catch (NoSuchAlgorithmException e) {
                    throw new SmartCardException(digestAlg + messages[1], e);
                } catch (ESYAException e) {
                    throw new SmartCardException(messages[0], e);
                }
                // DigestInfo prefix followed by the hash value
                byte[] digestInfo = new byte[digestInfoBytes.length + digestedInput.length];
                System.arraycopy(digestInfoBytes, 0, digestInfo, 0, digestInfoBytes.length);
                System.arraycopy(digestedInput, 0, digestInfo, digestInfoBytes.length, digestedInput.length);
                return digestInfo;
            }
        }
        else if(ckMechanism.mechanism == PKCS11Constants.CKM_RSA_X_509){
            return input;
        }
        return null;
    }

    /**
     * Returns the shared static array, so callers must only read it; getSignatureInput copies it
     * into a new buffer. An unknown digest throws, and the caller wraps the exception.
     */
    private byte[] getDigestInfo(String digestAlg) throws NoSuchAlgorithmException {
        if(digestAlg.equals(Algorithms.DIGEST_SHA1))
            return sha1DigestInfo;
        else if(digestAlg.equals(Algorithms.DIGEST_SHA256))
            return sha256DigestInfo;
        else if(digestAlg.equals(Algorithms.DIGEST_SHA384))
            return sha384DigestInfo;
        else if(digestAlg.toUpperCase().equals(Algorithms.DIGEST_SHA512))
            return sha512DigestInfo;
        else throw new NoSuchAlgorithmException(digestAlg + messages[2]);
    }

    @Override
    public void init(boolean signing) {
        this.signing = signing;
    }

    /**
     * Linear scan of the array. A null list means nothing is supported, and duplicates do not
     * matter.
     */
    public static boolean _in(long elem, long[] elements) {
        if (elements == null)  return false;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == elem)
                return true;
        }
        return false;
    }



    /**
     * Indexes 0 to 4 supply error-message fragments for getMechanism, getSignatureInput and
     * getDigestInfo.
     */
    private static final String[] messages = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // XOR-decodes an entry of the message table
    private static String decode(String encoded) {
        // Each char is XORed with one of five fixed keys chosen by position mod 5, so applying
        // decode twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i%5){
                case 0: chars[i] ^= 42; break;
                case 1: chars[i] ^= 62; break;
                case 2: chars[i] ^= 102; break;
                case 3: chars[i] ^= 75; break;
                default: chars[i] ^= 3;
            }
        }
        return new String(chars).intern();
    }

}

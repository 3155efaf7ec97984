package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAOAEP_ES implements IEncryptionScheme {
    /**
     * OAEP Cryptographic parameters.
     */
    OAEPParameterSpec oaepParams;
    /**
     * Length of modulus in terms of bytes.
     */
    int modulusLength;
    /**
     * True iff encryption operation is performed.
     */
    boolean encryptMode;
    /**
     * Hash Algorithm used for encoding and decoding
     */
    String hashAlgorithm;

    /**
     * MGF Algorithm used for message (may be not same with hash algorithm)
     */
    String mgfAlgorithm;

    /**
     * Digest algorithm used inside the MGF1 function
     */
    String mgfDigestAlgorithm;
    /**
     * Label to be associated with encoded and decoded message.
     */
    byte[] label;

	long[] supportedMechanisms;
    /**
     * Creates an OAEP encryption/decryption object with given OAEP parameter and
     * RSA modulus length.
     *
     * @param aParams OAEP parameters
     * @param aModulusLength modulus size in bits
     * @throws SmartCardException
     */
    public RSAOAEP_ES(OAEPParameterSpec aParams, int aModulusLength, long[] supportedMechanisms) throws SmartCardException {
        this.oaepParams = aParams;
        this.modulusLength = (aModulusLength + 7) / 8; // modulus length is in terms of bytes
		this.supportedMechanisms = supportedMechanisms;
        loadParameters();
    }

    /**
     * OAEP code is implemented as <i>EME-OAEP</i> encoding operation defined in PKCS#1 Standard.
     *
     * @return encoded message
     * @throws SmartCardException, NULLPointerException
     */
    public byte[] encode(byte[] aMessage) throws SmartCardException {

        int messageLength = aMessage.length;
        int hashLength = Algorithms.getLengthofDigestAlg(hashAlgorithm);
		try {
			if (messageLength > (modulusLength - (2 * hashLength) - 2)) {
				throw new SmartCardException(errorMessages[9]);
			}
		} catch (java.lang.Exception e) {
			throw e;
		}
        byte[] labelHash = computeLabelHash();

        byte[] maskedDB = new byte[modulusLength - hashLength - 1];
        // 1. Let DB = lHash||0x00,0x00,...,0x00||0x0001||M (0x00 octets have length emLen-mLen-2*hLen-1)
        System.arraycopy(labelHash, 0, maskedDB, 0, hashLength);
        maskedDB[modulusLength - hashLength - messageLength - 2] = 1;
        System.arraycopy(aMessage, 0, maskedDB,  modulusLength - hashLength - 1 - messageLength, messageLength);

        // 2. Let seed be a random octet string of length hLen
        byte[] seed = new byte[hashLength];
        Random random = new SecureRandom();
        random.nextBytes(seed);

        byte[] dataBlockMask;
        byte[] seedMask;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(mgfDigestAlgorithm);

            // 3. Let dbMask = MGF(seed, emLen-hLen). emLen-hLen is the length of maskedDB
            MGF1 mgf = new MGF1(md);
            dataBlockMask = mgf.generateMask(seed, modulusLength - hashLength - 1);

            // 4. Let maskedDB = DB xor dbMask (maskedDB is emLen-hLen octets long)
            for (int i = 0; i < modulusLength - hashLength - 1; i++)
                maskedDB[i] ^= dataBlockMask[i];

            md.reset();
            // 5. Let seedMask = MGF(maskedDB, hLen)
            seedMask = mgf.generateMask(maskedDB, hashLength);

            // 6. Let maskedSeed = seed xor seedMask
            for (int i = 0; i < hashLength; i++)
                seedMask[i] ^= seed[i];

        } catch (Exception e) {
            throw new SmartCardException(errorMessages[8], e);
        }

        // 7. Let EM = 0x00 || maskedSeed || maskedDB
        byte[] result = new byte[modulusLength];
        result[0] = 0;
        System.arraycopy(seedMask, 0, result, 1, seedMask.length);
        System.arraycopy(maskedDB, 0, result, seedMask.length + 1, maskedDB.length);

        return result;
    }

    /**
     * This code is in compliance with <i>EME-OAEP</i> decoding operation defined in PKCS#1 Standard.
     * @throws SmartCardException, NullPointerException, ArrayIndexOutOfBoundsException
     */
    public byte[] decode(byte[] aEncodedMessage) throws SmartCardException {

        byte[] paddedMessage = aEncodedMessage;

        // explicitly add 0's to be compliant with RSA Modulus length
        paddedMessage = normalizeLength(paddedMessage);

        int hashLength = Algorithms.getLengthofDigestAlg(hashAlgorithm);
		try {
			// Step 1. the modulus must be at least 2*hLen+2 octets long
			if (modulusLength < (2 * hashLength) + 2) {
				throw new SmartCardException(errorMessages[14]);
			}
		} catch (java.lang.Exception e) {
			throw e;
		}

        byte[] maskedSeed = new byte[hashLength];
        byte[] maskedDB = new byte[modulusLength - hashLength - 1];
        // the first octet of the encoded message must be zero; it is evaluated together
        // with the label hash and separator checks so that all of them fail alike
        boolean invalid = paddedMessage[0] != 0;
        // Step 2. Split the encoded message
        // 2.a Let maskedSeed
        System.arraycopy(paddedMessage, 1, maskedSeed, 0, (maskedSeed.length));
        // 2.b Let maskedDB
        System.arraycopy(paddedMessage, maskedSeed.length + 1, maskedDB, 0, (maskedDB.length));

        byte[] dbMask;
        byte[] seedMask;
        byte[] decodedDB = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(mgfDigestAlgorithm);

            MGF1 mgf = new MGF1(md);

            // 3. Let seedMask = MGF(maskedDB, hLen)
            seedMask = mgf.generateMask(maskedDB, hashLength);
            // 4. Let seed = maskedSeed XOR seedMask
            for (int i = 0; i < hashLength; i++)
                maskedSeed[i] ^= seedMask[i];

            // 5. Let dbMask = MGF(seed, emLen - hLen)
            md.reset();
            dbMask = mgf.generateMask(maskedSeed, (modulusLength - hashLength - 1));

            // 6. let DB = maskedDB XOR dbMask
            for (int i = 0; i < (modulusLength - hashLength - 1); i++)
                maskedDB[i] ^= dbMask[i];

            decodedDB = maskedDB;
        } catch (Exception e) {
            throw new SmartCardException(errorMessages[13], e);
        }
        // 7. Get lHash from DB
        byte[] DBlabelHash = new byte[hashLength];
        System.arraycopy(decodedDB, 0, DBlabelHash, 0, hashLength);
        // check label hash equality
        invalid |= !verifyLabelHash(DBlabelHash);
        // 8. Scan DB after lHash for the 0x01 octet that precedes the message
        int separatorIndex = -1;
        for (int i = hashLength; i < decodedDB.length; i++) {
            if (separatorIndex == -1 && decodedDB[i] == 1) {
                separatorIndex = i;
            }
        }
        invalid |= separatorIndex == -1;
        if (invalid) {
            throw new SmartCardException(errorMessages[12]);
        }
        int index = separatorIndex + 1;
        byte[] decodedMessage = new byte[(decodedDB.length - index)];
		try {
			System.arraycopy(decodedDB, index, decodedMessage, 0, (decodedDB.length - index));
			return decodedMessage;
		} catch (java.lang.Exception e) {
			throw e;
		}
    }

    /**
     * OAEP paramateres are loaded
     * @throws SmartCardException
     */
    private void loadParameters() throws SmartCardException {

        // loads the digest algorithm that will be used
        String digestAlgorithmName = this.oaepParams.getDigestAlgorithm();
        this.hashAlgorithm = (digestAlgorithmName != null ? digestAlgorithmName : Algorithms.DIGEST_SHA1);

        // loads the mask generation function algorithm
        String maskGenAlgorithm = this.oaepParams.getMGFAlgorithm();
        if (maskGenAlgorithm != null && !maskGenAlgorithm.equalsIgnoreCase(errorMessages[1])) {
            throw new SmartCardException(errorMessages[2]);
        } else {
            this.mgfAlgorithm = errorMessages[0];
        }

        AlgorithmParameterSpec maskGenParams = this.oaepParams.getMGFParameters();
        // loads the digest algorithm used for MGF function
        if (maskGenParams == null) {
            this.mgfDigestAlgorithm = Algorithms.DIGEST_SHA1;
        } else if (maskGenParams instanceof MGF1ParameterSpec) {
            MGF1ParameterSpec mgf1Spec = (MGF1ParameterSpec) maskGenParams;
            this.mgfDigestAlgorithm = mgf1Spec.getDigestAlgorithm();
        } else {
            throw new SmartCardException(errorMessages[4]);
        }

        // loads the p source if necessary
        PSource pSource = this.oaepParams.getPSource();
        if (pSource == null)
            this.label = new byte[0];// if label not specified then use an empty label
        else if (pSource instanceof PSource.PSpecified)
            this.label = ((PSource.PSpecified) pSource).getValue();
        else
            throw new SmartCardException(errorMessages[3]);
    }

    /**
     * This method calculates the hash of the label used by underlying OAEP scheme.
     * @return Hash of the label
     * @throws SmartCardException if  no such algorithm
     */
    private byte[] computeLabelHash() throws SmartCardException {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(this.hashAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new SmartCardException(errorMessages[17], e);
        }
        return md.digest(label);
    }

    /**
     * Given hash of the label, this method checks whether correct label is associated
     * with this message.
     * @param hashOfTheLabel Hash of the one to be checked
     * @return True if correct label is associated with the message
     * @throws SmartCardException
     */
    private boolean verifyLabelHash(byte[] hashOfTheLabel) throws SmartCardException {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(this.hashAlgorithm);
        } catch (Exception e) {
            throw new SmartCardException(errorMessages[5], e);
        }
        byte[] hash = md.digest(label);
        return MessageDigest.isEqual(hash, hashOfTheLabel);
    }

    /**
     * Normalizes the length of the message to modulus length. Leading zeroes are
     * added or removed as needed.
     * @param aMessage Message
     * @return New message
     * @throws SmartCardException if first bytes to be abandoned are not zero
     */
    private byte[] normalizeLength(byte[] aMessage) throws SmartCardException {
        if (aMessage.length < modulusLength) { // add 0's
            byte[] result = new byte[modulusLength];
            System.arraycopy(aMessage, 0, result, modulusLength - aMessage.length, aMessage.length);
            return result;
        } else if (aMessage.length > modulusLength) { // remove 0's
            byte[] result = new byte[modulusLength];
            for (int i = 0; i < aMessage.length - modulusLength; i++)
                if (aMessage[i] != 0)
                    throw new SmartCardException(errorMessages[6]);
            System.arraycopy(aMessage, aMessage.length - modulusLength, result, 0, modulusLength);
            return result;
        } else // message is exactly as it should be
            return aMessage;
    }

    @Override
    public void init(boolean aEncryption) {
        this.encryptMode = aEncryption;
    }

    /**
     * This method implements {@link IEncryptionScheme} and encodes or decodes input according to
     * encryption mode.
     * @param aData data to be encrypted ot decoded.
     * @return encoded or decoded data
     * @throws SmartCardException if given aData can nor be decoded or encoded
     */
    @Override
    public byte[] getResult(byte[] aData) throws SmartCardException {

        long mechanism = getMechanism().mechanism;

		try {
			// raw RSA - perform OAEP encoding or decoding here
			if (mechanism == PKCS11Constants.CKM_RSA_X_509) {
				return (encryptMode ? encode(aData) : decode(aData));
			}
		} catch (java.lang.Exception e) {
			throw e;
		}
		try {
			// the token performs OAEP itself - just return the given byte array
			if (mechanism == PKCS11Constants.CKM_RSA_PKCS_OAEP) {
				return aData;
			}
		} catch (java.lang.Exception e) {
			throw e;
		}
        throw new SmartCardException(errorMessages[10] + Arrays.toString(supportedMechanisms));
    }

    /**
     * This method implements {@link IEncryptionScheme} and returns appopriate Mechanism
     * for underlying JAVA crypto implementation to perform hashing and encoding or decoding at once.
     * @return CK_MECHANISM
     * @throws SmartCardException if algorithm names are not appropriate
     */
    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {

        CK_MECHANISM mechanism = new CK_MECHANISM(0);

		try {
			if (SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_OAEP, supportedMechanisms)) {
				mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;

				CK_RSA_PKCS_OAEP_PARAMS mechanismParameters = new CK_RSA_PKCS_OAEP_PARAMS();

				// setting OAEP parameters
				try {
					mechanismParameters.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(
							this.oaepParams.getDigestAlgorithm());
					mechanismParameters.mgf = ConstantsUtil.getMGFAlgorithm(
							ConstantsUtil.convertHashAlgToPKCS11Constant(this.mgfDigestAlgorithm));
					mechanismParameters.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
					mechanismParameters.pSourceData = this.label;
				} catch (ESYAException e) {
					throw new SmartCardException(e);
				}

				mechanism.pParameter = mechanismParameters;

				return mechanism;
			} else {
				if (SmartOp._in(PKCS11Constants.CKM_RSA_X_509, supportedMechanisms)) {
					mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
					return mechanism;
				}
			}
		} catch (java.lang.Exception e) {
			throw e;
		}
		// NEITHER OAEP NOR RSA_X_509 IS SUPPORTED
		throw new SmartCardException(errorMessages[16] + Arrays.toString(supportedMechanisms));

    }

    /**
     * This method implements {@link IEncryptionScheme} and only returns the result for
     * underlying encryption schemes. Thus input aData is not modified by this method.
     * For details {@see {@link IEncryptionScheme}}.
     * @return same aData.
     */
    @Override
    public byte[] finalize(byte[] aData) {
        return aData;
    }

    /**
     * This method constructs the Mechanism for given hashalgorithm by using default
     * MGF1 and label.
     * @throws ESYAException
     */
    public static CK_MECHANISM getMechanism(DigestAlg hashAlg) throws ESYAException {
        CK_MECHANISM mechanism = new CK_MECHANISM(0);
        mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;

        CK_RSA_PKCS_OAEP_PARAMS mechanismParameters = new CK_RSA_PKCS_OAEP_PARAMS();

        // setting OAEP parameters
        mechanismParameters.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(hashAlg.getName());
        mechanismParameters.mgf = ConstantsUtil.getMGFAlgorithm(mechanismParameters.hashAlg);
        mechanismParameters.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
        mechanismParameters.pSourceData = null;

        mechanism.pParameter = mechanismParameters;

        return mechanism;
    }

    private static final String key;

    private static final String errorMessages[] = new String[18];


    static {
        // strings are stored XOR-encoded and decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] keys = new String[encoded.length];
        for (int count = 0; count < encoded.length; count++) {
            char[] charArray = encoded[count].toCharArray();
            int charArrLen = charArray.length;
            for (int i = 0; charArrLen > i; i++) {
                switch (i % 5) {
                    case 0: {
                        charArray[i] = (char) (charArray[i] ^ 7);
                        break;
                    }
                    case 1: {
                        charArray[i] = (char) (charArray[i] ^ 97);
                        break;
                    }
                    case 2: {
                        charArray[i] = (char) (charArray[i] ^ 61);
                        break;
                    }
                    case 3: {
                        charArray[i] = (char) (charArray[i] ^ 2);
                        break;
                    }
                    default: {
                        charArray[i] = (char) (charArray[i] ^ 62);
                    }
                }//end of switch
            }
            keys[count] = (new String(charArray)).intern();
        }

        key = keys[0];
        errorMessages[0] = keys[1];
        errorMessages[1] = keys[2];
        errorMessages[2] = keys[3];
        errorMessages[3] = keys[4];
        errorMessages[4] = keys[5];
        errorMessages[5] = keys[6];
        errorMessages[6] = keys[7];
        errorMessages[7] = keys[8];
        errorMessages[8] = keys[9];
        errorMessages[9] = keys[10];
        errorMessages[10] = keys[11];
        errorMessages[11] = keys[12];
        errorMessages[12] = keys[13];
        errorMessages[13] = keys[14];
        errorMessages[14] = keys[15];
        errorMessages[15] = keys[16];
        errorMessages[16] = keys[17];
        errorMessages[17] = keys[18];
    }
}

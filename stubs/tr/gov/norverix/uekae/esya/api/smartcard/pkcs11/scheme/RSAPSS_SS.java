// Stand-in for the library's RSASSA-PSS card signature scheme RSAPSS_SS, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_PSS_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * RSASSA-PSS (RFC 8017 section 8.1). A card with CKM_RSA_PKCS_PSS is given the message digest and
 * encodes itself; a card with raw RSA only (CKM_RSA_X_509) is given the EMSA-PSS encoding made here.
 */
public class RSAPSS_SS implements ISignatureScheme {

    PSSParameterSpec pssParams;
    /** modulus length in bits */
    int keyLength;
    long[] mechanisms;
    boolean signing;

    public RSAPSS_SS(PSSParameterSpec aParams, int aKeyLength, long[] aMechanisms) {
        pssParams = aParams;
        keyLength = aKeyLength;
        mechanisms = aMechanisms;
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        if (SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_PSS, mechanisms)) {
            CK_MECHANISM mechanism = new CK_MECHANISM(PKCS11Constants.CKM_RSA_PKCS_PSS);
            try {
                mechanism.setParameter(new CK_RSA_PKCS_PSS_PARAMS(pssParams.getDigestAlgorithm(),
                        pssParams.getMGFAlgorithm(), getMGFDigestAlgorithm(), pssParams.getSaltLength()));
            } catch (IllegalArgumentException e) {
                throw new SmartCardException("PSS parameters not supported by the card: " + pssParams, e);
            }
            return mechanism;
        }
        if (SmartOp._in(PKCS11Constants.CKM_RSA_X_509, mechanisms)) {
            return new CK_MECHANISM(PKCS11Constants.CKM_RSA_X_509);
        }
        throw new SmartCardException("RSA-PSS needs CKM_RSA_PKCS_PSS or CKM_RSA_X_509, the card has " + Arrays.toString(mechanisms));
    }

    @Override
    public byte[] getSignatureInput(byte[] aMessage) throws SmartCardException {
        long mechanism = getMechanism().mechanism;
        byte[] mHash = digest(pssParams.getDigestAlgorithm()).digest(aMessage);
        if (mechanism == PKCS11Constants.CKM_RSA_PKCS_PSS) {
            return mHash;
        }
        return encode(mHash);
    }

    /**
     * EMSA-PSS-ENCODE (RFC 8017 section 9.1.1) with emBits = modBits - 1.
     */
    private byte[] encode(byte[] aMHash) throws SmartCardException {
        if (!"MGF1".equalsIgnoreCase(pssParams.getMGFAlgorithm()) || pssParams.getTrailerField() != PSSParameterSpec.TRAILER_FIELD_BC) {
            throw new SmartCardException("Unsupported PSS parameters: " + pssParams);
        }
        int emBits = keyLength - 1;
        int emLength = (emBits + 7) / 8;
        int hashLength = aMHash.length;
        int saltLength = pssParams.getSaltLength();
        if (emLength < hashLength + saltLength + 2) {
            throw new SmartCardException("Key of " + keyLength + " bits too short for PSS with " + pssParams);
        }
        byte[] salt = new byte[saltLength];
        new SecureRandom().nextBytes(salt);

        MessageDigest md = digest(pssParams.getDigestAlgorithm());
        md.update(new byte[8]);
        md.update(aMHash);
        byte[] h = md.digest(salt);

        // DB = PS || 0x01 || salt, masked with MGF(H)
        byte[] db = new byte[emLength - hashLength - 1];
        db[db.length - saltLength - 1] = 1;
        System.arraycopy(salt, 0, db, db.length - saltLength, saltLength);
        byte[] dbMask = new MGF1(digest(getMGFDigestAlgorithm())).generateMask(h, db.length);
        for (int i = 0; i < db.length; i++) {
            db[i] ^= dbMask[i];
        }
        db[0] &= (byte) (0xff >>> (8 * emLength - emBits));

        byte[] em = new byte[emLength];
        System.arraycopy(db, 0, em, 0, db.length);
        System.arraycopy(h, 0, em, db.length, hashLength);
        em[emLength - 1] = (byte) 0xbc;
        return em;
    }

    private String getMGFDigestAlgorithm() {
        if (pssParams.getMGFParameters() instanceof MGF1ParameterSpec) {
            return ((MGF1ParameterSpec) pssParams.getMGFParameters()).getDigestAlgorithm();
        }
        return pssParams.getDigestAlgorithm();
    }

    private static MessageDigest digest(String aAlgorithm) throws SmartCardException {
        try {
            return MessageDigest.getInstance(aAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new SmartCardException(aAlgorithm, e);
        }
    }

    @Override
    public void init(boolean aIsSigning) {
        signing = aIsSigning;
    }
}

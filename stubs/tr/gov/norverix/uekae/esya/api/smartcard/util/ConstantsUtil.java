// Stand-in for the library's PKCS#11 constant lookups ConstantsUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.util;

import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ConstantsUtil {

    private ConstantsUtil() {
    }

    /**
     * @param aDigestAlg digest name such as "SHA-256" or "SHA256"
     * @return the PKCS#11 digest mechanism (CKM_SHA_1, CKM_SHA256, ...)
     */
    public static long convertHashAlgToPKCS11Constant(String aDigestAlg) throws ESYAException {
        String name = aDigestAlg == null ? "" : aDigestAlg.replace("-", "").toUpperCase();
        switch (name) {
            case "SHA1": return PKCS11Constants.CKM_SHA_1;
            case "SHA224": return PKCS11Constants.CKM_SHA224;
            case "SHA256": return PKCS11Constants.CKM_SHA256;
            case "SHA384": return PKCS11Constants.CKM_SHA384;
            case "SHA512": return PKCS11Constants.CKM_SHA512;
            default: throw new ESYAException("No PKCS#11 digest mechanism for " + aDigestAlg);
        }
    }

    /**
     * @param aHashMechanism a PKCS#11 digest mechanism
     * @return the MGF1 generator (CKG_MGF1_...) over the same digest
     */
    public static long getMGFAlgorithm(long aHashMechanism) throws ESYAException {
        if (aHashMechanism == PKCS11Constants.CKM_SHA_1) return PKCS11Constants.CKG_MGF1_SHA1;
        if (aHashMechanism == PKCS11Constants.CKM_SHA224) return PKCS11Constants.CKG_MGF1_SHA224;
        if (aHashMechanism == PKCS11Constants.CKM_SHA256) return PKCS11Constants.CKG_MGF1_SHA256;
        if (aHashMechanism == PKCS11Constants.CKM_SHA384) return PKCS11Constants.CKG_MGF1_SHA384;
        if (aHashMechanism == PKCS11Constants.CKM_SHA512) return PKCS11Constants.CKG_MGF1_SHA512;
        throw new ESYAException("No MGF1 generator for digest mechanism " + aHashMechanism);
    }
}

// Stand-in for the library's smart card interface ISmartCard, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public interface ISmartCard {

    /**
     * @return the PKCS#11 mechanisms (CKM_ values) the token in the given slot supports
     */
    long[] getMechanismList(long aSlotID) throws PKCS11Exception;
}

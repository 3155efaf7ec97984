// Stand-in for the library's card encryption scheme interface IEncryptionScheme, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * How an encryption algorithm is carried out on a card: the mechanism the card uses, the input it is
 * given (getResult, before the card operation) and the output made of what it returns (finalize).
 */
public interface IEncryptionScheme {

    CK_MECHANISM getMechanism() throws SmartCardException;

    byte[] getResult(byte[] aData) throws SmartCardException;

    byte[] finalize(byte[] aData) throws SmartCardException;

    void init(boolean aIsEncryption);
}

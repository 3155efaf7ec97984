// Stand-in for the library's card signature scheme interface ISignatureScheme, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * How a signature algorithm is carried out on a card: the mechanism the card signs with and the
 * input the card is given for a message.
 */
public interface ISignatureScheme {

    CK_MECHANISM getMechanism() throws SmartCardException;

    /**
     * @return what the card signs with {@link #getMechanism()} for the given message
     */
    byte[] getSignatureInput(byte[] aMessage) throws SmartCardException, PKCS11Exception;

    void init(boolean aIsSigning);
}

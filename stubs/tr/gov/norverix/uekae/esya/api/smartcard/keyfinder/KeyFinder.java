// Stand-in for the library's card key finder KeyFinder, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

import java.security.PublicKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * Tells about the card key that belongs to a public key (e.g. that of the certificate in use).
 */
public class KeyFinder {

    private final PublicKey publicKey;

    public KeyFinder(PublicKey aPublicKey) {
        publicKey = aPublicKey;
    }

    /**
     * @return the key length in bits: the RSA modulus length or the EC field size
     */
    public int getKeyLength() throws SmartCardException {
        if (publicKey instanceof RSAKey) {
            return ((RSAKey) publicKey).getModulus().bitLength();
        }
        if (publicKey instanceof ECKey) {
            return ((ECKey) publicKey).getParams().getCurve().getField().getFieldSize();
        }
        throw new SmartCardException("Key length unknown for " + publicKey.getAlgorithm() + " keys");
    }
}

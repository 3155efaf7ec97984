// Stand-in for the library's card template base CardTemplate, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_DECRYPT;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_ENCRYPT;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_KEY_TYPE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_MODULUS_BITS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PRIVATE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PUBLIC_EXPONENT;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SIGN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_TOKEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VERIFY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_RSA;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PUBLIC_KEY;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * What differs from one card type to another: its PKCS#11 operations, the templates its keys are
 * created with and the ATRs it is recognised by.
 */
public abstract class CardTemplate {

    protected CardType mCardType;
    protected IPKCS11Ops mIslem;

    public CardTemplate(CardType aCardType) {
        mCardType = aCardType;
    }

    public abstract IPKCS11Ops getPKCS11Ops();

    public abstract String[] getATRHashes();

    /**
     * @return the attributes of an RSA private key stored on the card (PKCS#11 section 4.8, 12.1)
     */
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel));
        template.add(new CK_ATTRIBUTE(CKA_SIGN, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_DECRYPT, aIsEncrypt));
        return template;
    }

    /**
     * @return the attributes of an RSA public key stored on the card (PKCS#11 section 4.8, 12.1)
     */
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent,
                                                            boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aKeyLabel));
        template.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, (long) aModulusBits));
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aPublicExponent));
        template.add(new CK_ATTRIBUTE(CKA_VERIFY, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, aIsEncrypt));
        return template;
    }
}

/*
 * Pairs a public and a private asymmetric key template into one value declared Serializable. Both
 * templates are held exactly as passed and returned unchanged by the two getters. The type
 * parameters keep each side's concrete template class, so callers get the subclass back without
 * casting.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric;

import java.io.Serializable;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class KeyPairTemplate<Public extends AsymmKeyTemplate, Private extends AsymmKeyTemplate>
    implements Serializable {

    private Public publicKeyTemplate;
    private Private privateKeyTemplate;

    public KeyPairTemplate(Public publicKeyTemplate, Private privateKeyTemplate) {
        boolean flipped = AsymmKeyTemplate.flipped;
        this.publicKeyTemplate = publicKeyTemplate;
        this.privateKeyTemplate = privateKeyTemplate;
        if (flipped) {
            int count = SmartCardException.checkCount;
            count++;
            SmartCardException.checkCount = count;
        }
    }

    public Public getPublicKeyTemplate() {
        return publicKeyTemplate;
    }

    public Private getPrivateKeyTemplate() {
        return privateKeyTemplate;
    }
}

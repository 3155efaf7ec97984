// Stand-in for the library's card operations interface IPKCS11Ops, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS#11 operations of one card type; a card template hands out its own.
 */
public interface IPKCS11Ops {
}

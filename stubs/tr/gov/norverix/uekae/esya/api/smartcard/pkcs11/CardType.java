// Stand-in for the library's card type enumeration CardType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

public enum CardType {
    GEMPLUS
}

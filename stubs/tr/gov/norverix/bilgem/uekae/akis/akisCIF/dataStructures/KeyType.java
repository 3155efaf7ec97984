// Stand-in for the AKIS card library's key type KeyType, written for this project from its callers.
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Kinds of symmetric key objects on the card.
 */
public enum KeyType {
    /** Symmetric authentication key (a MAC key and an encryption key). */
    SYMMETRIC,
    SYMMETRIC_3DES,
    SYMMETRIC_AES;

    /** Counter its users step. */
    public static int counter;
}

// Stand-in for the library's block cipher padding type, written for this project from its callers (CipherAlg.getPadding()).
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Block cipher paddings.
 */
public enum Padding {
    /** PKCS#7 (RFC 5652 section 6.3); PKCS#5 padding is the same for 8-byte blocks. */
    PKCS7
}

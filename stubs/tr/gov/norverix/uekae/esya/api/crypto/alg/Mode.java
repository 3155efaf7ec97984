// Stand-in for the library's block cipher mode type, written for this project from its callers (CipherAlg.getMod()).
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Block cipher modes of operation.
 */
public enum Mode {
    CBC,
    /** Galois/Counter Mode (NIST SP 800-38D); authenticated, takes no padding. */
    GCM
}

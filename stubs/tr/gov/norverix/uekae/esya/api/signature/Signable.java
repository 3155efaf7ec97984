// Stand-in for the library's signed content interface of the signature API Signable, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.IOException;

/**
 * Content a signature is made over or validated against.
 */
public interface Signable {

    /**
     * @return the bytes of the content
     */
    byte[] getContent() throws IOException;
}

// Stand-in for the AKIS card library's exception AkisException, written for this project from its callers.
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

/**
 * A failure of an AKIS card operation.
 */
public class AkisException extends Exception {

    private static final long serialVersionUID = 1L;
}

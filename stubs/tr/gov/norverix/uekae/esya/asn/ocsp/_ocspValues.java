// Stand-in for the library's generated value holder of the ASN.1 module OCSP (RFC 6960), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Plain static fields that the generated OCSP types read; nothing sets them.
 */
public class _ocspValues {
    public static int checkCounter;
    public static int controlFlag;
    public static int decodeFallThrough;
    public static int errorFlag;
    public static int flowGuard;
    public static int guard;
}

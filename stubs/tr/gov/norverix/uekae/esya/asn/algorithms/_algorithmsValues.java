// Stand-in for the library's generated value holder of the ASN.1 algorithms module (RFC 3279), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Plain static fields that the generated algorithm types read; nothing sets them.
 */
public class _algorithmsValues {
    public static boolean controlFlag;
    public static boolean forceMissing;
}

// Stand-in for the library's generated value holder _esyaValues (ESYA module, no public standard), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Module-level values of the esya package. The generated types read only these
 * plain switches from it; nothing in the library sets them except ESYASimAnahtari.
 */
public final class _esyaValues {
    public static boolean controlFlag;
    public static boolean disabled;
    public static boolean failRequired;
    public static boolean flowControlFlag;
    public static boolean flowFlag;
    public static boolean stateFlag;

    private _esyaValues() {}
}

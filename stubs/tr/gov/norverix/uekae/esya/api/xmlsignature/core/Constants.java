// Stand-in for the library's XML signature constants class Constants, written for this project from its callers and XML-DSig/XAdES.
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;

/**
 * Namespaces, prefixes and defaults of the XML signatures made here (XML-DSig, ETSI TS 101 903).
 */
public final class Constants {

    public static final String NS_XMLDSIG = "http://www.w3.org/2000/09/xmldsig#";
    public static final String NS_XADES_1_3_2 = "http://uri.etsi.org/01903/v1.3.2#";
    public static final String NS_XADES_1_4_1 = "http://uri.etsi.org/01903/v1.4.1#";
    public static final String NS_XMLNS = "http://www.w3.org/2000/xmlns/";

    public static final String PREFIX_XMLDSIG = "ds";
    public static final String PREFIX_XADES = "xades";
    public static final String PREFIX_XADES_1_4_1 = "xades141";

    /** The Type of the reference to the XAdES signed properties. */
    public static final String REFERENCE_TYPE_SIGNED_PROPERTIES = "http://uri.etsi.org/01903#SignedProperties";

    /** Canonicalization used where none is named (XML-DSig 4.3.3.2). */
    public static final C14nMethod DEFAULT_REFERENCE_C14N = C14nMethod.INCLUSIVE;

    private Constants() {
    }

    /**
     * @return the prefix elements of the namespace are written with
     */
    public static String prefixOf(String aNamespace) {
        if (NS_XADES_1_3_2.equals(aNamespace))
            return PREFIX_XADES;
        if (NS_XADES_1_4_1.equals(aNamespace))
            return PREFIX_XADES_1_4_1;
        return PREFIX_XMLDSIG;
    }
}

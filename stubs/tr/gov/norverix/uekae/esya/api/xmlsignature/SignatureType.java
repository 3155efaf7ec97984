// Stand-in for the library's XML signature form enumeration SignatureType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The forms of an XML signature: plain XML-DSig and the XAdES forms (ETSI TS 101 903), each built on
 * the one before.
 */
public enum SignatureType {
    XMLDSig,
    XAdES_BES,
    XAdES_EPES,
    XAdES_T,
    XAdES_C,
    XAdES_X,
    XAdES_X_L,
    XAdES_A
}

// Stand-in for the library's signature format enumeration SignatureType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The CAdES formats of the signature API (ETSI TS 101 733).
 */
public enum SignatureType {
    ES_BES,
    ES_EPES,
    ES_T,
    ES_C,
    ES_X_Type1,
    ES_X_Type2,
    ES_XL,
    ES_XL_Type1,
    ES_XL_Type2,
    ES_A
}

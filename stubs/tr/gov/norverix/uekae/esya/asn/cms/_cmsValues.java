// Stand-in for the library's generated OID value holder of the CMS module (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

public final class _cmsValues {
    /** id-signedData OBJECT IDENTIFIER ::= { iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) pkcs7(7) 2 } */
    public static final int[] id_signedData = { 1, 2, 840, 113549, 1, 7, 2 };

    private _cmsValues() {}
}

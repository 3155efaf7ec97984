// Stand-in for the library's enum AddressType of the ASN.1 wrappers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

/**
 * The kind of a GeneralName (RFC 5280) that names where a CRL is or who issues it.
 */
public enum AddressType
{
    /** directoryName */
    DN,
    /** uniformResourceIdentifier */
    URI,
    /** any other GeneralName choice */
    OTHER
}

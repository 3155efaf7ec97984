// Stand-in for the library's ASN.1 wrapper ERevokedCertificateElement, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

/**
 * One entry of the revokedCertificates list of a CRL (RFC 5280 5.1.2.6).
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element>
{
    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element aObject)
    {
        super(aObject);
    }
}

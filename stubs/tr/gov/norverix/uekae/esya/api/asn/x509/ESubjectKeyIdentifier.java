// Stand-in for the library's ASN.1 wrapper ESubjectKeyIdentifier, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

/**
 * The subject key identifier extension (RFC 5280 4.2.1.2).
 */
public class ESubjectKeyIdentifier extends BaseASNWrapper<SubjectKeyIdentifier>
{
    public ESubjectKeyIdentifier(SubjectKeyIdentifier aObject)
    {
        super(aObject);
    }

    /**
     * @return the key identifier
     */
    public byte[] getValue()
    {
        return mObject.value;
    }
}

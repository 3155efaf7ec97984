// Stand-in for the library's ASN.1 wrapper EAuthorityKeyIdentifier, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AuthorityKeyIdentifier;

/**
 * The authority key identifier extension (RFC 5280 4.2.1.1).
 */
public class EAuthorityKeyIdentifier extends BaseASNWrapper<AuthorityKeyIdentifier>
{
    public EAuthorityKeyIdentifier(AuthorityKeyIdentifier aObject)
    {
        super(aObject);
    }

    /**
     * @return the keyIdentifier field, or null when it is absent
     */
    public byte[] getKeyIdentifier()
    {
        if (mObject.keyIdentifier == null)
            return null;
        return mObject.keyIdentifier.value;
    }

    @Override
    public boolean equals(Object aObj)
    {
        if (this == aObj)
            return true;
        if (!(aObj instanceof EAuthorityKeyIdentifier))
            return false;
        return mObject.equals(((EAuthorityKeyIdentifier) aObj).mObject);
    }

    @Override
    public int hashCode()
    {
        return mObject.hashCode();
    }
}

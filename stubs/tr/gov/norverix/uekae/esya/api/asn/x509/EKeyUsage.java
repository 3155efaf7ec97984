// Stand-in for the library's ASN.1 wrapper EKeyUsage, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.KeyUsage;

/**
 * The key usage extension (RFC 5280 4.2.1.3): a bit string, digitalSignature (0) to decipherOnly (8).
 */
public class EKeyUsage extends BaseASNWrapper<KeyUsage>
{
    public EKeyUsage(KeyUsage aObject)
    {
        super(aObject);
    }

    /**
     * @return whether bit aBit (0 = digitalSignature) is set
     */
    public boolean isSet(int aBit)
    {
        return mObject.isSet(aBit);
    }
}

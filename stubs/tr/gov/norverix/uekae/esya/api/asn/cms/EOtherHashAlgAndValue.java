// Stand-in for the library's ASN.1 wrapper EOtherHashAlgAndValue, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;

/**
 * A digest algorithm and a digest value (RFC 5126 5.8.1).
 */
public class EOtherHashAlgAndValue extends BaseASNWrapper<OtherHashAlgAndValue>
{
    public EOtherHashAlgAndValue(OtherHashAlgAndValue aObject)
    {
        super(aObject);
    }

    public EAlgorithmIdentifier getHashAlg()
    {
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getHashValue()
    {
        return mObject.hashValue.value;
    }
}

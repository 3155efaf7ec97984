// Stand-in for the library's ASN.1 wrapper EAttribute, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * An attribute (RFC 5652 5.3): a type and a set of values.
 */
public class EAttribute extends BaseASNWrapper<Attribute>
{
    public EAttribute(Attribute aObject)
    {
        super(aObject);
    }

    /**
     * @return the encoding of the value at aIndex
     */
    public byte[] getValue(int aIndex)
    {
        return mObject.values.elements[aIndex].value;
    }
}

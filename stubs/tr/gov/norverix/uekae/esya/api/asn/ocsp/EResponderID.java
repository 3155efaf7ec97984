// Stand-in for the library's ASN.1 wrapper EResponderID, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/**
 * The name of an OCSP responder (RFC 6960 4.2.1): by name or by key hash.
 */
public class EResponderID extends BaseASNWrapper<ResponderID>
{
    public EResponderID(ResponderID aObject)
    {
        super(aObject);
    }

    /**
     * Names the responder by aName.
     */
    public EResponderID(EName aName)
    {
        super(new ResponderID());
        mObject.set_byName(aName.getObject());
    }
}

// Stand-in for the library's ASN.1 wrapper EResponseData, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * The signed data of a basic OCSP response (RFC 6960 4.2.1).
 */
public class EResponseData extends BaseASNWrapper<ResponseData>
{
    public EResponseData(ResponseData aObject)
    {
        super(aObject);
    }

    /**
     * @return how the responder is named: 1 by name, 2 by key hash
     */
    public int getResponderIDType()
    {
        return mObject.responderID.getChoiceID();
    }

    /**
     * @return the SHA-1 hash of the responder's key, or null when the responder is named by name
     */
    public byte[] getResponderIdByKey()
    {
        if (mObject.responderID.getChoiceID() != ResponderID._BYKEY)
            return null;
        return ((Asn1OctetString) mObject.responderID.getElement()).value;
    }

    /**
     * @return the responder's name, or null when the responder is named by key hash
     */
    public EName getResponderIdByName()
    {
        if (mObject.responderID.getChoiceID() != ResponderID._BYNAME)
            return null;
        return new EName((Name) mObject.responderID.getElement());
    }

    /**
     * @return the single response at aIndex, or null when there is none there
     */
    ESingleResponse getSingleResponse(int aIndex)
    {
        if (mObject.responses == null || mObject.responses.elements == null
                || mObject.responses.elements.length <= aIndex)
            return null;
        return new ESingleResponse(mObject.responses.elements[aIndex]);
    }
}

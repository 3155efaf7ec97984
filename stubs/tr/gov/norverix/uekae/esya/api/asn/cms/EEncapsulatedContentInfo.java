// Stand-in for the library's ASN.1 wrapper EEncapsulatedContentInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

/**
 * The encapsulated content of a SignedData (RFC 5652 5.2).
 */
public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo>
{
    public EEncapsulatedContentInfo(EncapsulatedContentInfo aObject)
    {
        super(aObject);
    }

    public Asn1ObjectIdentifier getContentType()
    {
        return mObject.eContentType;
    }

    /**
     * @return the content octets, or null when the content is detached
     */
    public byte[] getContent()
    {
        if (mObject.eContent == null)
            return null;
        return mObject.eContent.value;
    }
}

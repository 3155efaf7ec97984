// Stand-in for the library's ASN.1 wrapper EContentInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * A CMS ContentInfo (RFC 5652 3): a content type and the encoded content.
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo>
{
    public EContentInfo(ContentInfo aObject)
    {
        super(aObject);
    }

    public EContentInfo(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new ContentInfo());
    }

    public void setContentType(Asn1ObjectIdentifier aContentType)
    {
        mObject.contentType = aContentType;
    }

    /**
     * @return the encoding of the content
     */
    public byte[] getContent()
    {
        return mObject.content.value;
    }

    /**
     * @param aContent the encoding of the content
     */
    public void setContent(byte[] aContent)
    {
        mObject.content = new Asn1OpenType(aContent);
    }
}

// Stand-in for the library's ASN.1 wrapper ETimeStampResponse, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * A time-stamp response (RFC 3161 2.4.2).
 */
public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp>
{
    public ETimeStampResponse(TimeStampResp aObject)
    {
        super(aObject);
    }

    public ETimeStampResponse(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new TimeStampResp());
    }

    /**
     * @return the timeStampToken, or null when the response carries none
     */
    public EContentInfo getContentInfo()
    {
        if (mObject.timeStampToken == null)
            return null;
        return new EContentInfo(mObject.timeStampToken);
    }
}

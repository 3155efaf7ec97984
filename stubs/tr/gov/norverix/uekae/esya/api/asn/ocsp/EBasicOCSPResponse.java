// Stand-in for the library's ASN.1 wrapper EBasicOCSPResponse, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

/**
 * A basic OCSP response (RFC 6960 4.2.1).
 */
public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse>
{
    public EBasicOCSPResponse(BasicOCSPResponse aObject)
    {
        super(aObject);
    }

    public EBasicOCSPResponse(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new BasicOCSPResponse());
    }

    public EResponseData getTbsResponseData()
    {
        return new EResponseData(mObject.tbsResponseData);
    }

    public Calendar getProducedAt()
    {
        return mObject.tbsResponseData.producedAt.getTime();
    }
}

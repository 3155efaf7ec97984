// Stand-in for the library's ASN.1 wrapper EOCSPResponse, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

/**
 * An OCSP response (RFC 6960 4.2.1).
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse>
{
    /** id-pkix-ocsp-basic (RFC 6960 4.2.1) */
    private static final int[] id_pkix_ocsp_basic = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};

    public EOCSPResponse(OCSPResponse aObject)
    {
        super(aObject);
    }

    public EOCSPResponse(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new OCSPResponse());
    }

    /**
     * @return a successful response that carries aBasicResponse
     */
    public static EOCSPResponse getEOCSPResponse(EBasicOCSPResponse aBasicResponse)
    {
        return new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
                new ResponseBytes(id_pkix_ocsp_basic, aBasicResponse.getEncoded())));
    }

    /**
     * @return the responseStatus value (0: successful)
     */
    public int getResponseStatus()
    {
        return mObject.responseStatus.value;
    }

    /**
     * @return the basic response that the response carries, or null when it carries no response bytes
     */
    public EBasicOCSPResponse getBasicOCSPResponse()
    {
        if (mObject.responseBytes == null)
            return null;
        BasicOCSPResponse basic = new BasicOCSPResponse();
        try {
            basic.decode(new Asn1DerDecodeBuffer(mObject.responseBytes.response.value));
        }
        catch (IOException e) {
            throw new Asn1Exception(e.getMessage(), e);
        }
        return new EBasicOCSPResponse(basic);
    }

    /**
     * @return the first single response of the basic response, or null when there is none
     */
    public ESingleResponse getSingleResponse()
    {
        EBasicOCSPResponse basic = getBasicOCSPResponse();
        if (basic == null)
            return null;
        return basic.getTbsResponseData().getSingleResponse(0);
    }
}

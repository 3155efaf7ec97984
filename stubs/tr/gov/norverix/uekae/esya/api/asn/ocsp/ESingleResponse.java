// Stand-in for the library's ASN.1 wrapper ESingleResponse, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

/**
 * The status of one certificate in an OCSP response (RFC 6960 4.2.1).
 */
public class ESingleResponse extends BaseASNWrapper<SingleResponse>
{
    public ESingleResponse(SingleResponse aObject)
    {
        super(aObject);
    }

    /**
     * @return the certStatus choice: 1 good, 2 revoked, 3 unknown
     */
    public int getCertificateStatus()
    {
        return mObject.certStatus.getChoiceID();
    }

    /**
     * @return the revocation time, or null when the certificate is not revoked
     */
    public Calendar getRevocationTime()
    {
        RevokedInfo revoked = revokedInfo();
        if (revoked == null)
            return null;
        return revoked.revocationTime.getTime();
    }

    /**
     * @return the CRLReason value of the revocation; unspecified (0) when the response gives no reason
     * (RFC 5280 5.3.1), -1 when the certificate is not revoked
     */
    public int getRevokationReason()
    {
        RevokedInfo revoked = revokedInfo();
        if (revoked == null)
            return -1;
        if (revoked.revocationReason == null)
            return CRLReason._UNSPECIFIED;
        return revoked.revocationReason.value;
    }

    private RevokedInfo revokedInfo()
    {
        if (mObject.certStatus.getChoiceID() != CertStatus._REVOKED)
            return null;
        return (RevokedInfo) mObject.certStatus.getElement();
    }
}

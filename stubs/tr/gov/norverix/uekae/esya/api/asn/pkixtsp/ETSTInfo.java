// Stand-in for the library's ASN.1 wrapper ETSTInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * The content of a time-stamp token (RFC 3161 2.4.2).
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo>
{
    public ETSTInfo(TSTInfo aObject)
    {
        super(aObject);
    }

    public ETSTInfo(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new TSTInfo());
    }

    /**
     * @return the genTime of the token
     */
    public Calendar getTime()
    {
        return mObject.genTime.getTime();
    }

    /**
     * @return the hashedMessage of the messageImprint
     */
    public byte[] getHashedMessage()
    {
        return mObject.messageImprint.hashedMessage.value;
    }
}

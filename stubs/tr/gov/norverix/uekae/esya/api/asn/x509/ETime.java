// Stand-in for the library's ASN.1 wrapper ETime, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Time;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time>
{
    public ETime(Time aObject)
    {
        super(aObject);
    }

    /**
     * @return the UTCTime or GeneralizedTime that the choice holds
     */
    public Calendar getTime()
    {
        return ((Asn1Time) mObject.getElement()).getTime();
    }
}

// Stand-in for the library's signing-time attribute maker, written for this project from its callers (RFC 5652 11.3).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * The signing-time signed attribute: UTCTime for the years 1950 to 2049, GeneralizedTime otherwise, both in
 * UTC to the second.
 */
public class SigningTimeAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.setTimeInMillis(getParameter(AllEParameters.P_SIGNING_TIME, Calendar.class).getTimeInMillis());
        time.set(Calendar.MILLISECOND, 0);
        Time value = new Time();
        int year = time.get(Calendar.YEAR);
        if (year >= 1950 && year < 2050) {
            Asn1UTCTime utcTime = new Asn1UTCTime(true);
            utcTime.setTime(time);
            value.set_utcTime(utcTime);
        } else {
            Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime(true);
            generalTime.setTime(time);
            value.set_generalTime(generalTime);
        }
        _setValue(value);
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_signingTime;
    }

    public boolean isSigned() {
        return true;
    }
}

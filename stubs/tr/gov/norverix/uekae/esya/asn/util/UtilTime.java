// Stand-in for the library's helper UtilTime (X.509 times, RFC 5280 / RFC 3280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Conversions between java.util.Calendar and the X.509 Time type.
 */
public class UtilTime {

    private UtilTime() {
    }

    /**
     * Makes the Time of a certificate or CRL field as RFC 3280 (4.1.2.5, 5.1.2.4) asks: UTCTime for the
     * years 1950 through 2049, GeneralizedTime from 2050 on (and before 1950), both in UTC ("Z") with
     * seconds and without fractions of a second.
     *
     * @param aCalendar the time, or null for none
     * @return the Time, or null when aCalendar is null
     */
    public static Time calendarToTimeFor3280(Calendar aCalendar) {
        if (aCalendar == null)
            return null;
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(aCalendar.getTimeInMillis());
        utc.set(Calendar.MILLISECOND, 0);

        int year = utc.get(Calendar.YEAR);
        if (year >= 1950 && year <= 2049) {
            Asn1UTCTime utcTime = new Asn1UTCTime(true);
            utcTime.setTime(utc);
            return new Time(Time._UTCTIME, utcTime);
        }
        Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime(true);
        generalTime.setTime(utc);
        return new Time(Time._GENERALTIME, generalTime);
    }
}

// Base of the time types of the ASN.1 runtime stand-in, written for this project (X.680 46, 47; X.690 11.7, 11.8).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A time type: value is the time in its string form. {@link #getTime()} parses it, {@link #setTime(Calendar)}
 * formats it; under DER rules as UTC ('Z') with seconds, else with the calendar's own zone offset.
 */
public abstract class Asn1Time extends Asn1CharString
{
    private static final long serialVersionUID = 1L;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    protected boolean useDerRules;

    protected Asn1Time(boolean useDerRules)
    {
        this.useDerRules = useDerRules;
    }

    protected Asn1Time(String value)
    {
        super(value);
    }

    Charset charset()
    {
        return StandardCharsets.ISO_8859_1;
    }

    /** Digits of the year: 2 (UTCTime) or 4 (GeneralizedTime). */
    abstract int yearDigits();

    /** @return the time that value holds */
    public Calendar getTime()
    {
        if (value == null)
            throw new Asn1Exception("time without a value");
        String s = value;
        int[] pos = { 0 };
        int year = digits(s, pos, yearDigits());
        if (yearDigits() == 2)
            year += year >= 50 ? 1900 : 2000; // RFC 5280 4.1.2.5.1
        int month = digits(s, pos, 2);
        int day = digits(s, pos, 2);
        int hour = digits(s, pos, 2);
        int minute = 0, second = 0, millis = 0;
        boolean generalized = yearDigits() == 4;
        if (!generalized || isDigit(s, pos[0]))
            minute = digits(s, pos, 2);
        if (isDigit(s, pos[0])) {
            second = digits(s, pos, 2);
            if (generalized && pos[0] < s.length() && (s.charAt(pos[0]) == '.' || s.charAt(pos[0]) == ',')) {
                pos[0]++;
                int start = pos[0];
                while (isDigit(s, pos[0]))
                    pos[0]++;
                if (pos[0] == start)
                    throw invalid();
                String fraction = (s.substring(start, pos[0]) + "00").substring(0, 3);
                millis = Integer.parseInt(fraction);
            }
        }
        TimeZone zone;
        if (pos[0] == s.length()) {
            if (!generalized)
                throw invalid();
            zone = TimeZone.getDefault(); // local time
        }
        else if (s.charAt(pos[0]) == 'Z' && pos[0] == s.length() - 1)
            zone = UTC;
        else if (s.charAt(pos[0]) == '+' || s.charAt(pos[0]) == '-') {
            int offsetStart = pos[0];
            int sign = s.charAt(pos[0]) == '-' ? -1 : 1;
            pos[0]++;
            int offHours = digits(s, pos, 2);
            int offMinutes = pos[0] < s.length() ? digits(s, pos, 2) : 0;
            if (pos[0] != s.length() || offHours > 23 || offMinutes > 59)
                throw invalid();
            zone = new SimpleTimeZone(sign * (offHours * 60 + offMinutes) * 60000, "UTC" + s.substring(offsetStart));
        }
        else
            throw invalid();
        if (month < 1 || month > 12 || day < 1 || day > 31 || hour > 24 || minute > 59 || second > 60)
            throw invalid();
        GregorianCalendar calendar = new GregorianCalendar(zone);
        calendar.clear();
        calendar.setLenient(true);
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        calendar.getTimeInMillis();
        return calendar;
    }

    /** Sets value to the given time. */
    public void setTime(Calendar time)
    {
        GregorianCalendar c = new GregorianCalendar(useDerRules ? UTC : time.getTimeZone());
        c.setTimeInMillis(time.getTimeInMillis());
        int year = c.get(Calendar.YEAR);
        StringBuilder sb = new StringBuilder();
        if (yearDigits() == 2) {
            if (year < 1950 || year > 2049)
                throw new Asn1Exception("UTCTime cannot hold the year " + year);
            pad(sb, year % 100, 2);
        }
        else
            pad(sb, year, 4);
        pad(sb, c.get(Calendar.MONTH) + 1, 2);
        pad(sb, c.get(Calendar.DAY_OF_MONTH), 2);
        pad(sb, c.get(Calendar.HOUR_OF_DAY), 2);
        pad(sb, c.get(Calendar.MINUTE), 2);
        pad(sb, c.get(Calendar.SECOND), 2);
        int millis = c.get(Calendar.MILLISECOND);
        if (yearDigits() == 4 && millis != 0) {
            StringBuilder fraction = new StringBuilder();
            pad(fraction, millis, 3);
            while (fraction.charAt(fraction.length() - 1) == '0')
                fraction.setLength(fraction.length() - 1);
            sb.append('.').append(fraction);
        }
        int offset = c.getTimeZone().getOffset(c.getTimeInMillis()) / 60000;
        if (offset == 0)
            sb.append('Z');
        else {
            sb.append(offset < 0 ? '-' : '+');
            pad(sb, Math.abs(offset) / 60, 2);
            pad(sb, Math.abs(offset) % 60, 2);
        }
        value = sb.toString();
    }

    private static void pad(StringBuilder sb, int n, int width)
    {
        String s = Integer.toString(n);
        for (int i = s.length(); i < width; i++)
            sb.append('0');
        sb.append(s);
    }

    private static boolean isDigit(String s, int i)
    {
        return i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9';
    }

    private int digits(String s, int[] pos, int count)
    {
        int n = 0;
        for (int i = 0; i < count; i++, pos[0]++) {
            if (!isDigit(s, pos[0]))
                throw invalid();
            n = n * 10 + (s.charAt(pos[0]) - '0');
        }
        return n;
    }

    private Asn1Exception invalid()
    {
        return new Asn1Exception("invalid time value \"" + value + "\"");
    }
}

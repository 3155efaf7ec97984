// Stand-in for the ASN.1 runtime's Asn1UTCTime, written for this project from its callers (X.680 47, RFC 5280).
package com.objsys.asn1j.runtime;

/** UTCTime: YYMMDDhhmm[ss](Z|+hhmm|-hhmm); years 50..99 are 19xx, 00..49 are 20xx. */
public class Asn1UTCTime extends Asn1Time
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, UTCTIME);

    public Asn1UTCTime()
    {
        super(false);
    }

    /** @param useDerRules whether setTime formats as DER requires (UTC, with seconds) */
    public Asn1UTCTime(boolean useDerRules)
    {
        super(useDerRules);
    }

    Asn1Tag tag()
    {
        return TAG;
    }

    int yearDigits()
    {
        return 2;
    }
}

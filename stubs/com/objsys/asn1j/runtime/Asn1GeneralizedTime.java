// Stand-in for the ASN.1 runtime's Asn1GeneralizedTime, written for this project from its callers (X.680 46).
package com.objsys.asn1j.runtime;

/** GeneralizedTime: YYYYMMDDhh[mm[ss[.f...]]][Z|+hh[mm]|-hh[mm]]. */
public class Asn1GeneralizedTime extends Asn1Time
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, GENERALIZEDTIME);

    public Asn1GeneralizedTime()
    {
        super(false);
    }

    /** @param useDerRules whether setTime formats as DER requires (UTC, with seconds) */
    public Asn1GeneralizedTime(boolean useDerRules)
    {
        super(useDerRules);
    }

    public Asn1GeneralizedTime(String value)
    {
        super(value);
    }

    Asn1Tag tag()
    {
        return TAG;
    }

    int yearDigits()
    {
        return 4;
    }
}

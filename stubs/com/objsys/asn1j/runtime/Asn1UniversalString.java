// Stand-in for the ASN.1 runtime's Asn1UniversalString, written for this project from its callers (X.680 UniversalString, in UCS-4 (UTF-32BE)).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

/** UniversalString, in UCS-4 (UTF-32BE). */
public class Asn1UniversalString extends Asn1CharString
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, UNIVERSALSTRING);

    public Asn1UniversalString()
    {
    }

    Asn1Tag tag()
    {
        return TAG;
    }

    Charset charset()
    {
        return Charset.forName("UTF-32BE");
    }
}

// Stand-in for the ASN.1 runtime's Asn1NumericString, written for this project from its callers (X.680 NumericString; octets map to characters one to one).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** NumericString; octets map to characters one to one. */
public class Asn1NumericString extends Asn1CharString
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, NUMERICSTRING);

    public Asn1NumericString()
    {
    }

    public Asn1NumericString(String value)
    {
        super(value);
    }

    Asn1Tag tag()
    {
        return TAG;
    }

    Charset charset()
    {
        return StandardCharsets.ISO_8859_1;
    }
}

// Stand-in for the ASN.1 runtime's Asn1T61String, written for this project from its callers (X.680 TeletexString (T61String); octets map to characters one to one, as in Latin-1).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** TeletexString (T61String); octets map to characters one to one, as in Latin-1. */
public class Asn1T61String extends Asn1CharString
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, T61STRING);

    public Asn1T61String()
    {
    }

    public Asn1T61String(String value)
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

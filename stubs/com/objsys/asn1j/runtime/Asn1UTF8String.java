// Stand-in for the ASN.1 runtime's Asn1UTF8String, written for this project from its callers (X.680 UTF8String, in UTF-8).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** UTF8String, in UTF-8. */
public class Asn1UTF8String extends Asn1CharString
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, UTF8STRING);

    public Asn1UTF8String()
    {
    }

    public Asn1UTF8String(String value)
    {
        super(value);
    }

    Asn1Tag tag()
    {
        return TAG;
    }

    Charset charset()
    {
        return StandardCharsets.UTF_8;
    }
}

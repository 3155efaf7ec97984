// Stand-in for the ASN.1 runtime's Asn1BMPString, written for this project from its callers (X.680 BMPString, in UCS-2 (UTF-16BE)).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** BMPString, in UCS-2 (UTF-16BE). */
public class Asn1BMPString extends Asn1CharString
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, BMPSTRING);

    public Asn1BMPString()
    {
    }

    Asn1Tag tag()
    {
        return TAG;
    }

    Charset charset()
    {
        return StandardCharsets.UTF_16BE;
    }
}

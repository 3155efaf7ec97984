// Stand-in for the ASN.1 runtime's Asn1EndOfBufferException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** The encoded data ended before the value did (truncated input). */
public class Asn1EndOfBufferException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1EndOfBufferException(Asn1BerDecodeBuffer buffer)
    {
        super(buffer, "unexpected end of ASN.1 data");
    }
}

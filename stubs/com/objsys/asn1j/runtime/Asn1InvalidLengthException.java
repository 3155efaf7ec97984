// Stand-in for the ASN.1 runtime's Asn1InvalidLengthException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** A length field does not agree with the contents. */
public class Asn1InvalidLengthException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1InvalidLengthException()
    {
        super("invalid length");
    }

    Asn1InvalidLengthException(Asn1BerDecodeBuffer buffer, String detail)
    {
        super(buffer, "invalid length: " + detail);
    }
}

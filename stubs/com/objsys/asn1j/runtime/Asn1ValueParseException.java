// Stand-in for the ASN.1 runtime's Asn1ValueParseException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** A value given in ASN.1 value notation cannot be parsed. */
public class Asn1ValueParseException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1ValueParseException(String message)
    {
        super(message);
    }
}

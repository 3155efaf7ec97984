// Stand-in for the ASN.1 runtime's Asn1InvalidEnumException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** An ENUMERATED value is not one of the type's values. */
public class Asn1InvalidEnumException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1InvalidEnumException(long value)
    {
        super("invalid ENUMERATED value " + value);
    }
}

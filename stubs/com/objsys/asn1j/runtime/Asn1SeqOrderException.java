// Stand-in for the ASN.1 runtime's Asn1SeqOrderException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** The elements of a SEQUENCE are out of order. */
public class Asn1SeqOrderException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1SeqOrderException()
    {
        super("SEQUENCE elements out of order");
    }
}

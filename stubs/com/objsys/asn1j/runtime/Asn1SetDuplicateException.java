// Stand-in for the ASN.1 runtime's Asn1SetDuplicateException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** An element of a SET occurs twice. */
public class Asn1SetDuplicateException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1SetDuplicateException(Asn1BerDecodeBuffer buffer, Asn1Tag tag)
    {
        super(buffer, "duplicate SET element " + tag);
    }
}

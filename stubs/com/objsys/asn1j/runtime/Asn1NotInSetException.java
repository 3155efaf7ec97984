// Stand-in for the ASN.1 runtime's Asn1NotInSetException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** An element of a SET has a tag that is none of the SET's elements. */
public class Asn1NotInSetException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1NotInSetException(Asn1BerDecodeBuffer buffer, Asn1Tag tag)
    {
        super(buffer, "element " + tag + " is not in the SET");
    }
}

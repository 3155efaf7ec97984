// Stand-in for the ASN.1 runtime's Asn1Null, written for this project from its callers (X.690 8.8).
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** NULL. */
public class Asn1Null extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, NULL);

    public static final Asn1Null NULL_VALUE = new Asn1Null();

    public Asn1Null()
    {
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = Asn1Primitives.primitiveLength(this, buffer, explicit, implicitLength, TAG);
        if (length != 0)
            throw new Asn1InvalidLengthException(buffer, "NULL of " + length + " octets");
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        return explicit ? buffer.encodeTagAndLength(TAG, 0) : 0;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1Null;
    }

    public int hashCode()
    {
        return 5;
    }

    public String toString()
    {
        return "NULL";
    }
}

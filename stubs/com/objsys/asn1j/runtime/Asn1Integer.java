// Stand-in for the ASN.1 runtime's Asn1Integer, written for this project from its callers (X.690 8.3).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER that fits a long. */
public class Asn1Integer extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, INTEGER);

    public long value;

    public Asn1Integer()
    {
    }

    public Asn1Integer(long value)
    {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = Asn1Primitives.primitiveLength(this, buffer, explicit, implicitLength, TAG);
        value = buffer.decodeIntContents(length, 8);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        return Asn1Primitives.encodeInteger(buffer, BigInteger.valueOf(value), explicit, TAG);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1Integer && ((Asn1Integer) obj).value == value;
    }

    /** @return whether the value is the given one */
    public boolean equals(long value)
    {
        return this.value == value;
    }

    public int hashCode()
    {
        return Long.hashCode(value);
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}

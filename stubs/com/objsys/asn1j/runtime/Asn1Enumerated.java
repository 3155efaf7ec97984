// Stand-in for the ASN.1 runtime's Asn1Enumerated, written for this project from its callers (X.690 8.4).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** ENUMERATED; the generated subclasses give the named values. */
public class Asn1Enumerated extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, ENUMERATED);

    public int value;

    public Asn1Enumerated()
    {
    }

    public Asn1Enumerated(int value)
    {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        value = buffer.decodeEnumValue(TAG, explicit, implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        return Asn1Primitives.encodeInteger(buffer, BigInteger.valueOf(value), explicit, TAG);
    }

    public int getValue()
    {
        return value;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1Enumerated && obj.getClass() == getClass() && ((Asn1Enumerated) obj).value == value;
    }

    public int hashCode()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}

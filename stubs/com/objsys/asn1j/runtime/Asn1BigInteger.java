// Stand-in for the ASN.1 runtime's Asn1BigInteger, written for this project from its callers (X.690 8.3).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER of any size. */
public class Asn1BigInteger extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, INTEGER);

    public BigInteger value;

    public Asn1BigInteger()
    {
    }

    public Asn1BigInteger(BigInteger value)
    {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = Asn1Primitives.primitiveLength(this, buffer, explicit, implicitLength, TAG);
        if (length < 1)
            throw new Asn1InvalidLengthException(buffer, "empty integer");
        value = new BigInteger(buffer.readBytes(length));
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        if (value == null)
            throw new Asn1Exception("INTEGER without a value");
        return Asn1Primitives.encodeInteger(buffer, value, explicit, TAG);
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof Asn1BigInteger))
            return false;
        BigInteger other = ((Asn1BigInteger) obj).value;
        return value == null ? other == null : value.equals(other);
    }

    public int hashCode()
    {
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}

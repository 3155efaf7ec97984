// Stand-in for the ASN.1 runtime's Asn1Boolean, written for this project from its callers (X.690 8.2).
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** BOOLEAN. */
public class Asn1Boolean extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, BOOLEAN);

    public boolean value;

    public Asn1Boolean()
    {
    }

    public Asn1Boolean(boolean value)
    {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = Asn1Primitives.primitiveLength(this, buffer, explicit, implicitLength, TAG);
        if (length != 1)
            throw new Asn1InvalidLengthException(buffer, "BOOLEAN of " + length + " octets");
        value = buffer.readByte() != 0;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        buffer.copy(value ? 0xFF : 0x00);
        return explicit ? 1 + buffer.encodeTagAndLength(TAG, 1) : 1;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1Boolean && ((Asn1Boolean) obj).value == value;
    }

    /** @return whether the value is the given one */
    public boolean equals(boolean value)
    {
        return this.value == value;
    }

    public int hashCode()
    {
        return Boolean.hashCode(value);
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}

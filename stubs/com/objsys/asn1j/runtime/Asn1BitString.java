// Stand-in for the ASN.1 runtime's Asn1BitString, written for this project from its callers (X.690 8.6).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/** BIT STRING: numbits bits, first bit in the high bit of value[0]. */
public class Asn1BitString extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, BIT_STRING);

    public int numbits;
    public byte[] value;

    public Asn1BitString()
    {
    }

    public Asn1BitString(int numbits, byte[] value)
    {
        this.numbits = numbits;
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        IntHolder unused = new IntHolder();
        value = buffer.readBitStringContents(length, buffer.lastTagConstructed(), unused);
        numbits = value.length * 8 - unused.value;
        if (explicit && length == Asn1.INDEFINITE_LENGTH)
            matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int octets = (numbits + 7) / 8;
        if (numbits < 0 || (octets > 0 && (value == null || value.length < octets)))
            throw new Asn1Exception("BIT STRING of " + numbits + " bits without as many bits of value");
        int unused = octets * 8 - numbits;
        byte[] contents = new byte[octets];
        if (octets > 0) {
            System.arraycopy(value, 0, contents, 0, octets);
            // unused bits are zero (X.690 11.2.1)
            contents[octets - 1] &= (byte) (0xFF << unused);
        }
        buffer.copy(contents);
        buffer.copy(unused);
        int length = octets + 1;
        if (explicit)
            length += buffer.encodeTagAndLength(TAG, length);
        return length;
    }

    /** @return the number of bits */
    public int getLength()
    {
        return numbits;
    }

    /** @return whether bit number bit (0 = first) is set */
    boolean isSet(int bit)
    {
        return bit >= 0 && bit < numbits && (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof Asn1BitString))
            return false;
        Asn1BitString other = (Asn1BitString) obj;
        if (numbits != other.numbits)
            return false;
        for (int i = 0; i < numbits; i++)
            if (isSet(i) != other.isSet(i))
                return false;
        return true;
    }

    public int hashCode()
    {
        int result = numbits;
        for (int i = 0; i < numbits; i++)
            result = 31 * result + (isSet(i) ? 1 : 0);
        return result;
    }

    /** @return the bits as 0s and 1s */
    public String toString()
    {
        StringBuilder sb = new StringBuilder(numbits);
        for (int i = 0; i < numbits; i++)
            sb.append(isSet(i) ? '1' : '0');
        return sb.toString();
    }
}

// Stand-in for the ASN.1 runtime's Asn1OctetString, written for this project from its callers (X.690 8.7).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/**
 * OCTET STRING, primitive or constructed on input. Ordered as DER orders the encodings of SET OF elements
 * (X.690 11.6), which the generated SET OF types sort as octet strings.
 */
public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString>
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, OCTET_STRING);

    public byte[] value;

    public Asn1OctetString()
    {
    }

    public Asn1OctetString(byte[] value)
    {
        this.value = value;
    }

    public Asn1OctetString(byte[] data, int offset, int length)
    {
        value = Arrays.copyOfRange(data, offset, offset + length);
    }

    /**
     * @param value the octets in ASN.1 value notation: 'hex'H or 'bits'B (quotes and suffix may be left
     *              out for hexadecimal)
     */
    public Asn1OctetString(String value) throws Asn1ValueParseException
    {
        this.value = parse(value);
    }

    private static byte[] parse(String text) throws Asn1ValueParseException
    {
        String s = text == null ? "" : text.trim();
        int radix = 16;
        if (s.length() >= 3 && s.charAt(0) == '\'' && s.charAt(s.length() - 2) == '\'') {
            char suffix = Character.toUpperCase(s.charAt(s.length() - 1));
            if (suffix != 'H' && suffix != 'B')
                throw new Asn1ValueParseException("invalid OCTET STRING value " + text);
            radix = suffix == 'H' ? 16 : 2;
            s = s.substring(1, s.length() - 2);
        }
        s = s.replaceAll("\\s", "");
        int digitsPerOctet = radix == 16 ? 2 : 8;
        int count = (s.length() + digitsPerOctet - 1) / digitsPerOctet;
        byte[] octets = new byte[count];
        for (int i = 0; i < s.length(); i++) {
            int digit = Character.digit(s.charAt(i), radix);
            if (digit < 0)
                throw new Asn1ValueParseException("invalid OCTET STRING value " + text);
            int bitsPerDigit = radix == 16 ? 4 : 1;
            int bitIndex = i * bitsPerDigit; // from the first (high) bit; a short last octet is padded with 0s
            octets[bitIndex / 8] |= (byte) (digit << (8 - bitsPerDigit - bitIndex % 8));
        }
        return octets;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        value = buffer.readStringContents(length, buffer.lastTagConstructed());
        if (explicit && length == Asn1.INDEFINITE_LENGTH)
            matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        if (value == null)
            throw new Asn1Exception("OCTET STRING without a value");
        buffer.copy(value);
        int length = value.length;
        if (explicit)
            length += buffer.encodeTagAndLength(TAG, length);
        return length;
    }

    public int getLength()
    {
        return value == null ? 0 : value.length;
    }

    /** Compares unsigned octet by octet; a prefix comes first. */
    public int compareTo(Asn1OctetString other)
    {
        byte[] a = value == null ? new byte[0] : value;
        byte[] b = other.value == null ? new byte[0] : other.value;
        return Arrays.compareUnsigned(a, b);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString) obj).value);
    }

    public int hashCode()
    {
        return Arrays.hashCode(value);
    }

    /** @return the octets in hexadecimal */
    public String toString()
    {
        return Asn1Primitives.hex(value);
    }
}

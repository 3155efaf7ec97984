// Helpers of the ASN.1 runtime stand-in for its primitive types, written for this project.
package com.objsys.asn1j.runtime;

import java.math.BigInteger;

/** Shared code of the runtime's primitive types. */
final class Asn1Primitives
{
    private Asn1Primitives() {}

    /**
     * Reads the header of a primitive-only type (when explicit) and checks that the encoding is primitive.
     * @return the length of the contents
     */
    static int primitiveLength(Asn1Type type, Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength,
                               Asn1Tag tag)
    {
        int length = explicit ? buffer.matchTag(tag, type) : implicitLength;
        if (length == Asn1.INDEFINITE_LENGTH || buffer.lastTagConstructed())
            throw new Asn1Exception(buffer, "constructed encoding of a primitive type " + tag);
        return length;
    }

    /** Encodes a two's complement integer with its header when explicit. */
    static int encodeInteger(Asn1BerEncodeBuffer buffer, BigInteger value, boolean explicit, Asn1Tag tag)
    {
        byte[] contents = value.toByteArray();
        buffer.copy(contents);
        int length = contents.length;
        if (explicit)
            length += buffer.encodeTagAndLength(tag, length);
        return length;
    }

    static String hex(byte[] bytes)
    {
        if (bytes == null)
            return "null";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        return sb.toString();
    }
}

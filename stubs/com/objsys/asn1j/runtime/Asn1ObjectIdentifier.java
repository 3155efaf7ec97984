// Stand-in for the ASN.1 runtime's Asn1ObjectIdentifier, written for this project from its callers (X.690 8.19).
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** OBJECT IDENTIFIER; value holds the arcs. */
public class Asn1ObjectIdentifier extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, OBJECT_IDENTIFIER);

    public int[] value;

    public Asn1ObjectIdentifier()
    {
    }

    public Asn1ObjectIdentifier(int[] value)
    {
        this.value = value;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = Asn1Primitives.primitiveLength(this, buffer, explicit, implicitLength, TAG);
        if (length < 1)
            throw new Asn1InvalidLengthException(buffer, "empty OBJECT IDENTIFIER");
        byte[] contents = buffer.readBytes(length);
        int[] arcs = new int[length + 1];
        int count = 0;
        long subid = 0;
        for (int i = 0; i < contents.length; i++) {
            int b = contents[i] & 0xFF;
            if (subid == 0 && b == 0x80)
                throw new Asn1Exception(buffer, "OBJECT IDENTIFIER arc with a leading 0x80 octet");
            subid = (subid << 7) | (b & 0x7F);
            if (subid > Integer.MAX_VALUE + 80L)
                throw new Asn1Exception(buffer, "OBJECT IDENTIFIER arc too large");
            if ((b & 0x80) != 0) {
                if (i == contents.length - 1)
                    throw new Asn1Exception(buffer, "OBJECT IDENTIFIER ends inside an arc");
                continue;
            }
            if (count == 0) {
                // the first subidentifier holds the first two arcs (X.690 8.19.4)
                int first = subid < 40 ? 0 : subid < 80 ? 1 : 2;
                arcs[count++] = first;
                subid -= 40L * first;
            }
            if (subid > Integer.MAX_VALUE)
                throw new Asn1Exception(buffer, "OBJECT IDENTIFIER arc too large");
            arcs[count++] = (int) subid;
            subid = 0;
        }
        value = Arrays.copyOf(arcs, count);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        if (value == null || value.length < 2 || value[0] < 0 || value[0] > 2 || value[1] < 0
                || (value[0] < 2 && value[1] >= 40))
            throw new Asn1Exception("invalid OBJECT IDENTIFIER " + this);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeSubid(out, 40L * value[0] + value[1]);
        for (int i = 2; i < value.length; i++) {
            if (value[i] < 0)
                throw new Asn1Exception("invalid OBJECT IDENTIFIER " + this);
            writeSubid(out, value[i]);
        }
        byte[] contents = out.toByteArray();
        buffer.copy(contents);
        int length = contents.length;
        if (explicit)
            length += buffer.encodeTagAndLength(TAG, length);
        return length;
    }

    private static void writeSubid(ByteArrayOutputStream out, long subid)
    {
        int shift = 63;
        while (shift > 0 && (subid >>> shift) == 0)
            shift -= 7;
        for (; shift > 0; shift -= 7)
            out.write((int) (0x80 | ((subid >>> shift) & 0x7F)));
        out.write((int) (subid & 0x7F));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1ObjectIdentifier && Arrays.equals(value, ((Asn1ObjectIdentifier) obj).value);
    }

    public int hashCode()
    {
        return Arrays.hashCode(value);
    }

    /** @return the arcs in dotted form */
    public String toString()
    {
        if (value == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            if (i > 0)
                sb.append('.');
            sb.append(value[i]);
        }
        return sb.toString();
    }
}

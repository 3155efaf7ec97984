// Stand-in for the ASN.1 runtime's Asn1OpenType, written for this project from its callers.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/** A value of any type (ANY, open type), kept as its whole encoding (tag, length and contents). */
public class Asn1OpenType extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public byte[] value;

    public Asn1OpenType()
    {
    }

    /** @param value a whole encoding */
    public Asn1OpenType(byte[] value)
    {
        this.value = value;
    }

    /**
     * Takes the next whole element as it is. With explicit false, takes the contents that the caller's
     * implicit header announced (implicitLength octets, or the elements up to the end-of-contents octets).
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        buffer.settle();
        int start = buffer.getByteCount();
        if (explicit)
            buffer.skipElement();
        else if (implicitLength == Asn1.INDEFINITE_LENGTH) {
            while (!buffer.atEoc()) {
                if (buffer.atEnd())
                    throw new Asn1EndOfBufferException(buffer);
                buffer.skipElement();
            }
        }
        else
            buffer.readBytes(implicitLength);
        value = buffer.copyOf(start, buffer.getByteCount());
    }

    /** Puts the kept encoding as it is. */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        if (value == null)
            throw new Asn1Exception("open type without an encoding");
        buffer.copy(value);
        return value.length;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Asn1OpenType && Arrays.equals(value, ((Asn1OpenType) obj).value);
    }

    public int hashCode()
    {
        return Arrays.hashCode(value);
    }

    /** @return the encoding in hexadecimal */
    public String toString()
    {
        return Asn1Primitives.hex(value);
    }
}

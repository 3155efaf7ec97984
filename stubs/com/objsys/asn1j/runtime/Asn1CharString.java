// Base of the character string types of the ASN.1 runtime stand-in, written for this project (X.690 8.23).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;

/** A restricted character string: value is the text, encoded in the character set of the type. */
public abstract class Asn1CharString extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    public String value;

    protected Asn1CharString()
    {
    }

    protected Asn1CharString(String value)
    {
        this.value = value;
    }

    /** The universal tag of the type. */
    abstract Asn1Tag tag();

    /** The character set that the type's octets are in. */
    abstract Charset charset();

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = explicit ? matchTag(buffer, tag()) : implicitLength;
        value = new String(buffer.readStringContents(length, buffer.lastTagConstructed()), charset());
        if (explicit && length == Asn1.INDEFINITE_LENGTH)
            matchTag(buffer, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        if (value == null)
            throw new Asn1Exception("character string without a value");
        byte[] contents = value.getBytes(charset());
        buffer.copy(contents);
        int length = contents.length;
        if (explicit)
            length += buffer.encodeTagAndLength(tag(), length);
        return length;
    }

    /** @return the number of characters */
    public int getLength()
    {
        return value == null ? 0 : value.codePointCount(0, value.length());
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof Asn1CharString))
            return false;
        Asn1CharString other = (Asn1CharString) obj;
        return tag().equals(other.tag()) && (value == null ? other.value == null : value.equals(other.value));
    }

    public int hashCode()
    {
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        return value;
    }
}

// Stand-in for the ASN.1 runtime's base type Asn1Type, written for this project from its callers.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * Base of all ASN.1 types: BER decoding from an {@link Asn1BerDecodeBuffer}, encoding into an
 * {@link Asn1BerEncodeBuffer} (backwards: contents first, then tag and length) and printing.
 */
public abstract class Asn1Type implements Asn1, Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int INFINITE_LENGTH = INDEFINITE_LENGTH;

    // universal tag numbers (X.680 8.6)
    public static final short BOOLEAN = 1;
    public static final short INTEGER = 2;
    public static final short BIT_STRING = 3;
    public static final short OCTET_STRING = 4;
    public static final short NULL = 5;
    public static final short OBJECT_IDENTIFIER = 6;
    public static final short ENUMERATED = 10;
    public static final short UTF8STRING = 12;
    public static final short SEQUENCE = 16;
    public static final short SET = 17;
    public static final short NUMERICSTRING = 18;
    public static final short PRINTABLESTRING = 19;
    public static final short T61STRING = 20;
    public static final short IA5STRING = 22;
    public static final short UTCTIME = 23;
    public static final short GENERALIZEDTIME = 24;
    public static final short VISIBLESTRING = 26;
    public static final short UNIVERSALSTRING = 28;
    public static final short BMPSTRING = 30;

    /**
     * Registers the runtime licence key of a generated type. Never throws; see Asn1RuntimeLicence.
     */
    protected static void setKey(Object key)
    {
        Asn1RuntimeLicence.register(key);
    }

    /**
     * Decodes a value.
     * @param explicit whether the value's own tag is to be read; else the caller has read the (implicit)
     *                 tag and implicitLength is the length of the contents
     */
    public abstract void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException;

    /** Decodes a value with its tag. */
    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException
    {
        decode(buffer, true, 0);
    }

    /**
     * Encodes the value backwards into the buffer.
     * @param explicit whether to encode the value's own tag and length
     * @return the number of bytes encoded
     */
    public abstract int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception;

    /** Encodes the value with its tag. */
    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception
    {
        return encode(buffer, true);
    }

    /**
     * Reads the next tag and length, which must be the given tag (a constructed encoding may stand for a
     * primitive tag). {@link Asn1Tag#EOC} reads the end-of-contents octets of an element of indefinite length.
     * @return the length of the contents, or {@link Asn1#INDEFINITE_LENGTH}
     */
    protected int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException
    {
        return buffer.matchTag(tag, this);
    }

    /** @see #matchTag(Asn1BerDecodeBuffer, Asn1Tag) */
    protected int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short form, int idCode)
        throws Asn1Exception, IOException
    {
        return buffer.matchTag(new Asn1Tag(tagClass, form, idCode), this);
    }

    /**
     * @return the size of the value; here the number of octets of its encoded contents (the string, list and
     * bit string types give their own sizes)
     */
    public int getLength()
    {
        return encode(new Asn1BerEncodeBuffer(), false);
    }

    /** Prints the value. */
    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + " = " + this);
    }

    /** Prints the indentation of a nesting level. */
    public void indent(PrintStream out, int level)
    {
        for (int i = 0; i < level; i++)
            out.print("   ");
    }
}

// Stand-in for the ASN.1 runtime's Asn1BerOutputStream, written for this project from its callers (X.690 BER).
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes BER tags, lengths and raw encodings straight to a stream, front to back. */
public class Asn1BerOutputStream extends OutputStream
{
    private final OutputStream mOut;

    public Asn1BerOutputStream(OutputStream out)
    {
        mOut = out;
    }

    public void encodeTagAndLength(Asn1Tag tag, int length) throws IOException
    {
        mOut.write(header(tag.mClass, tag.mForm, tag.mIDCode, length));
    }

    public void encodeTag(Asn1Tag tag) throws IOException
    {
        mOut.write(identifier(tag.mClass, tag.mForm, tag.mIDCode));
    }

    public void encodeLength(int length) throws IOException
    {
        mOut.write(length(length));
    }

    @Override
    public void write(int b) throws IOException
    {
        mOut.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        mOut.write(b, off, len);
    }

    @Override
    public void flush() throws IOException
    {
        mOut.flush();
    }

    @Override
    public void close() throws IOException
    {
        mOut.close();
    }

    /** Identifier and length octets of an element. */
    static byte[] header(short tagClass, short form, int idCode, int length)
    {
        byte[] id = identifier(tagClass, form, idCode);
        byte[] len = length(length);
        byte[] header = new byte[id.length + len.length];
        System.arraycopy(id, 0, header, 0, id.length);
        System.arraycopy(len, 0, header, id.length, len.length);
        return header;
    }

    /** Identifier octets (X.690 8.1.2). */
    static byte[] identifier(short tagClass, short form, int idCode)
    {
        Asn1RuntimeLicence.check();
        if (idCode < 0)
            throw new Asn1Exception("invalid tag number " + idCode);
        int first = (tagClass & 0xC0) | (form & 0x20);
        if (idCode < 31)
            return new byte[] { (byte) (first | idCode) };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(first | 0x1F);
        int shift = 28;
        while (shift > 0 && (idCode >>> shift) == 0)
            shift -= 7;
        for (; shift > 0; shift -= 7)
            out.write(0x80 | ((idCode >>> shift) & 0x7F));
        out.write(idCode & 0x7F);
        return out.toByteArray();
    }

    /** Length octets (X.690 8.1.3): short form below 128, else the fewest long-form octets. */
    static byte[] length(int length)
    {
        Asn1RuntimeLicence.check();
        if (length == Asn1.INDEFINITE_LENGTH)
            return new byte[] { (byte) 0x80 };
        if (length < 0)
            throw new Asn1Exception("invalid length " + length);
        if (length < 0x80)
            return new byte[] { (byte) length };
        int count = 1;
        while (count < 4 && (length >>> (8 * count)) != 0)
            count++;
        byte[] octets = new byte[count + 1];
        octets[0] = (byte) (0x80 | count);
        for (int i = 0; i < count; i++)
            octets[count - i] = (byte) (length >>> (8 * i));
        return octets;
    }
}

// Stand-in for the ASN.1 runtime's Asn1BerEncodeBuffer, written for this project from its callers (X.690 BER).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects an encoding backwards: the types write their contents first and then their tag and length in
 * front of them.
 */
public class Asn1BerEncodeBuffer
{
    byte[] mData;
    /** The encoding is mData[mByteIndex .. mData.length). */
    int mByteIndex;
    private final Asn1Context mContext = new Asn1Context();

    public Asn1BerEncodeBuffer()
    {
        mData = new byte[256];
        mByteIndex = mData.length;
    }

    public Asn1Context getContext()
    {
        return mContext;
    }

    /** Puts bytes in front of the encoding. */
    void copy(byte[] bytes)
    {
        Asn1RuntimeLicence.check();
        reserve(bytes.length);
        mByteIndex -= bytes.length;
        System.arraycopy(bytes, 0, mData, mByteIndex, bytes.length);
    }

    /** Puts a byte in front of the encoding. */
    void copy(int b)
    {
        Asn1RuntimeLicence.check();
        reserve(1);
        mData[--mByteIndex] = (byte) b;
    }

    private void reserve(int count)
    {
        if (mByteIndex >= count)
            return;
        int used = mData.length - mByteIndex;
        int size = Math.max(mData.length * 2, used + count + 64);
        byte[] data = new byte[size];
        System.arraycopy(mData, mByteIndex, data, size - used, used);
        mData = data;
        mByteIndex = size - used;
    }

    /**
     * Puts a tag and a length in front of the encoding; definite lengths take the fewest octets (DER).
     * @return the number of bytes put
     */
    public int encodeTagAndLength(Asn1Tag tag, int length)
    {
        return encodeTagAndLength(tag.mClass, tag.mForm, tag.mIDCode, length);
    }

    /** @see #encodeTagAndLength(Asn1Tag, int) */
    public int encodeTagAndLength(short tagClass, short form, int idCode, int length)
    {
        byte[] header = Asn1BerOutputStream.header(tagClass, form, idCode, length);
        copy(header);
        return header.length;
    }

    /** @return a copy of the encoding */
    public byte[] getMsgCopy()
    {
        byte[] msg = new byte[mData.length - mByteIndex];
        System.arraycopy(mData, mByteIndex, msg, 0, msg.length);
        return msg;
    }

    /** @return the length of the encoding */
    public int getMsgLength()
    {
        return mData.length - mByteIndex;
    }

    /** Empties the buffer. */
    public void reset()
    {
        mByteIndex = mData.length;
    }

    /** Writes the encoding to a stream. */
    public void write(OutputStream out) throws IOException
    {
        out.write(mData, mByteIndex, mData.length - mByteIndex);
    }
}

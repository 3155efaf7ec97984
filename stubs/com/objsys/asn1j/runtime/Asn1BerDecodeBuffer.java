// Stand-in for the ASN.1 runtime's Asn1BerDecodeBuffer, written for this project from its callers (X.690 BER).
package com.objsys.asn1j.runtime;

import java.util.ArrayList;

/**
 * Reads BER encoded data: tags, lengths (definite and indefinite) and contents.
 *
 * <p>Indefinite lengths: each header read with an indefinite length opens an entry that its end-of-contents
 * octets (EOC) close. The code that read the header claims the EOC with {@code matchTag(buffer, Asn1Tag.EOC)};
 * an EOC that nobody claims is taken when the enclosing element goes on (see {@link Asn1BerDecodeContext}).</p>
 */
public class Asn1BerDecodeBuffer
{
    /** An element of indefinite length whose end-of-contents octets are not read yet. */
    static final class Open
    {
        /** The type that read the header through matchTag, or null when enclosing code read it. */
        Object owner;
        /** Set when a decode context found the EOC (at endOffset) without reading it. */
        boolean ended;
        int endOffset;
    }

    private final byte[] mData;
    private int mOffset;
    private int mMarkOffset;
    private int mMarkDepth;
    private boolean mLastConstructed;
    private final ArrayList<Open> mOpen = new ArrayList<>();
    private final Asn1Context mContext = new Asn1Context();

    public Asn1BerDecodeBuffer(byte[] data)
    {
        mData = data;
    }

    /** @return the number of bytes read so far */
    public int getByteCount()
    {
        return mOffset;
    }

    public void mark(int readLimit)
    {
        settle();
        mMarkOffset = mOffset;
        mMarkDepth = mOpen.size();
    }

    public void reset()
    {
        mOffset = mMarkOffset;
        while (mOpen.size() > mMarkDepth)
            mOpen.remove(mOpen.size() - 1);
    }

    public Asn1Context getContext()
    {
        return mContext;
    }

    /** @return the next tag, without reading it */
    public Asn1Tag peekTag()
    {
        settle();
        int offset = mOffset;
        Asn1Tag tag = new Asn1Tag();
        readTag(tag);
        mOffset = offset;
        return tag;
    }

    /**
     * Reads a tag and its length.
     * @return the length, or {@link Asn1#INDEFINITE_LENGTH}
     */
    public int decodeTagAndLength(Asn1Tag tag)
    {
        settle();
        readTag(tag);
        mLastConstructed = tag.isConstructed();
        return readLength(tag, true);
    }

    /** Decodes an ENUMERATED value. */
    public int decodeEnumValue(boolean explicit, int implicitLength)
    {
        return decodeEnumValue(Asn1Enumerated.TAG, explicit, implicitLength);
    }

    /** Decodes an ENUMERATED value under the given tag. */
    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength)
    {
        return (int) decodeIntContents(Asn1Primitives.primitiveLength(null, this, explicit, implicitLength, tag), 4);
    }

    // ---- runtime internals ----

    /** Reads a tag and length that must match the expected tag; see Asn1Type.matchTag. */
    int matchTag(Asn1Tag expected, Object owner)
    {
        if (expected.equals(Asn1Tag.EOC)) {
            claimEoc(owner);
            return 0;
        }
        settle();
        Asn1Tag tag = new Asn1Tag();
        int start = mOffset;
        readTag(tag);
        if (!tag.matches(expected.mClass, expected.mForm, expected.mIDCode)) {
            mOffset = start;
            throw new Asn1Exception(this, "tag " + tag + " found where " + expected + " is expected");
        }
        mLastConstructed = tag.isConstructed();
        int length = readLength(tag, true);
        if (length == Asn1.INDEFINITE_LENGTH)
            mOpen.get(mOpen.size() - 1).owner = owner;
        return length;
    }

    /** Whether the last tag that the decoding read (not peeked) was constructed. */
    boolean lastTagConstructed()
    {
        return mLastConstructed;
    }

    void setLastTagConstructed(boolean constructed)
    {
        mLastConstructed = constructed;
    }

    /** Reads the end-of-contents octets that close an element of indefinite length. */
    private void claimEoc(Object owner)
    {
        // EOCs found but not claimed by types that decoded their own header: they are past now
        while (!mOpen.isEmpty()) {
            Open top = mOpen.get(mOpen.size() - 1);
            if (top.ended && top.endOffset == mOffset && top.owner != null && top.owner != owner) {
                readEoc();
                mOpen.remove(mOpen.size() - 1);
            }
            else
                break;
        }
        readEoc();
        if (!mOpen.isEmpty())
            mOpen.remove(mOpen.size() - 1);
    }

    /** Takes the EOCs that decode contexts found at the current position and nobody claimed. */
    void settle()
    {
        while (!mOpen.isEmpty()) {
            Open top = mOpen.get(mOpen.size() - 1);
            if (top.ended && top.endOffset == mOffset) {
                readEoc();
                mOpen.remove(mOpen.size() - 1);
            }
            else
                break;
        }
    }

    /**
     * Closes the elements of indefinite length opened inside a context (above depth) whose EOC is next:
     * the types that read them are done with them.
     */
    void closeAbove(int depth)
    {
        settle();
        while (mOpen.size() > depth && atEoc()) {
            readEoc();
            mOpen.remove(mOpen.size() - 1);
        }
    }

    /** Moves back to an earlier position (after a look ahead). */
    void rewind(int offset)
    {
        mOffset = offset;
    }

    int openDepth()
    {
        return mOpen.size();
    }

    Open topOpen()
    {
        return mOpen.isEmpty() ? null : mOpen.get(mOpen.size() - 1);
    }

    boolean isOpen(Open open)
    {
        return mOpen.contains(open);
    }

    boolean atEoc()
    {
        Asn1RuntimeLicence.check();
        return mOffset + 1 < mData.length && mData[mOffset] == 0 && mData[mOffset + 1] == 0;
    }

    boolean atEnd()
    {
        return mOffset >= mData.length;
    }

    void readEoc()
    {
        if (readByte() != 0 || readByte() != 0)
            throw new Asn1Exception(this, "end-of-contents octets expected");
    }

    int readByte()
    {
        Asn1RuntimeLicence.check();
        if (mOffset >= mData.length)
            throw new Asn1EndOfBufferException(this);
        return mData[mOffset++] & 0xFF;
    }

    byte[] readBytes(int count)
    {
        Asn1RuntimeLicence.check();
        if (count < 0)
            throw new Asn1InvalidLengthException(this, String.valueOf(count));
        if (count > mData.length - mOffset)
            throw new Asn1EndOfBufferException(this);
        byte[] bytes = new byte[count];
        System.arraycopy(mData, mOffset, bytes, 0, count);
        mOffset += count;
        return bytes;
    }

    /** Reads identifier octets (X.690 8.1.2). */
    void readTag(Asn1Tag tag)
    {
        int b = readByte();
        tag.mClass = (short) (b & 0xC0);
        tag.mForm = (short) (b & 0x20);
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            do {
                b = readByte();
                if (id > (Integer.MAX_VALUE >> 7))
                    throw new Asn1Exception(this, "tag number too large");
                id = (id << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        tag.mIDCode = id;
    }

    /**
     * Reads length octets (X.690 8.1.3). An indefinite length (constructed tags only) opens an entry when
     * asked to.
     */
    int readLength(Asn1Tag tag, boolean open)
    {
        int b = readByte();
        if (b < 0x80)
            return b;
        if (b == 0x80) {
            if (!tag.isConstructed())
                throw new Asn1InvalidLengthException(this, "indefinite length on a primitive element");
            if (open)
                mOpen.add(new Open());
            return Asn1.INDEFINITE_LENGTH;
        }
        int count = b & 0x7F;
        if (count == 0x7F)
            throw new Asn1InvalidLengthException(this, "reserved length octet");
        long length = 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | readByte();
            if (length > Integer.MAX_VALUE)
                throw new Asn1InvalidLengthException(this, "length too large");
        }
        if (length > mData.length - mOffset)
            throw new Asn1EndOfBufferException(this);
        return (int) length;
    }

    /** Reads a two's complement integer of the given length that must fit maxBytes bytes. */
    long decodeIntContents(int length, int maxBytes)
    {
        if (length < 1)
            throw new Asn1InvalidLengthException(this, "empty integer");
        byte[] bytes = readBytes(length);
        int start = 0;
        // skip redundant sign octets
        while (start < bytes.length - 1
                && ((bytes[start] == 0 && bytes[start + 1] >= 0) || (bytes[start] == -1 && bytes[start + 1] < 0)))
            start++;
        if (bytes.length - start > maxBytes)
            throw new Asn1Exception(this, "integer value too large");
        long value = bytes[start];
        for (int i = start + 1; i < bytes.length; i++)
            value = (value << 8) | (bytes[i] & 0xFF);
        return value;
    }

    /**
     * Reads the contents of a string type, primitive or constructed (X.690 8.7, 8.23), after its header.
     * Segments of a constructed string are read whole; the EOC of the string itself is left to whoever
     * read its header.
     */
    byte[] readStringContents(int length, boolean constructed)
    {
        if (!constructed && length != Asn1.INDEFINITE_LENGTH)
            return readBytes(length);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        readSegments(length, out, null);
        return out.toByteArray();
    }

    /**
     * Reads the contents of a BIT STRING, primitive or constructed (X.690 8.6), after its header.
     * @param unusedBits receives the number of unused bits in the last octet
     */
    byte[] readBitStringContents(int length, boolean constructed, IntHolder unusedBits)
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        unusedBits.value = 0;
        if (!constructed && length != Asn1.INDEFINITE_LENGTH)
            readBitSegment(length, out, unusedBits);
        else
            readSegments(length, out, unusedBits);
        return out.toByteArray();
    }

    private void readBitSegment(int length, java.io.ByteArrayOutputStream out, IntHolder unusedBits)
    {
        if (unusedBits.value != 0)
            throw new Asn1Exception(this, "unused bits inside a BIT STRING");
        if (length < 1)
            throw new Asn1InvalidLengthException(this, "BIT STRING segment without its unused-bits octet");
        int unused = readByte();
        if (unused > 7 || (length == 1 && unused != 0))
            throw new Asn1Exception(this, "invalid number of unused bits " + unused);
        out.writeBytes(readBytes(length - 1));
        unusedBits.value = unused;
    }

    private void readSegments(int length, java.io.ByteArrayOutputStream out, IntHolder unusedBits)
    {
        int end = length == Asn1.INDEFINITE_LENGTH ? -1 : mOffset + length;
        while (end < 0 ? !atEoc() : mOffset < end) {
            if (atEnd())
                throw new Asn1EndOfBufferException(this);
            Asn1Tag tag = new Asn1Tag();
            readTag(tag);
            int segmentLength = readLength(tag, false);
            if (tag.isConstructed()) {
                readSegments(segmentLength, out, unusedBits);
                if (segmentLength == Asn1.INDEFINITE_LENGTH)
                    readEoc();
            }
            else if (unusedBits != null)
                readBitSegment(segmentLength, out, unusedBits);
            else
                out.writeBytes(readBytes(segmentLength));
        }
        if (end >= 0 && mOffset != end)
            throw new Asn1InvalidLengthException(this, "segments overrun their string");
    }

    /** Skips one whole element (tag, length, contents), of definite or indefinite length. */
    void skipElement()
    {
        Asn1Tag tag = new Asn1Tag();
        readTag(tag);
        int length = readLength(tag, false);
        if (length == Asn1.INDEFINITE_LENGTH) {
            while (!atEoc()) {
                if (atEnd())
                    throw new Asn1EndOfBufferException(this);
                skipElement();
            }
            readEoc();
        }
        else
            readBytes(length);
    }

    /** @return a copy of bytes [from, to) of the data */
    byte[] copyOf(int from, int to)
    {
        byte[] bytes = new byte[to - from];
        System.arraycopy(mData, from, bytes, 0, bytes.length);
        return bytes;
    }

    /** Text that locates the current position, for error messages. */
    String describePosition()
    {
        String path = mContext.eventDispatcher.path();
        return " (at byte " + mOffset + (path.isEmpty() ? "" : ", in " + path) + ")";
    }
}

// Stand-in for the ASN.1 runtime's Asn1BerDecodeContext, written for this project from its callers.
package com.objsys.asn1j.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of one constructed element (SEQUENCE, SET, ...) being decoded: tells when they are used up
 * and matches the tags of their elements.
 */
public class Asn1BerDecodeContext
{
    private final Asn1BerDecodeBuffer mBuffer;
    private final int mStart;
    private final int mLength;
    private final int mDepth;
    private final Asn1BerDecodeBuffer.Open mOpen;
    private boolean mEnded;
    private List<Asn1Tag> mDecodedTags;

    /**
     * @param length the length of the contents, which start at the buffer's position, or
     *               {@link Asn1#INDEFINITE_LENGTH}
     */
    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length)
    {
        mBuffer = buffer;
        mStart = buffer.getByteCount();
        mLength = length;
        mOpen = length == Asn1.INDEFINITE_LENGTH ? buffer.topOpen() : null;
        mDepth = buffer.openDepth();
    }

    /** @return whether the contents are used up */
    public boolean expired()
    {
        if (mEnded)
            return true;
        mBuffer.closeAbove(mDepth);
        if (mLength == Asn1.INDEFINITE_LENGTH) {
            if (mOpen != null && !mBuffer.isOpen(mOpen)) {
                // whoever read the header has read its EOC already
                mEnded = true;
                return true;
            }
            if (mBuffer.atEoc()) {
                mEnded = true;
                if (mOpen != null) {
                    mOpen.ended = true;
                    mOpen.endOffset = mBuffer.getByteCount();
                }
                return true;
            }
            if (mBuffer.atEnd())
                throw new Asn1EndOfBufferException(mBuffer);
            return false;
        }
        int used = mBuffer.getByteCount() - mStart;
        if (used > mLength)
            throw new Asn1InvalidLengthException(mBuffer, "elements overrun their container by " + (used - mLength) + " bytes");
        return used == mLength;
    }

    /**
     * Matches the tag of the next element.
     * @param length receives the element's length
     * @param advance whether to read the tag and length when they match (else they stay to be read)
     */
    public boolean matchElemTag(short tagClass, short form, int idCode, IntHolder length, boolean advance)
    {
        if (expired())
            return false;
        int start = mBuffer.getByteCount();
        Asn1Tag tag = new Asn1Tag();
        mBuffer.readTag(tag);
        if (!tag.matches(tagClass, form, idCode)) {
            restore(start);
            return false;
        }
        if (advance) {
            mBuffer.setLastTagConstructed(tag.isConstructed());
            length.value = mBuffer.readLength(tag, true);
        }
        else {
            length.value = mBuffer.readLength(tag, false);
            restore(start);
        }
        return true;
    }

    /** @return whether an element with this tag was decoded already (SET decoding) */
    public boolean hasDecoded(Asn1Tag tag)
    {
        return mDecodedTags != null && mDecodedTags.contains(tag);
    }

    /** Notes that an element with this tag was decoded (SET decoding). */
    public void addTag(Asn1Tag tag)
    {
        if (mDecodedTags == null)
            mDecodedTags = new ArrayList<>();
        mDecodedTags.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
    }

    private void restore(int offset)
    {
        mBuffer.rewind(offset);
    }
}

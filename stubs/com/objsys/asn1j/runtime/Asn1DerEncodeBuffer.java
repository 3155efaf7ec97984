// Stand-in for the ASN.1 runtime's Asn1DerEncodeBuffer, written for this project from its callers (X.690 DER).
package com.objsys.asn1j.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An encode buffer for DER. Lengths are definite and minimal (as in every encode buffer of this runtime), and
 * the elements of a SET or SET OF are put in DER order when its tag is encoded (X.690 10.3, 11.6): by tag,
 * and elements with the same tag by their encodings as octet strings.
 */
public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer
{
    public Asn1DerEncodeBuffer()
    {
        super();
    }

    @Override
    public int encodeTagAndLength(short tagClass, short form, int idCode, int length)
    {
        if (tagClass == Asn1Tag.UNIV && form == Asn1Tag.CONS && idCode == Asn1Type.SET)
            sortElements(length);
        return super.encodeTagAndLength(tagClass, form, idCode, length);
    }

    /** Sorts the elements that make up the first length bytes of the encoding. */
    private void sortElements(int length)
    {
        if (length <= 0 || length > getMsgLength())
            return;
        int end = mByteIndex + length;
        List<byte[]> elements = new ArrayList<>();
        for (int offset = mByteIndex; offset < end; ) {
            int next = elementEnd(offset, end);
            if (next < 0)
                return; // not a sequence of whole elements: left as it is
            elements.add(Arrays.copyOfRange(mData, offset, next));
            offset = next;
        }
        elements.sort(Asn1DerEncodeBuffer::compare);
        int offset = mByteIndex;
        for (byte[] element : elements) {
            System.arraycopy(element, 0, mData, offset, element.length);
            offset += element.length;
        }
    }

    /** @return where the element that starts at offset ends, or -1 when it does not end by limit */
    private int elementEnd(int offset, int limit)
    {
        int i = offset + 1;
        if ((mData[offset] & 0x1F) == 0x1F)
            while (i < limit && (mData[i++] & 0x80) != 0)
                ;
        if (i >= limit)
            return -1;
        int b = mData[i++] & 0xFF;
        long contents = b;
        if (b > 0x80) {
            int count = b & 0x7F;
            if (count > 4 || i + count > limit)
                return -1;
            contents = 0;
            for (int k = 0; k < count; k++)
                contents = (contents << 8) | (mData[i++] & 0xFF);
        }
        else if (b == 0x80)
            return -1;
        long next = i + contents;
        return next > limit ? -1 : (int) next;
    }

    /** DER order: by tag class and number, then by the whole encoding. */
    private static int compare(byte[] a, byte[] b)
    {
        int byTag = Long.compare(tagOrder(a), tagOrder(b));
        return byTag != 0 ? byTag : Arrays.compareUnsigned(a, b);
    }

    private static long tagOrder(byte[] element)
    {
        long number = element[0] & 0x1F;
        if (number == 0x1F) {
            number = 0;
            for (int i = 1; i < element.length; i++) {
                number = (number << 7) | (element[i] & 0x7F);
                if ((element[i] & 0x80) == 0)
                    break;
            }
        }
        return ((long) (element[0] & 0xC0) << 32) | number;
    }
}

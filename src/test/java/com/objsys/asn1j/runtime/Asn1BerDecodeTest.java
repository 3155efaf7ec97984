package com.objsys.asn1j.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Asn1BerDecodeTest
{
    /** SEQUENCE { n INTEGER, s OCTET STRING }, decoded the way the generated types decode. */
    static class Pair extends Asn1Type
    {
        final boolean claimsEoc;
        Asn1Integer n;
        Asn1OctetString s;

        Pair(boolean claimsEoc)
        {
            this.claimsEoc = claimsEoc;
        }

        public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
        {
            int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
            IntHolder elemLength = new IntHolder();
            if (!context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLength, false))
                throw new Asn1MissingRequiredException(buffer);
            n = new Asn1Integer();
            n.decode(buffer, true, elemLength.value);
            if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLength, false)) {
                s = new Asn1OctetString();
                s.decode(buffer, true, elemLength.value);
            }
            if (!context.expired())
                throw new Asn1SeqOrderException();
            if (claimsEoc && explicit && length == Asn1.INDEFINITE_LENGTH)
                matchTag(buffer, Asn1Tag.EOC);
        }

        public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        {
            int length = (s == null ? 0 : s.encode(buffer, true)) + n.encode(buffer, true);
            return explicit ? length + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length) : length;
        }
    }

    /** SEQUENCE { inner [0] EXPLICIT Pair, m INTEGER }; the inner Pair leaves its own EOC unclaimed. */
    static class Outer extends Asn1Type
    {
        Pair inner;
        Asn1Integer m;

        public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
        {
            int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
            IntHolder elemLength = new IntHolder();
            if (!context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLength, true))
                throw new Asn1MissingRequiredException(buffer);
            inner = new Pair(false);
            inner.decode(buffer, true, 0);
            if (elemLength.value == Asn1.INDEFINITE_LENGTH)
                matchTag(buffer, Asn1Tag.EOC);
            if (!context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLength, false))
                throw new Asn1MissingRequiredException(buffer);
            m = new Asn1Integer();
            m.decode(buffer, true, elemLength.value);
            if (!context.expired())
                throw new Asn1SeqOrderException();
            if (explicit && length == Asn1.INDEFINITE_LENGTH)
                matchTag(buffer, Asn1Tag.EOC);
        }

        public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        {
            throw new Asn1Exception("not encoded in this test");
        }
    }

    @BeforeEach
    void licensed()
    {
        TestLicence.grant();
    }

    @AfterEach
    void unlicensed()
    {
        TestLicence.revoke();
    }

    private static byte[] bytes(int... values)
    {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    void indefiniteLengthSequenceWithConstructedStringDecodes() throws IOException
    {
        // SEQUENCE (indefinite) { INTEGER 5, OCTET STRING constructed (indefinite) { AB CD, EF } }
        byte[] ber = bytes(0x30, 0x80, 0x02, 0x01, 0x05,
                0x24, 0x80, 0x04, 0x02, 0xAB, 0xCD, 0x04, 0x01, 0xEF, 0x00, 0x00, 0x00, 0x00);
        Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(ber);
        Pair pair = new Pair(true);
        pair.decode(buffer);

        assertEquals(5, pair.n.value);
        assertArrayEquals(bytes(0xAB, 0xCD, 0xEF), pair.s.value);
        assertEquals(ber.length, buffer.getByteCount());
        Asn1DerEncodeBuffer der = new Asn1DerEncodeBuffer();
        pair.encode(der);
        assertArrayEquals(bytes(0x30, 0x08, 0x02, 0x01, 0x05, 0x04, 0x03, 0xAB, 0xCD, 0xEF), der.getMsgCopy());
    }

    @Test
    void constructedDefiniteBitStringDecodes() throws IOException
    {
        // BIT STRING constructed { 00 F0, 04 A0 } = 8 + 4 bits
        Asn1BitString bits = new Asn1BitString();
        bits.decode(new Asn1BerDecodeBuffer(bytes(0x23, 0x08, 0x03, 0x02, 0x00, 0xF0, 0x03, 0x02, 0x04, 0xA0)));

        assertEquals(12, bits.numbits);
        assertArrayEquals(bytes(0xF0, 0xA0), bits.value);
    }

    @Test
    void unclaimedEndOfContentsInsideExplicitTagIsSkipped() throws IOException
    {
        // SEQUENCE (indef) { [0] (indef) { SEQUENCE (indef) { INTEGER 1 } }, INTEGER 7 }
        byte[] ber = bytes(0x30, 0x80, 0xA0, 0x80, 0x30, 0x80, 0x02, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00,
                0x02, 0x01, 0x07, 0x00, 0x00);
        Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(ber);
        Outer outer = new Outer();
        outer.decode(buffer);

        assertEquals(1, outer.inner.n.value);
        assertEquals(7, outer.m.value);
        assertEquals(ber.length, buffer.getByteCount());
    }

    @Test
    void openTypeKeepsIndefiniteLengthEncoding() throws IOException
    {
        byte[] ber = bytes(0x30, 0x80, 0x02, 0x01, 0x05, 0x24, 0x80, 0x04, 0x01, 0xEF, 0x00, 0x00, 0x00, 0x00);
        Asn1OpenType open = new Asn1OpenType();
        open.decode(new Asn1BerDecodeBuffer(ber));

        assertArrayEquals(ber, open.value);
    }

    @Test
    void truncatedInputFails()
    {
        // OCTET STRING of 5 octets with 2 present
        assertThrows(Asn1Exception.class,
                () -> new Asn1OctetString().decode(new Asn1BerDecodeBuffer(bytes(0x04, 0x05, 0x01, 0x02))));
        // SEQUENCE of indefinite length without its end-of-contents octets
        assertThrows(Asn1Exception.class,
                () -> new Pair(true).decode(new Asn1BerDecodeBuffer(bytes(0x30, 0x80, 0x02, 0x01, 0x05))));
    }
}

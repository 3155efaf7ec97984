package com.objsys.asn1j.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Asn1DerEncodeTest
{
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

    @Test
    void setOfElementsComeOutInDerOrder()
    {
        Asn1OctetString[] elements = {
            new Asn1OctetString(new byte[] { 0x01, 0x02 }),
            new Asn1OctetString(new byte[] { 0x02 }),
            new Asn1OctetString(new byte[] { 0x01 }) };
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        int length = 0;
        for (int i = elements.length - 1; i >= 0; i--)
            length += elements[i].encode(buffer, true);
        buffer.encodeTagAndLength(Asn1Tag.SET, length);

        assertArrayEquals(new byte[] { 0x31, 0x0A, 0x04, 0x01, 0x01, 0x04, 0x01, 0x02, 0x04, 0x02, 0x01, 0x02 },
                buffer.getMsgCopy());
    }
}

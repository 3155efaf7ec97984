package com.objsys.asn1j.runtime;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Asn1RuntimeLicenceTest
{
    @BeforeEach
    void unlicensed()
    {
        TestLicence.revoke();
    }

    @Test
    void decodingIsRefusedWithoutLicence()
    {
        Asn1Integer integer = new Asn1Integer();
        Asn1Exception e = assertThrows(Asn1Exception.class,
                () -> integer.decode(new Asn1BerDecodeBuffer(new byte[] { 0x02, 0x01, 0x05 })));
        assertTrue(e.getMessage().contains("licence is missing"), e.getMessage());
    }

    @Test
    void encodingIsRefusedWithoutLicence()
    {
        Asn1Exception e = assertThrows(Asn1Exception.class,
                () -> new Asn1Integer(5).encode(new Asn1DerEncodeBuffer()));
        assertTrue(e.getMessage().contains("licence is missing"), e.getMessage());
    }
}

package com.objsys.asn1j.runtime;

/**
 * Test helper: the only way past the ASN.1 runtime licence check. Test code only.
 */
public final class TestLicence
{
    private TestLicence() {}

    public static void grant()
    {
        Asn1RuntimeLicence.licensed = true;
    }

    public static void revoke()
    {
        Asn1RuntimeLicence.licensed = false;
    }
}

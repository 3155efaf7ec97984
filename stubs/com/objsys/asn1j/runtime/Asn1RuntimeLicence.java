// Stand-in for the ASN.1 runtime's licence check, written for this project: it knows no valid key.
package com.objsys.asn1j.runtime;

/**
 * The licence check of the runtime. The generated types register their key through
 * {@link Asn1Type#setKey(Object)}; this stand-in knows no valid key and refuses every one, so encoding and
 * decoding fail with an {@link Asn1Exception} while the runtime is not licensed.
 */
final class Asn1RuntimeLicence
{
    static final String MISSING = "ASN.1 runtime licence is missing";

    /** The licensed state of the runtime; only the test helper TestLicence sets it. */
    static volatile boolean licensed;

    private Asn1RuntimeLicence() {}

    /**
     * Takes a key that a generated type registers. No key is valid for this stand-in, so the key is refused
     * and the licensed state stays as it is.
     */
    static void register(Object key)
    {
    }

    /**
     * @throws Asn1Exception while the runtime is not licensed
     */
    static void check()
    {
        if (!licensed)
            throw new Asn1Exception(MISSING);
    }
}

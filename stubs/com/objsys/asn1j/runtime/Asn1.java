// Stand-in for the ASN.1 runtime's constants interface Asn1, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** Constants of the runtime. */
public interface Asn1
{
    /** The length that a BER indefinite-length encoding (0x80) decodes to. */
    int INDEFINITE_LENGTH = -9999;
}

// Stand-in for the ASN.1 runtime's Asn1DerDecodeBuffer, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** A decode buffer for DER input; DER is BER with restrictions, and is read as BER. */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer
{
    public Asn1DerDecodeBuffer(byte[] data)
    {
        super(data);
    }
}

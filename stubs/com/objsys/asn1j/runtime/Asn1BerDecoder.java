// Stand-in for the ASN.1 runtime's Asn1BerDecoder interface, written for this project from its callers.
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** Decodes a value of a type whose values are shared objects (the generated ENUMERATED types). */
public interface Asn1BerDecoder
{
    Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException;
}

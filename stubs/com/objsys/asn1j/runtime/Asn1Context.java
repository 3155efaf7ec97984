// Stand-in for the context object of the ASN.1 runtime's buffers, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** The context of an encode or decode buffer. */
public class Asn1Context
{
    public final Asn1EventDispatcher eventDispatcher = new Asn1EventDispatcher();
}

// Stand-in for the ASN.1 runtime's IntHolder, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** An int passed out of a call (e.g. the length of a matched element). */
public class IntHolder
{
    public int value;

    public IntHolder()
    {
    }
}

// Stand-in for the ASN.1 runtime's Asn1ConsVioException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** A value breaks a constraint of its type (size, range). */
public class Asn1ConsVioException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1ConsVioException(String name, long value)
    {
        super("constraint violated: " + name + " = " + value);
    }
}

// Stand-in for the ASN.1 runtime's base exception Asn1Exception, written for this project from its callers.
package com.objsys.asn1j.runtime;

/**
 * An ASN.1 encoding or decoding error. Unchecked: the generated types catch its subclasses around code that
 * declares no exceptions.
 */
public class Asn1Exception extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public Asn1Exception(String message)
    {
        super(message);
    }

    public Asn1Exception(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** A decoding error, with the position in the buffer. */
    Asn1Exception(Asn1BerDecodeBuffer buffer, String message)
    {
        super(buffer == null ? message : message + buffer.describePosition());
    }
}

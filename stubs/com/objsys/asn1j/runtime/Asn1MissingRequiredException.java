// Stand-in for the ASN.1 runtime's Asn1MissingRequiredException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** A mandatory element is missing (decoding) or not set (encoding). */
public class Asn1MissingRequiredException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1MissingRequiredException(String elementName)
    {
        super("missing required element " + elementName);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer)
    {
        super(buffer, "missing required element");
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String elementName)
    {
        super(buffer, "missing required element " + elementName);
    }
}

// Stand-in for the ASN.1 runtime's Asn1InvalidChoiceOptionException, written for this project from its callers.
package com.objsys.asn1j.runtime;

/** A CHOICE holds no valid alternative, or the encoded tag selects none. */
public class Asn1InvalidChoiceOptionException extends Asn1Exception
{
    private static final long serialVersionUID = 1L;

    public Asn1InvalidChoiceOptionException()
    {
        super("invalid CHOICE option");
    }

    public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag)
    {
        super(buffer, "invalid CHOICE option " + tag);
    }
}

// Stand-in for the ASN.1 runtime's Asn1Tag, written for this project from its callers (X.690 identifier octets).
package com.objsys.asn1j.runtime;

/**
 * A BER tag: class, form (primitive or constructed) and number.
 */
public class Asn1Tag
{
    // tag classes
    public static final short UNIV = 0x00;
    public static final short UNI = UNIV;
    public static final short APPL = 0x40;
    public static final short CTXT = 0x80;
    public static final short CTX = CTXT;
    public static final short CNTX = CTXT;

    // forms
    public static final short PRIM = 0x00;
    public static final short CONS = 0x20;

    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, Asn1Type.SEQUENCE);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, Asn1Type.SET);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag()
    {
    }

    public Asn1Tag(short tagClass, short form, int idCode)
    {
        mClass = tagClass;
        mForm = form;
        mIDCode = idCode;
    }

    public boolean equals(short tagClass, short form, int idCode)
    {
        return mClass == tagClass && mForm == form && mIDCode == idCode;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof Asn1Tag))
            return false;
        Asn1Tag other = (Asn1Tag) obj;
        return equals(other.mClass, other.mForm, other.mIDCode);
    }

    public int hashCode()
    {
        return (mClass | mForm) * 31 + mIDCode;
    }

    boolean isConstructed()
    {
        return mForm == CONS;
    }

    /**
     * Whether an element with this tag may stand where the given tag is expected: same class and number, and
     * the same form, or constructed where primitive is expected (BER allows strings in constructed form).
     */
    boolean matches(short tagClass, short form, int idCode)
    {
        return mClass == tagClass && mIDCode == idCode && (mForm == form || form == PRIM);
    }

    public String toString()
    {
        String cls;
        switch (mClass) {
            case UNIV: cls = "UNIVERSAL "; break;
            case APPL: cls = "APPLICATION "; break;
            case CTXT: cls = ""; break;
            default: cls = "PRIVATE "; break;
        }
        return "[" + cls + mIDCode + (mForm == CONS ? "] constructed" : "]");
    }
}

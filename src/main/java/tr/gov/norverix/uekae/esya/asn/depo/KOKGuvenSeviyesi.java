/*
 * Models an enumerated ASN.1 value limited to the codes 1, 2 and 3, each backed by one shared
 * instance. valueOf turns a code into that instance and refuses any other number. The nested
 * Decoder goes through valueOf, so decoded BER enumerations get the same check. encode repeats the
 * check on the stored value before handing off to the base class. toString and print map the code
 * to a label from a table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

public class KOKGuvenSeviyesi extends com.objsys.asn1j.runtime.Asn1Enumerated {
    public final static int _KANUNI = 1;

    public final static int _KURUMSAL = 2;

    public final static int _KISISEL = 3;

    /**
     * Repeating XOR key for unmask, applied by character position modulo 5.
     */
    private final static int[] LABEL_MASK = { 91, 93, 28, 68, 94 };
    private final static String[] labelTable;
    static {
        // Labels are stored masked and unmasked once at class load.
        String[] strings = new String[5];
        strings[0] = unmask("");
        strings[1] = unmask("");
        strings[2] = unmask("");
        strings[3] = unmask("");
        strings[4] = unmask("");
        labelTable = strings;
        setKey(RuntimeKey.KEY);
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ LABEL_MASK[i % LABEL_MASK.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Protected, so outside code reaches instances through the factory methods or valueOf.
     */
    protected KOKGuvenSeviyesi (int tmp) {
        super(tmp);
    }
    protected final static KOKGuvenSeviyesi _kanuni =
        new KOKGuvenSeviyesi(_KANUNI);
    public static KOKGuvenSeviyesi kanuni() {
        return _kanuni;
    }
    protected final static KOKGuvenSeviyesi _kurumsal =
        new KOKGuvenSeviyesi(_KURUMSAL);
    public static KOKGuvenSeviyesi kurumsal() {
        return _kurumsal;
    }
    protected final static KOKGuvenSeviyesi _kisisel =
        new KOKGuvenSeviyesi(_KISISEL);
    public static KOKGuvenSeviyesi kisisel() {
        return _kisisel;
    }

    /**
     * Each accepted code returns the same shared instance, so valueOf(2) == kurumsal() holds. A
     * code of 0, 4 or a negative number throws Asn1InvalidEnumException carrying that code.
     */
    public static KOKGuvenSeviyesi valueOf (int _value) throws com.objsys.asn1j.runtime.Asn1InvalidEnumException {
        try { switch (_value) {
        case _KANUNI:
            return kanuni();
        case _KURUMSAL:
            return kurumsal();
        case _KISISEL:
            return kisisel();
        default:
            throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(_value);
        } } catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e) { throw e; }
    }

    /**
     * Checks that the stored value is one of the three codes before the base class writes it; any
     * other value, such as one passed to the protected constructor by a subclass, throws
     * Asn1InvalidEnumException.
     */
    public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _be, boolean _explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        try {
            switch (value) {
            case _KANUNI:
                break;

            case _KURUMSAL:
                break;

            case _KISISEL:
                break;

            default:
                throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value);
            }
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception e) { throw e; }
        return super.encode(_be, _explicit);
    }

    public int getValue () {
        return value;
    }

    /**
     * Code 3 maps to index 4 and any unlisted code to index 3, so the label order differs from the
     * code order.
     */
    public String toString() {
        switch (value) {
        case _KANUNI:
            return labelTable[1];
        case _KURUMSAL:
            return labelTable[2];
        case _KISISEL:
            return labelTable[4];
        default:
            return labelTable[3];
        }
    }


    public void print( java.io.PrintStream _ps, String _vn, int _level) {
        indent (_ps, _level);
        _ps.println (_vn + labelTable[0] + toString()) ;
    }


    public static final Decoder DECODER = new Decoder();

    public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder {
        public Decoder () {
        }
        public com.objsys.asn1j.runtime.Asn1Type decode (
            com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bd,
            boolean _explicit, int _expLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
            // The raw enumerated integer read from the buffer goes through valueOf, so the result
            // is one of the three shared instances or an exception.
            return valueOf(_bd.decodeEnumValue(_explicit, _expLen));
        }
    }

    private static final long serialVersionUID = 55L;
}

/*
 * CountryName is an ASN.1 CHOICE that holds either a 3-character numeric string or a 2-character
 * printable string. It is read from and written to BER buffers. A setter or decode stores the
 * selected choiceID and element, and encode and print then use them. Decode can first match an
 * outer application tag. It then peeks at the inner tag to pick the alternative, checks the size
 * constraint, and compares the consumed byte count with the declared length. Encode writes the
 * selected element and then, if asked, wraps it in the same outer tag.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ASN.1 CHOICE type CountryName
 *
 */
public class CountryName extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Application-class constructed tag number 1, built in the static block; decode matches it
     * when prm is true and encode writes it when explicit is true.
     */
    public static final Asn1Tag TAG;

    public static final byte _X121_DCC_CODE = 1;
    public static final byte _ISO_3166_ALPHA2_CODE = 2;

    /**
     * Element names and constraint messages are read by fixed index; the table is filled once at
     * class load.
     */
    private static final String[] elemNameTable;

    public CountryName() {
    }

    /**
     * Encode casts the element by choiceID, so the element passed here must have the type that
     * choiceID selects.
     */
    public CountryName(byte choiceID,
                       Asn1Type element) {
        setElement(choiceID, element);
    }

    /**
     * Sets the x121_dcc_code choice
     */
    public void set_x121_dcc_code(final Asn1NumericString element) {
        setElement((byte)1, element);
    }

    /**
     * Sets the iso_3166_alpha2_code choice
     */
    public void set_iso_3166_alpha2_code(final Asn1PrintableString element) {
        setElement((byte)2, element);
    }

    /**
     * Returns the name of the selected element
     */
    @Override
    public String getElemName() {
        // Choice 1 maps to entry 6, choice 2 to entry 5, and any other ID, such as the 0 left by
        // the no-argument constructor, to entry 4.
        switch (choiceID) {
        case _X121_DCC_CODE: return elemNameTable[6];
        case _ISO_3166_ALPHA2_CODE: return elemNameTable[5];
        }
        return elemNameTable[4];
    }

    /**
     * Decode element
     */
    @Override
    public void decode(Asn1BerDecodeBuffer       diBuf,
                       boolean prm,
                       int           explTagLen) throws Asn1Exception, IOException {
                // When this flag is false, a matched alternative leaves the choice block; when
                // true, control goes on to the next tag test.
                boolean ff = AlgorithmIdentifier.decodeFallThrough;
        Asn1Tag tt = null;
        int implTagLen = explTagLen;

        try {
            // With prm true, the outer TAG must be present and its length is returned; otherwise
            // the caller's explTagLen is used.
            implTagLen = prm
                ? matchTag(diBuf, TAG)
                : explTagLen;
        } catch (Asn1Exception e) {
            throw e;
        }

        tt = new Asn1Tag();

        // The inner tag and length are only peeked here; each branch calls reset so the element
        // decodes again from its own tag.
        diBuf.mark(8);
        int rl1 = diBuf.decodeTagAndLength(tt);
        int bytes = diBuf.getByteCount ();

        decodeChoice: {
            if (tt.equals((short)Asn1Tag.UNIV,(short)Asn1Tag.PRIM,18))
            {
                diBuf.reset();
                Asn1NumericString element = new Asn1NumericString();
                try {
                    element.decode (diBuf, true, rl1);
                    // The size must be exactly 3 characters, so a 2-character numeric string
                    // raises a constraint violation that carries length 2.
                    if (element.getLength() != 3)
                        throw new Asn1ConsVioException(elemNameTable[3],
                                                       element.getLength());
                } catch (Asn1Exception e) {
                    throw e;
                }
                setElement(_X121_DCC_CODE, element);
                if (!ff) break decodeChoice;
            }

            if (tt.equals((short)Asn1Tag.UNIV,(short)Asn1Tag.PRIM,19))
            {
                diBuf.reset();
                Asn1PrintableString element = new Asn1PrintableString();
                try {
                    element.decode (diBuf, true, rl1);
                    // The printable alternative must be exactly 2 characters long.
                    if (element.getLength() != 2)
                        throw new Asn1ConsVioException(elemNameTable[2],
                                                       element.getLength());
                } catch (Asn1Exception e) {
                    throw e;
                }
                setElement(_ISO_3166_ALPHA2_CODE, element);
                if (!ff) break decodeChoice;
            }

            // Any tag other than universal primitive 18 or 19 is not a valid alternative.
            throw new Asn1InvalidChoiceOptionException(diBuf, tt);
        }

        int dl = diBuf.getByteCount () - bytes;

        try {
        // An indefinite length skips the check; otherwise the bytes consumed must equal rl1.
        if (rl1  != Asn1Type.INDEFINITE_LENGTH &&
            rl1 != dl)
            throw new Asn1InvalidLengthException ();
        } catch (Asn1Exception e) {
            throw e;
        }

    }

    /**
     * Encode element
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
        throws Asn1Exception {
                boolean ff = AlgorithmIdentifier.decodeFallThrough;
        int ll = 0;

        // Each case casts getElement() to the type of the selected alternative and checks its size
        // before writing it.
        switch (choiceID) {
        case _X121_DCC_CODE: {
            Asn1NumericString element = (Asn1NumericString) getElement();
            try {
                if (element.getLength() != 3)
                    throw new Asn1ConsVioException(elemNameTable[0],
                                                   element.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }

            ll += element.encode (encBuf, true);
            if (!ff) break; }
        case _ISO_3166_ALPHA2_CODE: {
            Asn1PrintableString element = (Asn1PrintableString) getElement();
            try {
                if (element.getLength() != 2)
                    throw new Asn1ConsVioException (
                        elemNameTable[1],
                        element.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }

            ll += element.encode (encBuf, true);
            if (!ff) break; }
        // Reached when no valid alternative is selected, for example after the no-argument
        // constructor.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }


        // The element bytes are written first and the outer header is then added over them. For
        // example, a 2-character printable string takes 4 bytes, the outer tag and length add 2,
        // and encode returns 6.
        if (explicit)
            ll += encBuf.encodeTagAndLength(TAG, ll);

        return ll;
    }

    /**
     * Print element
     */
    @Override
    public void print(PrintStream ps, String varName, int indent) {
        // Prints the variable name line, then the selected element one level deeper, then an empty
        // line.
        indent(ps, indent);
        ps.println(varName + elemNameTable[7]);
        if (element != null) {
            element.print(ps, getElemName(), indent + 1);
        }
        indent(ps, indent);
        ps.println("");
    }

    /**
     * Reverses the XOR obfuscation applied to a string table entry
     */
    private static String decodeString(String value) {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned so equal strings share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 72; break;
            case 1: key = 99; break;
            case 2: key = 93; break;
            case 3: key = 81; break;
            default: key = 72; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // the string table is stored obfuscated and decoded at class load
        String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
        // The table keeps the input order, so the fixed indexes used by the methods above stay
        // valid.
        String[] table = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            table[i] = decodeString(encoded[i]);
        }
        elemNameTable = table;

        Asn1Tag tmpTag = null;

                tmpTag = new Asn1Tag((short)Asn1Tag.APPL,
                             (short)Asn1Tag.CONS,
                             1);
        TAG = tmpTag;
        tmpTag = null;

        // This runs at class load, after TAG has been assigned.
        setKey(CommonNameKeys.CipherKeys);
    }

}

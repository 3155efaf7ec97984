/*
 * Represents a BER CHOICE between a DepoASNEklenecekKokSertifika under context tag [0] and a
 * DepoASNSilinecekKokSertifika under [1], both constructed. decode reads a single tag and length,
 * picks the alternative from the tag, and lets that alternative decode its content. encode writes
 * the chosen element's content and then its tag. The choice identifier kept by the Asn1Choice
 * base, set through setElement, selects the branch in encode, getElemName and print, and the
 * strings table supplies the labels that print shows.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNKokSertifika extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public DepoASNKokSertifika ( ) {
    }

    /**
     * Sets the identifier and the element together; encode throws for any identifier other than
     * _EKLENECEKSERTIFIKA or _SILINECEKSERTIFIKA.
     */
    public DepoASNKokSertifika
        (byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    /*
     * Choice identifiers
     */
    public static final byte _EKLENECEKSERTIFIKA = 1;
    /**
     * These values are stored as choiceID; an unset identifier or any other value makes encode
     * throw.
     */
    public static final byte _SILINECEKSERTIFIKA = 2;

    @Override
    public String getElemName () {
        // Returns the label for the active alternative, with strings[0] used when no known choice
        // is set.
        switch (choiceID) {
            case _EKLENECEKSERTIFIKA :
                return strings[1];
            case _SILINECEKSERTIFIKA :
                return strings[2];
        default:
            return strings[0];
        }
    }

    /**
     * The base holds one element, so each setter replaces whichever alternative was set before.
     */
    public void set_eklenecekSertifika (DepoASNEklenecekKokSertifika val) {
        setElement (_EKLENECEKSERTIFIKA, val);
    }

    public void set_silinecekSertifika (DepoASNSilinecekKokSertifika val) {
        setElement (_SILINECEKSERTIFIKA, val);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
        throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag ();
        int elemBytesDecoded;

        buffer.mark(8);
        int lenVal = buffer.decodeTagAndLength (tag);
        int elemLen = lenVal;
        // The byte count is taken after the tag and length have been read, so the later check
        // compares only content bytes against lenVal.
        elemBytesDecoded = buffer.getByteCount ();

        do {
            // Tag [0] selects the first alternative; with a zero controlFlag the loop exits,
            // otherwise the [1] test runs as well.
            if (tag.equals ((short)0x0080, (short)0x0020, 0)) {
                DepoASNEklenecekKokSertifika val = new DepoASNEklenecekKokSertifika ();
                val.decode(buffer, false, lenVal);
                setElement(_EKLENECEKSERTIFIKA, val);
                if (KokSertifikaTipi.controlFlag == 0) break;
            }
            if (tag.equals ((short)0x0080, (short)0x0020, 1)) {
                DepoASNSilinecekKokSertifika val = new DepoASNSilinecekKokSertifika ();
                val.decode(buffer, false, lenVal);
                setElement(_SILINECEKSERTIFIKA, val);
                if (KokSertifikaTipi.controlFlag == 0) break;
            }
            // Reached for a tag other than [0] or [1], and reports the tag that was found.
            throw new Asn1InvalidChoiceOptionException (buffer, tag);
        } while (false);

        // Example: lenVal 30 with 30 content bytes consumed returns normally, 28 consumed throws
        // Asn1InvalidLengthException, and lenVal -9999 is accepted without comparison.
        elemBytesDecoded = buffer.getByteCount () - elemBytesDecoded;
        if ((elemLen == -9999) || (elemLen == elemBytesDecoded))
            return;

        throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
        int codeLength = 0;
        int beforeLen;

        do {
            // Writes the content first and then the tag and length, because the buffer fills from
            // the end; the result is the content length plus the header length.
            switch (choiceID) {
                case _EKLENECEKSERTIFIKA :
                    beforeLen = ((DepoASNEklenecekKokSertifika)getElement()).encode (buffer, false);
                    codeLength += beforeLen +
                        buffer.encodeTagAndLength((short)0x0080,
                                                  (short)0x0020, 0, beforeLen);
                    // With a zero controlFlag the [0] branch returns here; otherwise control falls
                    // into the [1] case.
                    if (KokSertifikaTipi.controlFlag == 0) return codeLength;
                    // falls through when the control flag is set
                case _SILINECEKSERTIFIKA :
                    beforeLen = ((DepoASNSilinecekKokSertifika)getElement()).encode (buffer, false);
                    codeLength += beforeLen +
                        buffer.encodeTagAndLength((short)0x0080,
                                                  (short)0x0020, 1, beforeLen);
                    if (KokSertifikaTipi.controlFlag == 0) return codeLength;
                    break;
                // An unset or unknown choice identifier cannot be encoded.
                default:
                    throw new Asn1InvalidChoiceOptionException ();
            }
        } while (false);

        // Reached only after the [1] case breaks with a nonzero controlFlag.
        throw new Asn1InvalidChoiceOptionException ();
    }

    @Override
    public void print(PrintStream _out,
                        String _varName,
                        int _level) {
        // Prints the name with strings[3], then the chosen element one level deeper under the
        // label from getElemName, then a blank line.
        indent (_out, _level);
        _out.println (_varName + strings[3]);
        try {
            if (element != null) element.print(_out, getElemName(), _level + 1);
        }
        catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Built by the static block: indexes 0 to 2 are the labels getElemName returns, and 3 is the
     * suffix printed after the variable name.
     */
    private static final String[] strings;

    static {
        // each entry is decoded by XOR with a repeating five-value key
        String[] encoded = { "", "", "", "" };
        String[] s = new String[encoded.length];
        for ( int n = 0; n < encoded.length; n ++ ) {
            // XORs each character with the key value at its position modulo 5, then interns the
            // result.
            char[] c = encoded[n].toCharArray();
            for ( int i = 0; i < c.length; i ++ ) {
                switch (i % 5) {
                case 0: c [i] ^= 6; break;
                case 1: c [i] ^= 2; break;
                case 2: c [i] ^= 102; break;
                case 3: c [i] ^= 19; break;
                default: c [i] ^= 4; break;
                }
            }
            s[n] = new String(c).intern();
        }
        strings = s;

        setKey(KeyConstants.CipherKeys);
    }
}

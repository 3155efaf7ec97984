/*
 * Reads and writes a BER-encoded SEQUENCE of two required elements: a SignerRules followed by a
 * VerifierRules. Decoding matches or accepts the outer header, then decodes each element in order,
 * requiring a constructed universal SEQUENCE tag on both, and rejects a further SEQUENCE left
 * inside the bounds. Encoding runs in reverse: it writes verifierRules, then signerRules, then the
 * optional header sized from their total. The element-name strings used in errors and printing
 * come from a static table that is unmasked when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/*
    Asn1Type class that is a transformation of the following ASN.1 type:

SignerAndVerifierRules ::= SEQUENCE
	{
		signerRules SignerRules,
		verifierRules VerifierRules
	}
*/

public class SignerAndVerifierRules extends Asn1Type {

    private final static long serialVersionUID = 55L;

    public SignerRules signerRules;
    public VerifierRules verifierRules;



    /**
     * Both fields stay null until assigned or decoded, and encode throws while either is null.
     */
    public SignerAndVerifierRules() {
        init();
    }

    /**
    SignerAndVerifierRules constructor
     */
    public SignerAndVerifierRules(SignerRules signerRules_,
                                  VerifierRules verifierRules_) {

        signerRules = signerRules_;
        verifierRules = verifierRules_;
    }

    /**
     Initialize object
     */
    public void init() {
        // Decode calls this first, so a reused object starts each decode with both fields cleared.
        signerRules = null;
        verifierRules = null;
    }

    /**
     Decode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean expTag, int explicitTagLen) throws Asn1Exception, IOException {
        int explicitTagEnd;

    /* Check for explicit header */
        try {
            // With expTag set, matchTag consumes the outer SEQUENCE header and returns its end.
            // Otherwise the caller has already read the header and passes its length here.
            if (expTag) {
                explicitTagEnd = matchTag(buf, Asn1Tag.SEQUENCE);
            }
            else {
                explicitTagEnd = explicitTagLen;
            }
        }
        catch (Asn1Exception f) {
            throw f;
        }

    /* Initialize object */
        init();
        // The context limits the element reads below to the bounds of this sequence.
        Asn1BerDecodeContext con =
                new Asn1BerDecodeContext(buf, explicitTagEnd);
        IntHolder elmLen = new IntHolder();

    // Decode element signerRules
        try {
            // Class 0, form 32 and number 16 are the universal, constructed SEQUENCE tag. On a
            // match, its length is stored in elmLen. If no match, the required element is missing.
            if (!con.matchElemTag((short)0, (short)(32),
                    16, elmLen, false)) {
                throw new Asn1MissingRequiredException
                        (buf, elementNames[2]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        signerRules = new SignerRules();
        signerRules.decode(buf, true, elmLen.value);

    // Decode element verifierRules
        try {
            // The second element must directly follow the first, with the same tag check.
            if (!con.matchElemTag((short)0, (short)(32),
                    16, elmLen, false)) {
                throw new Asn1MissingRequiredException
                        (buf, elementNames[3]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        verifierRules = new VerifierRules();
        verifierRules.decode(buf, true, elmLen.value);

        // If bytes remain, another SEQUENCE tag there means an out-of-order or repeated element.
        // Any other tag is left unread.
        if (!con.expired()) {
            Asn1Tag tag;
            try {
                tag = buf.peekTag();
                if (tag.equals((short)0, (short)(32), 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     Encode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int len;

    // Encode element verifierRules
        if ((verifierRules != null)) {
            // The last element is encoded first and the header is added after the contents, so the
            // buffer fills from the end toward the front.
            len = verifierRules.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[0]);
        }

    // Encode element signerRules
        if ((signerRules != null)) {
            len += signerRules.encode(buf, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[1]);
        }

        if (explicit) {
            // The length counts both elements. For example, contents of 10 and 12 bytes give 22,
            // and a one-byte tag plus one-byte length makes 24. When explicit is false, the caller
            // adds the tag.
            len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    /**
     Print
     */
    @Override
    public void print(PrintStream strm, String valName, int level) {
        int nextLevel = level + 1;

        indent(strm, level);
        strm.println(valName + elementNames[5]);
        if (signerRules != null) {
            signerRules.print(strm, elementNames[4], nextLevel);
        }
        if (verifierRules != null) {
            verifierRules.print(strm, elementNames[6], nextLevel);
        }
        indent(strm, level); strm.println("");
    }

    /**
     * Indexed by position throughout this class, so the order of the table matters.
     */
    private final static String[] elementNames;

    static {
        String[] masked = { "", "", "", "", "", "", "" };
        String[] names = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            // Each entry is unmasked in place, keeping its index.
            names[i] = unmask(masked[i]);
        }
        elementNames = names;
        setKey(KeyConstants.CipherKeys);
    }

    // Reverses the position-dependent XOR applied to the stored strings
    private static String unmask(String s) {
        // Each char is XORed with a key chosen by its position modulo 5. Positions 3 and 4 share
        // the default key. Because XOR undoes itself, applying this twice returns the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 93;
                    break;
                case 1:
                    k = 36;
                    break;
                case 2:
                    k = 81;
                    break;
                default:
                    k = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        // intern returns the shared canonical instance of the result.
        return new String(chars).intern();
    }
}

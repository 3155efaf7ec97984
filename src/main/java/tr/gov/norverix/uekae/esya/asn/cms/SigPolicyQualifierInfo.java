/*
 * Represents a BER SEQUENCE made of a mandatory object identifier followed by an optional
 * open-type qualifier. The constructors accept the identifier either ready-made or as an int array
 * of arcs. decode requires the identifier tag first, takes any remaining element whole as the
 * qualifier, and rejects a second identifier. encode writes the qualifier before the identifier
 * and can wrap both in a SEQUENCE header. Both methods consult CMSVersion.flag, and print and the
 * exceptions draw labels from fieldNames.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigPolicyQualifierInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SigPolicyQualifierInfo() {
        init();
    }

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_, Asn1OpenType qualifier_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
        qualifier = qualifier_;
    }

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
    }

    /**
     * Builds the identifier from its integer arcs; the qualifier is kept as passed.
     */
    public SigPolicyQualifierInfo(int sigPolicyQualifierId_[], Asn1OpenType qualifier_) {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
        qualifier = qualifier_;
    }

    /**
     * Sets only the identifier, so qualifier keeps its default and encode omits it.
     */
    public SigPolicyQualifierInfo(int sigPolicyQualifierId_[]) {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
    }

    public void init() {
        sigPolicyQualifierId = null;
        qualifier = null;
    }

    public void decode(Asn1BerDecodeBuffer aDecBuf, boolean aReadTag, int implicitLen) throws Asn1Exception, IOException {
        int len = implicitLen;
        Asn1BerDecodeContext ctxt;
        IntHolder vlen;
        try {
            if (aReadTag)
                len = matchTag(aDecBuf, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        // Clears both fields before reading, so no earlier values survive a decode.
        init();
        ctxt = new Asn1BerDecodeContext(aDecBuf, len);
        vlen = new IntHolder();
        // Any break out of this block reaches the missing-required exception below, so only the
        // return path completes a decode.
        required: {
            // The identifier must come first, with universal primitive tag 6 (OBJECT IDENTIFIER).
            if (!ctxt.matchElemTag((short) 0, (short) 0, 6, vlen, false))
                break required;
            try {
                sigPolicyQualifierId = new Asn1ObjectIdentifier();
                sigPolicyQualifierId.decode(aDecBuf, true, vlen.value);
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
            // With a nonzero CMSVersion.flag, control leaves the block right after the identifier
            // and ends in the exception.
            if (CMSVersion.flag != 0)
                break required;
            try {
                if (!ctxt.expired()) {
                    // Whatever element remains becomes the qualifier. It is read with its own tag
                    // and length, so 0 is passed as the length.
                    qualifier = new Asn1OpenType();
                    qualifier.decode(aDecBuf, true, 0);
                }
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
            // A second OBJECT IDENTIFIER after the qualifier is rejected as out of order.
            if (!ctxt.expired()) {
                Asn1Tag tag = aDecBuf.peekTag();
                if (tag.equals((short) 0, (short) 0, 6))
                    throw new Asn1SeqOrderException();
            }
            return;
        }
        // fieldNames[4] supplies the component label for the exception.
        throw new Asn1MissingRequiredException(aDecBuf, fieldNames[4]);
    }

    /**
     * Content goes into the buffer before its header, so the qualifier is passed first and the
     * identifier ends up ahead of it in the output.
     */
    public int encode(Asn1BerEncodeBuffer aEncBuf, boolean ldebug) throws Asn1Exception {
        int len = 0;
        try {
            if (qualifier != null)
                len += qualifier.encode(aEncBuf, true);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        // A null identifier throws here, after any qualifier bytes are already in the buffer but
        // before a SEQUENCE header is added.
        if (sigPolicyQualifierId == null)
            throw new Asn1MissingRequiredException(fieldNames[3]);
        len += sigPolicyQualifierId.encode(aEncBuf, true);
        // Any nonzero CMSVersion.flag throws at this point, after both components have been
        // written.
        if (CMSVersion.flag != 0)
            throw new Asn1MissingRequiredException(fieldNames[3]);
        // When ldebug is true, the SEQUENCE header is added; for example, an 11-byte identifier
        // plus a 20-byte qualifier gives len 31, and a two-byte header makes 33.
        if (ldebug)
            len += aEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Prints varName with header label fieldNames[1], then the identifier under [0] and the
     * qualifier under [2], each one level deeper.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + fieldNames[1]);
        if (sigPolicyQualifierId != null)
            sigPolicyQualifierId.print(out, fieldNames[0], level + 1);
        if (qualifier != null)
            qualifier.print(out, fieldNames[2], level + 1);
        indent(out, level);
        out.println("");
    }

    public Asn1ObjectIdentifier sigPolicyQualifierId;
    public Asn1OpenType qualifier;
    private static final String[] fieldNames;
    static {
        // Fills slots 0 to 4 in order. state runs from -1 through 0, 1 and 2, and state 3 ends the
        // loop.
        String[] strings = new String[5];
        String s = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] strArray = s.toCharArray();
            int strArrayLen = strArray.length;
            int pos = 0;
            while (pos < strArrayLen) {
                int ch = strArray[pos];
                // XORs each character with one of five values chosen by its position modulo 5, so
                // the pattern repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        ch ^= 80;
                        break;

                    case 1:
                        ch ^= 90;
                        break;

                    case 2:
                        ch ^= 48;
                        break;

                    case 3:
                        ch ^= 106;
                        break;

                    default:
                        ch ^= 75;
                }
                strArray[pos] = (char) ch;
                pos++;
            }
            String decoded = new String(strArray).intern();
            strings[index] = decoded;
            switch (state) {
                case 0:
                    index = 2;
                    s = "";
                    state = 1;
                    continue;

                case 1:
                    index = 3;
                    s = "";
                    state = 2;
                    continue;

                case 2:
                    index = 4;
                    s = "";
                    state = 3;
                    continue;

                case 3:
                    break;

                default:
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
            break;
        }
        fieldNames = strings;
        // Runs after fieldNames has been assigned, as the last step of class initialisation.
        setKey(CipherKeys.key);
    }
}

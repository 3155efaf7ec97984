/*
 * Reads and writes a CRL bag as a two-element BER SEQUENCE: an object identifier followed by an
 * open-type value wrapped in an explicit context tag [0]. decode walks the elements in that order,
 * checks that no identifier follows the value, and consumes end-of-contents markers for indefinite
 * lengths. encode writes the same elements in reverse order, because the BER encode buffer is
 * filled from its end, and then adds the SEQUENCE header. A six-entry label table is built once
 * when the class loads and supplies field names for missing-field errors and for print.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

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

public class CRLBag
        extends Asn1Type {
    /**
     * Read from the universal primitive tag 6 (OBJECT IDENTIFIER); encode requires it to be
     * non-null.
     */
    public Asn1ObjectIdentifier crlId;
    /**
     * Kept as raw open-type content and carried inside an explicit [0] tag; encode requires it to
     * be non-null.
     */
    public Asn1OpenType crltValue;
    private static final long serialVersionUID = 55L;
    /**
     * Index 0 names the identifier in decode errors, indexes 1 and 2 name the value and the
     * identifier in encode errors, and print uses 3 for the header, 5 for the identifier and 4 for
     * the value.
     */
    private static final String[] crlBagLabels;

    static {
        // Runs a state machine from state -1: each pass turns the current s into chars, transforms
        // them, interns the result and stores it at index. The default case fills slot 0, cases 0
        // to 3 fill slots 1 to 4, and case 4 fills slot 5 and leaves the loop, so each of the six
        // slots is written exactly once.
        String[] labels = new String[6];
        String[] target = labels;
        int index = 0;
        String s = "";
        int state = -1;
        decodeLoop:
        while (true) {
            int j = state;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int m = 0;
            int n = length;
            char[] source = chars;
            int phase;
            // A one-character string goes straight to the transform; any other length checks first
            // whether characters remain, and each later return to phase 0 handles the single
            // character at position m.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = source;
                    int k = m;
                    while (true) {
                        char c = work[k];
                        int key;
                        // The key depends on the character position modulo 5; for example,
                        // position 7 gives 7 % 5 = 2 and so key 46.
                        switch (m % 5) {
                            case 0:
                                key = 123;
                                break;
                            case 1:
                                key = 72;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        work[k] = (char) (c ^ key);
                        m++;
                        if (n != 0) {
                            break;
                        }
                        work = source;
                        k = n;
                    }
                    phase = 1;
                    continue;
                }
                if (n <= m) {
                    String str = new String(source).intern();
                    switch (j) {
                        case 0:
                            target[index] = str;
                            target = labels;
                            index = 2;
                            s = "";
                            state = 1;
                            continue decodeLoop;
                        case 1:
                            target[index] = str;
                            target = labels;
                            index = 3;
                            s = "";
                            state = 2;
                            continue decodeLoop;
                        case 2:
                            target[index] = str;
                            target = labels;
                            index = 4;
                            s = "";
                            state = 3;
                            continue decodeLoop;
                        case 3:
                            target[index] = str;
                            target = labels;
                            index = 5;
                            s = "";
                            state = 4;
                            continue decodeLoop;
                        case 4:
                            target[index] = str;
                            break decodeLoop;
                        default:
                            target[index] = str;
                            target = labels;
                            index = 1;
                            s = "";
                            state = 0;
                            continue decodeLoop;
                    }
                }
                phase = 0;
            }
        }
        crlBagLabels = labels;
        // Runs once per class load, after the label table is stored.
        Asn1Type.setKey(KeyConstants.CipherKeys);
    }

    /**
     * Both fields start null; set them or call decode before encode.
     */
    public CRLBag() {
        this.init();
    }

    /**
     * Stores the given references as they are, without null checks.
     */
    public CRLBag(Asn1ObjectIdentifier crlId_, Asn1OpenType crltValue_) {
        this.crlId = crlId_;
        this.crltValue = crltValue_;
    }

    /**
     * Builds the identifier from its arc values, such as {1, 2, 840}.
     */
    public CRLBag(int[] crlId_, Asn1OpenType crltValue_) {
        this.crlId = new Asn1ObjectIdentifier(crlId_);
        this.crltValue = crltValue_;
    }

    /**
     * decode calls this first so that values from an earlier decode do not survive into the new
     * one.
     */
    public void init() {
        this.crlId = null;
        this.crltValue = null;
    }

    @Override
    public void decode(
            Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int i = PKCS12Attribute.validationFlag;
        int j = implicitLength;
        // With explicit set, the SEQUENCE header supplies the content length; otherwise the
        // caller's implicitLength bounds it, and -9999 marks an indefinite length.
        if (explicit)
            j = matchTag(buffer, Asn1Tag.SEQUENCE);
        this.init();
        // The context tracks where the sequence contents end, so matchElemTag and expired stop at
        // that boundary.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, j);
        IntHolder holder = new IntHolder();
        // The first element must carry universal tag 6; holder receives its length for the
        // identifier's decode.
        if (!context.matchElemTag((short) 0, (short) 0, 6, holder, false))
            throw new Asn1MissingRequiredException(buffer, crlBagLabels[0]);
        this.crlId = new Asn1ObjectIdentifier();
        this.crlId.decode(buffer, true, holder.value);
        if (i != 0) throw new Asn1MissingRequiredException(buffer, crlBagLabels[0]);

        // The second element must be context-specific constructed [0]; holder receives the wrapper
        // length, and the open type is then read inside it.
        if (!context.matchElemTag((short) 128, (short) 32, 0, holder, true))
            throw new Asn1MissingRequiredException(buffer);
        this.crltValue = new Asn1OpenType();
        this.crltValue.decode(buffer, true, 0);
        // An indefinite-length [0] wrapper ends with an end-of-contents marker that must be
        // consumed before the sequence can continue.
        if (holder.value == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
            if (i != 0) throw new Asn1MissingRequiredException(buffer);
        }
        // Another identifier left after the value means the elements are out of order, so this
        // rejects it.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
        // An indefinite-length outer SEQUENCE has its own end-of-contents marker to consume.
        if ((explicit) && (j == -9999))
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int i = PKCS12Attribute.validationFlag;
        int j = 0;
        // The value is written first because the buffer grows backwards; each step adds the bytes
        // it wrote to the running total j.
        if (this.crltValue == null)
            throw new Asn1MissingRequiredException(crlBagLabels[1]);
        int k = this.crltValue.encode(buffer, true);
        // For a value that encodes to 10 bytes, the [0] header adds 2, giving k = 12.
        k += buffer.encodeTagAndLength((short) 128, (short) 32, 0, k);
        j += k;
        if (i != 0) throw new Asn1MissingRequiredException(crlBagLabels[1]);

        if (this.crlId == null)
            throw new Asn1MissingRequiredException(crlBagLabels[2]);
        // Continuing the example, an 11-byte identifier brings j to 23, and a 2-byte SEQUENCE
        // header makes the return value 25.
        k = this.crlId.encode(buffer, true);
        j += k;
        if (i != 0)
            throw new Asn1MissingRequiredException(crlBagLabels[2]);
        // Without explicit, only the contents are counted, and the caller writes its own tag.
        if (explicit)
            j += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
        return j;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the header line, then each non-null field one level deeper, then an empty line at
        // the original indent.
        indent(_out, _level);
        _out.println(_varName + crlBagLabels[3]);
        if (this.crlId != null)
            this.crlId.print(_out, crlBagLabels[5], _level + 1);
        if (this.crltValue != null)
            this.crltValue.print(_out, crlBagLabels[4], _level + 1);
        indent(_out, _level);
        _out.println("");
    }
}

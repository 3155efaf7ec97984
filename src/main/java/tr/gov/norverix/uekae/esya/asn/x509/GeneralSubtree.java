/*
 * Represents one subtree of an X.509 name constraint (a required GeneralName base plus optional
 * non-negative minimum and maximum integers) and converts it to and from BER. decode reads the
 * fields in order base, [0] minimum, [1] maximum, after init has reset them to their defaults, and
 * rejects negative bounds or out-of-order tags. encode writes the same fields back, leaving out a
 * minimum of zero. print and the error texts both draw on the messages table, which the static
 * block fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GeneralSubtree extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required on encode; a null base makes encode throw before anything for it is written.
     */
    public GeneralName base;
    /**
     * Holds the DEFAULT-0 lower bound; a missing [0] element on decode leaves the 0 set by init.
     */
    public Asn1Integer minimum;
    /**
     * Optional upper bound; null means absent and nothing is written for it.
     */
    public Asn1Integer maximum;

    public GeneralSubtree() {
        init();
    }

    /**
     * Does not call init, so null arguments stay null, and a null minimum is then skipped by both
     * encode and print.
     */
    public GeneralSubtree(GeneralName base, Asn1Integer minimum, Asn1Integer maximum) {
        this.base = base;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * maximum keeps the field default of null, giving a subtree with no upper bound.
     */
    public GeneralSubtree(GeneralName base) {
        this.base = base;
        this.minimum = new Asn1Integer(0L);
    }

    public GeneralSubtree(GeneralName base, long minimum, long maximum) {
        this.base = base;
        this.minimum = new Asn1Integer(minimum);
        this.maximum = new Asn1Integer(maximum);
    }

    /**
     * Resets to the decoded defaults so fields from an earlier decode on the same object cannot
     * leak into the next one.
     */
    public void init() {
        base = null;
        minimum = new Asn1Integer(0L);
        maximum = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof GeneralSubtree))
            return false;

        GeneralSubtree other = (GeneralSubtree) obj;

        boolean equals = true;

        // Each field matches only if both sides are null or the non-null side equals the other, so
        // a null minimum differs from an explicit 0.
        equals = equals && (base == null && other.base == null || base != null && base.equals(other.base));
        equals = equals && (minimum == null && other.minimum == null || minimum != null && minimum.equals(other.minimum));
        equals = equals && (maximum == null && other.maximum == null || maximum != null && maximum.equals(other.maximum));

        return equals;
    }

    /**
     * Null fields add no term, which keeps this consistent with equals treating two nulls as
     * equal.
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;

        if (base != null)
            result = PRIME * result + base.hashCode();
        if (minimum != null)
            result = PRIME * result + minimum.hashCode();
        if (maximum != null)
            result = PRIME * result + maximum.hashCode();

        return result;
    }

    public void decode(Asn1BerDecodeBuffer _bd, boolean _explicit, int _implicitLen)
            throws Asn1Exception, IOException {
        boolean forceError = AlgorithmIdentifier.forceError;
        // With an explicit tag the SEQUENCE header is consumed and its length used; otherwise the
        // caller supplies the content length already read.
        int Len = _explicit ? matchTag(_bd, Asn1Tag.SEQUENCE) : _implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_bd,
                Len);
        IntHolder ah = new IntHolder();
        // An empty sequence has no base, so it fails with the message for a missing element.
        if (!ctx.expired()) {
            Asn1Tag ddt = _bd.peekTag();
            // any of the GeneralName choice tags starts the base element
            if (ddt.equals((short) 128, (short) 32, 0)
                    || ddt.equals((short) 128, (short) 0, 1)
                    || ddt.equals((short) 128, (short) 0, 2)
                    || ddt.equals((short) 128, (short) 32, 3)
                    || ddt.equals((short) 128, (short) 32, 4)
                    || ddt.equals((short) 128, (short) 32, 5)
                    || ddt.equals((short) 128, (short) 0, 6)
                    || ddt.equals((short) 128, (short) 0, 7)
                    || ddt.equals((short) 128, (short) 0, 8)) {
                base = new GeneralName();
                base.decode(_bd, true, ah.value);
                // While the shared AlgorithmIdentifier.forceError flag is set, decoding fails here
                // even after base has been read.
                if (forceError) {
                    throw new Asn1MissingRequiredException(_bd, messages[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(_bd, messages[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(_bd, messages[2]);
        }
        // A [0] element is read with implicit tagging, so the integer content uses the length held
        // in ah.
        if (ctx.matchElemTag((short) 128, (short) 0, 0, ah, true)) {
            minimum = new Asn1Integer();
            minimum.decode(_bd, false, ah.value);
            // Bounds must be zero or more; for example a decoded minimum of -1 throws a constraint
            // violation carrying that value.
            if (minimum.value < 0) {
                throw new Asn1ConsVioException(messages[1], minimum.value);
            }
        }
        if (ctx.matchElemTag((short) 128, (short) 0, 1, ah, true)) {
            maximum = new Asn1Integer();
            maximum.decode(_bd, false, ah.value);
            if (maximum.value < 0) {
                throw new Asn1ConsVioException(messages[3], maximum.value);
            }
        }
        // Any [0] or [1] still left means the optional fields came in the wrong order, for example
        // [1] 5 followed by [0] 2.
        if (!ctx.expired()) {
            Asn1Tag ddt = _bd.peekTag();
            if (ddt.equals((short) 128, (short) 0, 0) || ddt.equals((short) 128, (short) 0, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Fields are written last to first because the BER encode buffer grows backwards, so the
     * output reads base, minimum, maximum; dataLen sums each element's content and header lengths.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int dataLen = 0;
        if (null == maximum) {
        } else {
            if (maximum.value < 0) {
                throw new Asn1ConsVioException(messages[4], maximum.value);
            }
            int len = maximum.encode(_b, false);
            dataLen += len + _b.encodeTagAndLength((short) 128, (short) 0, 1, len);
        }
        if (null == minimum) {
        } else {
            // A minimum equal to its default of 0 is not written, so a subtree built with minimum
            // 0 encodes only base plus any maximum, while minimum 3 adds a [0] element.
            if (!minimum.equals(0L)) {
                if (minimum.value < 0) {
                    throw new Asn1ConsVioException(messages[5], minimum.value);
                }
                int len = minimum.encode(_b, false);
                dataLen += len + _b.encodeTagAndLength((short) 128, (short) 0, 0, len);
            }
        }
        if (null == base) {
            throw new Asn1MissingRequiredException(messages[6]);
        } else {
            dataLen += base.encode(_b, true);
        }
        // The shared forceError flag makes encoding fail only after every field has been written
        // to the buffer.
        if (AlgorithmIdentifier.forceError) {
            throw new Asn1MissingRequiredException(messages[6]);
        }
        // The SEQUENCE header wraps the total content length only when explicit tagging is
        // requested; implicit callers add their own tag.
        if (_explicit)
            dataLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
        return dataLen;
    }

    /**
     * Prints a header line, then each non-null field one indent level deeper, and ends with an
     * indented empty line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[9]);
        if (base != null)
            base.print(_out, messages[7], _level + 1);
        if (minimum != null)
            minimum.print(_out, messages[10], _level + 1);
        if (maximum != null)
            maximum.print(_out, messages[8], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Shared, read-only after class loading; slots 0 to 6 serve as error texts and 7 to 10 as
     * labels in print.
     */
    private static final String[] messages;

    // XOR-decodes the message table, then registers the runtime key
    static {
        String[] table = new String[11];
        String encoded = "";
        String[] target = table;
        int pos = 0;
        int partLen = -1;
        decoding:
        do {
            // Each pass turns one string into chars and XORs every char with a key chosen by its
            // position modulo 5.
            char[] buf = encoded.toCharArray();
            int len = buf.length;
            int index = 0;
            if (len > 0) do {
                char key;
                switch (index % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 7;
                        break;
                }
                buf[index] = (char) (buf[index] ^ key);
                ++index;
            } while (index < len);
            String decode = new String(buf).intern();
            // partLen acts as the state: it starts at -1, so the default branch fills slot 0, and
            // each following case stores into pos and moves to the next slot.
            switch (partLen) {
                case 0:
                    target[pos] = decode;
                    target = table;
                    pos = 2;
                    encoded = "";
                    partLen = 1;
                    break;
                case 1:
                    target[pos] = decode;
                    target = table;
                    pos = 3;
                    encoded = "";
                    partLen = 2;
                    break;
                case 2:
                    target[pos] = decode;
                    target = table;
                    pos = 4;
                    encoded = "";
                    partLen = 3;
                    break;
                case 3:
                    target[pos] = decode;
                    target = table;
                    pos = 5;
                    encoded = "";
                    partLen = 4;
                    break;
                case 4:
                    target[pos] = decode;
                    target = table;
                    pos = 6;
                    encoded = "";
                    partLen = 5;
                    break;
                case 5:
                    target[pos] = decode;
                    target = table;
                    pos = 7;
                    encoded = "";
                    partLen = 6;
                    break;
                case 6:
                    target[pos] = decode;
                    target = table;
                    pos = 8;
                    encoded = "";
                    partLen = 7;
                    break;
                case 7:
                    target[pos] = decode;
                    target = table;
                    pos = 9;
                    encoded = "";
                    partLen = 8;
                    break;
                case 8:
                    target[pos] = decode;
                    target = table;
                    pos = 10;
                    encoded = "";
                    partLen = 9;
                    break;
                case 9:
                    target[pos] = decode;
                    // Case 9 stores the eleventh string into slot 10 and leaves the loop, so all
                    // eleven slots are filled.
                    break decoding;
                default:
                    target[pos] = decode;
                    target = table;
                    pos = 1;
                    encoded = "";
                    partLen = 0;
                    break;
            }
        } while (true);
        // The table is published to the static field only once it is complete, and only then is
        // setKey called.
        messages = table;
        setKey(CryptoKeys.key);
    }

}

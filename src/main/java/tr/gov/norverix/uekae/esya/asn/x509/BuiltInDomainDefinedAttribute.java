/*
 * Holds one type/value pair of printable strings and converts it to and from BER as a SEQUENCE.
 * decode reads the type and then the value, each as a PrintableString element (universal tag 19),
 * and checks their lengths against 1..8 and 1..128. It rejects a third PrintableString as out of
 * order. encode checks the same bounds but writes value before type, because the buffer is filled
 * back to front, and then adds the SEQUENCE header when asked. equals and hashCode use both fields
 * and treat null as a value of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * BuiltInDomainDefinedAttribute ::= SEQUENCE {
 * type PrintableString(SIZE(1..8)),
 * value PrintableString(SIZE(1..128))
 * }
 */
public class BuiltInDomainDefinedAttribute extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Must hold 1 to 8 characters for encode and decode to succeed; it is null until set or
     * decoded.
     */
    public Asn1PrintableString type;
    public Asn1PrintableString value;

    //  Constructors

    public BuiltInDomainDefinedAttribute() {
        // Leaves both fields null, so encode fails with a missing-member error until both are set.
        init();
    }

    /**
     * Stores the given objects with no size check; the bounds are only enforced by encode and
     * decode.
     */
    public BuiltInDomainDefinedAttribute(Asn1PrintableString type, Asn1PrintableString value) {
        this.type = type;
        this.value = value;
    }

    /**
     * No length check happens here, so a nine-character type is accepted now and rejected later by
     * encode.
     */
    public BuiltInDomainDefinedAttribute(String type, String value) {
        this.type = new Asn1PrintableString(type);
        this.value = new Asn1PrintableString(value);
    }

    /**
     * decode calls this first, so a reused object does not keep fields from an earlier decode.
     */
    public void init() {

        type = null;

        value = null;
    }

    public boolean equals(Object obj) {

        if (this == obj)
            return true;


        // Each field must be null in both objects or equal by its own equals; any other class
        // gives false.
        if (obj instanceof BuiltInDomainDefinedAttribute) {
            BuiltInDomainDefinedAttribute other = (BuiltInDomainDefinedAttribute) obj;
            if (type == null) {
                if (other.type != null)
                    return false;
            } else {
                if (!type.equals(other.type))
                    return false;
            }

            if (value == null) {
                if (other.value != null)
                    return false;
            } else {
                if (!value.equals(other.value))
                    return false;
            }


            return true;
        } else {
            return false;
        }
    }

    /**
     * Null fields are skipped rather than hashed as zero, so an object with only type set hashes
     * to 31 + type.hashCode(); equal objects still get equal hashes.
     */
    public int hashCode() {

        final int PRIME = 31;
        int result = 1;
        if (type != null) {
            result = PRIME * result + type.hashCode();
        }
        if (value != null) {
            result = PRIME * result + value.hashCode();
        }

        return result;
    }

    // inherited abstract methods

    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {

        // When explicit, matchTag consumes the SEQUENCE tag and length and returns the content
        // length; otherwise the caller has already read the tag and passes the length in.
        int _implicitLen = 0;

        if (_explicit)
            _implicitLen = matchTag(_bb, Asn1Tag.SEQUENCE);
        else
            _implicitLen = implicitLen;

        init();

        // Bounds the member reads to _implicitLen bytes, so expired() can tell when the sequence
        // content is used up.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bb, _implicitLen);
        IntHolder _lenHolder = new IntHolder();

        // Matching member "type"
        {
            if (_context.matchElemTag((short) 0, (short) 0, 19, _lenHolder, false)) {

                type = new Asn1PrintableString();
                type.decode(_bb, true, _lenHolder.value);

                // A decoded type of "ABCDEFGHI" has length 9 and throws Asn1ConsVioException
                // carrying that length.
                if ((type.getLength() < 1)
                        || (type.getLength() > 8)) {
                    throw new Asn1ConsVioException(messages[6],
                            type.getLength());
                }

            } else
                throw new Asn1MissingRequiredException(_bb, messages[3]);
        }

        // Matching member "value"
        {
            if (_context.matchElemTag((short) 0, (short) 0, 19, _lenHolder, false)) {

                value = new Asn1PrintableString();
                value.decode(_bb, true, _lenHolder.value);

                if ((value.getLength() < 1)
                        || (value.getLength() > 128)) {
                    throw new Asn1ConsVioException(messages[4],
                            value.getLength());
                }

            } else
                throw new Asn1MissingRequiredException(_bb, messages[5]);

            // If content is left after value and the next tag is another PrintableString, it is an
            // extra member and is reported as a sequence order error; other trailing tags are not
            // checked here.
            if (!_context.expired()) {
                Asn1Tag _elemTag = _bb.peekTag();
                if (_elemTag.equals((short) 0, (short) 0,
                        19))
                    throw new Asn1SeqOrderException();
            }

        }
    }

    /**
     * Returns the number of bytes written, including the SEQUENCE header when _explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
            throws Asn1Exception {

        int _totalLen = 0;

        // Code member "value"
        if (value == null)
            throw new Asn1MissingRequiredException(messages[8]);

        if ((value.getLength() < 1)
                || (value.getLength() > 128)) {
            throw new Asn1ConsVioException(messages[10],
                    value.getLength());
        }

        _totalLen += value.encode(_bb, true);

        // Code member "type"
        if (type == null)
            throw new Asn1MissingRequiredException(messages[9]);

        if ((type.getLength() < 1)
                || (type.getLength() > 8)) {
            throw new Asn1ConsVioException(messages[7],
                    type.getLength());
        }

        _totalLen += type.encode(_bb, true);

        // With 10 bytes of member content, the header adds a one-byte tag and a one-byte length,
        // so 12 is returned.
        if (_explicit) /* user requested us to explicitly encode - add tag, length */
            _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    /**
     * Writes a header line at _level, each non-null field one level deeper, and then a closing
     * line at the same indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[2]);

        if (type != null)
            type.print(_out, messages[1], _level + 1);

        if (value != null)
            value.print(_out, messages[0], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Holds labels and error texts by index for the methods above; the static block fills all
     * eleven slots and calls setKey with CommonNameKeys.key before the array is assigned.
     */
    private static final String[] messages;

    static {
        String[] isb = new String[11];
        isb[0] = "";
        isb[1] = "";
        isb[2] = "";
        isb[3] = "";

        isb[4] = "";
        isb[5] = "";
        isb[6] = "";
        isb[7] = "";
        isb[8] = "";
        isb[9] = "";
        isb[10] = "";
        setKey(CommonNameKeys.key);
        messages = isb;
    }

}

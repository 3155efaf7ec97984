/*
 * Models an X.509 certificate extension as an ASN.1 SEQUENCE of an object identifier, an optional
 * criticality boolean and an octet-string value, and converts it to and from BER. Constructors or
 * init() fill the three public fields, encode() writes them, decode() refills them and print()
 * dumps them. After each required component, in both directions, a set
 * AlgorithmIdentifier.decodeFallThrough flag is turned into a missing-component error.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Extension extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier extnID;
    public Asn1Boolean critical;
    public Asn1OctetString extnValue;

    /**
     * Leaves extnID and extnValue null through init(), so encode() throws until both are assigned.
     */
    public Extension() {
        init();
    }

    /**
     * Stores the given objects as they are; a null critical is skipped by encode() and print().
     */
    public Extension(Asn1ObjectIdentifier extnID, Asn1Boolean critical, Asn1OctetString extnValue) {
        this.extnID = extnID;
        this.critical = critical;
        this.extnValue = extnValue;
    }

    /**
     * The two-argument forms set critical to false, the default value that encode() leaves out.
     */
    public Extension(Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) {
        this.extnID = extnID;
        this.critical = new Asn1Boolean(false);
        this.extnValue = extnValue;
    }

    public Extension(int extnID[], boolean critical, byte extnValue[]) {
        this.extnID = new Asn1ObjectIdentifier(extnID);
        this.critical = new Asn1Boolean(critical);
        this.extnValue = new Asn1OctetString(extnValue);
    }

    public Extension(int extnID[], byte extnValue[]) {
        this.extnID = new Asn1ObjectIdentifier(extnID);
        this.critical = new Asn1Boolean(false);
        this.extnValue = new Asn1OctetString(extnValue);
    }

    /**
     * Sets critical to false rather than null, so a decoded extension without a BOOLEAN still
     * reads as non-critical.
     */
    public void init() {
        this.extnID = null;
        this.critical = new Asn1Boolean(false);
        this.extnValue = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Extension)) {
            return false;
        }
        Extension other = (Extension) obj;
        if (extnID == null) {
            if (other.extnID != null) {
                return false;
            }
        } else if (!extnID.equals(other.extnID)) {
            return false;
        }
        if (critical == null) {
            if (other.critical != null) {
                return false;
            }
        } else if (!critical.equals(other.critical)) {
            return false;
        }
        if (extnValue == null) {
            return other.extnValue == null;
        }
        return extnValue.equals(other.extnValue);
    }

    @Override
    public int hashCode() {
        // Only non-null fields are mixed in, with multiplier 31. An all-null instance hashes to 1,
        // and one with only critical set, hashing to h, gives 31 + h.
        int result = 1;
        if (extnID != null) {
            result = 31 * result + extnID.hashCode();
        }
        if (critical != null) {
            result = 31 * result + critical.hashCode();
        }
        if (extnValue != null) {
            result = 31 * result + extnValue.hashCode();
        }
        return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implLen)
            throws Asn1Exception, IOException {
        int len;
        // When explicit, the SEQUENCE tag is read here and its length returned; otherwise the
        // caller passes the content length.
        if (explicit) {
            len = matchTag(binBuf, Asn1Tag.SEQUENCE);
        } else {
            len = implLen;
        }
        init();
        // The context limits later tag matches to len bytes, so the optional element is only
        // looked for inside this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(binBuf, len);
        IntHolder lenHolder = new IntHolder();
        // Tags 6, 1 and 4 are the universal OBJECT IDENTIFIER, BOOLEAN and OCTET STRING tags,
        // matched in that order.
        if (!context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            throw new Asn1MissingRequiredException(binBuf, messages[2]);
        }
        extnID = new Asn1ObjectIdentifier();
        extnID.decode(binBuf, true, lenHolder.value);
        if (AlgorithmIdentifier.decodeFallThrough) {
            throw new Asn1MissingRequiredException(binBuf, messages[2]);
        }
        // When the BOOLEAN is absent, critical keeps the false set by init().
        if (context.matchElemTag((short) 0, (short) 0, 1, lenHolder, false)) {
            critical = new Asn1Boolean();
            critical.decode(binBuf, true, lenHolder.value);
        }
        if (!context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            throw new Asn1MissingRequiredException(binBuf, messages[3]);
        }
        extnValue = new Asn1OctetString();
        extnValue.decode(binBuf, true, lenHolder.value);
        if (AlgorithmIdentifier.decodeFallThrough) {
            throw new Asn1MissingRequiredException(binBuf, messages[3]);
        }
        // Remaining content that starts with one of the three component tags means a repeated or
        // misplaced field; other trailing tags are left unread.
        if (!context.expired()) {
            Asn1Tag tag = binBuf.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) ||
                    tag.equals((short) 0, (short) 0, 1) ||
                    tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) throws Asn1Exception {
        int bytesEncoded = 0;
        // Components go in reverse order (value, flag, identifier) before the SEQUENCE header is
        // added over their summed length.
        if (extnValue == null) {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        bytesEncoded += extnValue.encode(binBuf, true);
        if (AlgorithmIdentifier.decodeFallThrough) {
            throw new Asn1MissingRequiredException(messages[0]);
        }
        // critical is written only when it is not false, since DER omits a value equal to its
        // DEFAULT.
        if (critical != null)
            if (!critical.equals(false)) {
                bytesEncoded += critical.encode(binBuf, true);
            }
        if (extnID == null) {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        bytesEncoded += extnID.encode(binBuf, true);
        if (AlgorithmIdentifier.decodeFallThrough) {
            throw new Asn1MissingRequiredException(messages[1]);
        }
        // When not explicit, only the content bytes are counted and no tag is written.
        if (explicit)
            bytesEncoded += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        return bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _indent, int _indentLevel) {
        // Prints the header, then each non-null field one level deeper under its own label, then
        // an empty line at the starting indent.
        indent(_out, _indentLevel);
        _out.println(_indent + messages[7]);
        if (extnID != null) {
            extnID.print(_out, messages[6], _indentLevel + 1);
        }
        if (critical != null) {
            critical.print(_out, messages[4], _indentLevel + 1);
        }
        if (extnValue != null) {
            extnValue.print(_out, messages[5], _indentLevel + 1);
        }
        indent(_out, _indentLevel);
        _out.println("");
    }

    // Stored strings are XOR-masked with a repeating five-value cycle.
    private static String unmask(String s) {
        // Character i is XORed with the mask for i % 5, and interning lets equal results share one
        // String.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Entries 0 and 1 are encode errors, 2 and 3 decode errors, 4 to 6 field labels and 7 the
     * print header.
     */
    private static final String messages[] = {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
    };

    static {
        // Runs at class load, after messages has been filled, and passes RuntimeKey.key to setKey.
        setKey(RuntimeKey.key);
    }
}

/*
 * Encodes and decodes, in BER, a two-element SEQUENCE: a KeyAgreeRecipientIdentifier followed by
 * an OCTET STRING that holds the encrypted key. It can also print the value as an indented tree.
 * decode fills the two public fields in order and throws when either is absent. encode requires
 * both fields to be non-null and writes them back to front. All labels and error texts come from
 * the recipientKeyStrings table, which is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientEncryptedKey extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Both fields are required: encode throws if either is null, while print simply skips a null
     * one.
     */
    public KeyAgreeRecipientIdentifier rid;
    public Asn1OctetString encryptedKey;

    /**
     * Leaves both fields null, so they must be assigned before encode is called.
     */
    public RecipientEncryptedKey() {
        this.init();
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid, Asn1OctetString encryptedKey) {
        this.rid = rid;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString so callers need not build one themselves.
     */
    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid, byte[] encryptedKey) {
        this.rid = rid;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

    public void init() {
        this.rid = null;
        this.encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implictTagLen) throws Asn1Exception, IOException {
        int _seqLen;
        Asn1Tag _t;
        Asn1BerDecodeContext _bc;
        IntHolder _implLen = new IntHolder();

        try {
            // With explicit set, the outer SEQUENCE tag is read here and its length is returned;
            // otherwise the caller has already consumed the tag and passes the content length in
            // implictTagLen.
            _seqLen = explicit ? this.matchTag(_b, Asn1Tag.SEQUENCE) : implictTagLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Clears both fields before reading, so no value from an earlier decode of this object
        // survives.
        this.init();
        // The context bounds reading to the SEQUENCE content length, so expired() reports when all
        // of its bytes have been read.
        _bc = new Asn1BerDecodeContext(_b, _seqLen);

        //
        // Element 0 of SEQUENCE
        //

        try {
            if (!_bc.expired()) {
                _t = _b.peekTag();

                // Tag class 0, form 32, number 16 is a universal constructed SEQUENCE, and class
                // 128, form 32, number 0 is context-specific constructed [0]. Any other tag, or an
                // empty SEQUENCE, means the required rid is missing.
                if ((_t.equals((short) 0, (short) 32, 16) == true) ||
                        (_t.equals((short) 128, (short) 32, 0) == true)) {
                    this.rid = new KeyAgreeRecipientIdentifier();
                    this.rid.decode(_b, true, _implLen.value);
                } else {
                    throw new Asn1MissingRequiredException(_b, recipientKeyStrings[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(_b, recipientKeyStrings[3]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        //
        // Element 1 of SEQUENCE
        //

        try {
            // Checks that the next element carries universal primitive tag 4 (OCTET STRING) and
            // puts its length in _implLen. encryptedKey is then decoded with explicit set, so it
            // reads its own tag.
            if (_bc.matchElemTag((short) 0, (short) 0, 4, _implLen, false)) {
                this.encryptedKey = new Asn1OctetString();
                this.encryptedKey.decode(_b, true, _implLen.value);
            } else {
                throw new Asn1MissingRequiredException(_b, recipientKeyStrings[5]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // If another OCTET STRING tag still follows inside the SEQUENCE, it is reported as an
        // order error; other leftover tags are not rejected here.
        if (!_bc.expired()) {
            _t = _b.peekTag();

            if (_t.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        //
        // Match end-of-contents marker for indefinite length encoding
        //

        if ((explicit == true) && (_seqLen == -9999)) {
            try {
                // A length of -9999 marks indefinite-length encoding, whose content ends with
                // end-of-contents octets; these must be consumed or they would be left in the
                // buffer for the next reader.
                this.matchTag(_b, Asn1Tag.EOC);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        // The buffer is filled from the end toward the start, so encryptedKey is encoded before
        // rid and the SEQUENCE header last, giving rid then encryptedKey in the output. Example: a
        // 16-byte key gives an 18-byte OCTET STRING; with a 30-byte rid the content is 48 bytes,
        // and an explicit header adds 2, returning 50.
        int _encodeLen, _totalLen = 0, _seqLen;

        if (this.encryptedKey != null) {
            _seqLen = this.encryptedKey.encode(_b, true);
            _totalLen += _seqLen;
        } else {
            throw new Asn1MissingRequiredException(recipientKeyStrings[7]);
        }

        if (this.rid != null) {
            _seqLen = this.rid.encode(_b, true);
            _totalLen += _seqLen;
        } else {
            throw new Asn1MissingRequiredException(recipientKeyStrings[6]);
        }

        // Without explicit the caller writes its own tag and length, so only the content length is
        // returned.
        if (explicit == true) {
            _encodeLen = _totalLen;
            _seqLen = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _encodeLen);
            _totalLen += _seqLen;
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _ps, String _fieldName, int nestingLevel) {
        indent(_ps, nestingLevel);
        // Prints a header line with the field name, then each non-null member one level deeper,
        // then a blank line at the original indent.
        _ps.println(_fieldName + recipientKeyStrings[2]);

        try {
            if (this.rid != null) {
                this.rid.print(_ps, recipientKeyStrings[0], nestingLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (this.encryptedKey != null) {
                this.encryptedKey.print(_ps, recipientKeyStrings[1], nestingLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_ps, nestingLevel);
        _ps.println("");
    }

    private static final String[] recipientKeyStrings;

    static {
        // Index use: 0 and 1 are the member labels for print, 2 is the header suffix, 3 to 5 are
        // the decode missing-element texts and 6 and 7 the encode ones.
        String[] temp = new String[8];
        String[] encoded = {"", "", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a repeating five-value key
            while (pos < chars.length) {
                int mask;
                // The mask depends on the position modulo 5; for example the character at position
                // 7 falls in case 2 and uses mask 124.
                switch (pos % 5) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            // Interning makes equal labels share a single String instance.
            temp[i] = new String(chars).intern();
        }
        recipientKeyStrings = temp;
        setKey(KeyHolder.key);
    }
}

/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE with two parts: a required OCTET STRING nonce and
 * an optional INTEGER ICV length that defaults to 12 and must lie between 12 and 16. decode
 * consumes the SEQUENCE header, resets the fields through init, reads the elements in order and
 * rejects a repeated or misplaced element. encode writes into a buffer that is filled from the
 * end, so it emits the elements in reverse order and adds the SEQUENCE header last. print writes
 * an indented text dump, and every label comes from the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class GCMParameters extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required nonce element; it stays null after init until a constructor or decode sets it, and
     * encode throws a missing-required error while it is null.
     */
    public Asn1OctetString aes_nonce;
    /**
     * ICV length; init sets it to 12, and both decode and encode accept only the values 12 through
     * 16.
     */
    public Asn1Integer aes_ICVlen;

    public GCMParameters() {
        init();
    }

    public GCMParameters(Asn1OctetString aes_nonce_, Asn1Integer aes_ICVlen_) {
        aes_nonce = aes_nonce_;
        aes_ICVlen = aes_ICVlen_;
    }

    /**
     * Both one-argument constructors supply the default ICV length of 12.
     */
    public GCMParameters(Asn1OctetString aes_nonce_) {
        aes_nonce = aes_nonce_;
        aes_ICVlen = new Asn1Integer(12);
    }

    public GCMParameters(byte[] aes_nonce_, long aes_ICVlen_) {
        aes_nonce = new Asn1OctetString(aes_nonce_);
        aes_ICVlen = new Asn1Integer(aes_ICVlen_);
    }

    public GCMParameters(byte[] aes_nonce_) {
        aes_nonce = new Asn1OctetString(aes_nonce_);
        aes_ICVlen = new Asn1Integer(12);
    }

    /**
     * decode calls this before it reads anything, so a reused object keeps no value from an
     * earlier decode, and input that has no INTEGER element leaves the length at 12.
     */
    public void init() {
        aes_nonce = null;
        aes_ICVlen = new Asn1Integer(12);
    }

    @Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _berEncoded, int _berOption)
            throws com.objsys.asn1j.runtime.Asn1Exception, IOException {
        // When _berEncoded is set, the SEQUENCE tag and length are consumed here, and _berOption
        // becomes the content length that bounds the element reads below; otherwise the caller
        // must pass that length.
        if (_berEncoded) {
            try {
                _berOption = matchTag(_buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }

            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        init();

        Asn1BerDecodeContext _ei = new Asn1BerDecodeContext(_buf, _berOption);
        com.objsys.asn1j.runtime.IntHolder _lenHolder = new com.objsys.asn1j.runtime.IntHolder();

        try {
            // The first element must carry universal tag 4 (OCTET STRING); any other tag ends
            // decoding with a missing-required error.
            if (_ei.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
                aes_nonce = new Asn1OctetString();
                aes_nonce.decode(_buf, true, _lenHolder.value);
            }

            else {
                throw new Asn1MissingRequiredException(_buf, messages[6]);
            }

            if (_algorithmsValues.controlFlag) {
                throw new Asn1MissingRequiredException(_buf, messages[6]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            // The INTEGER (universal tag 2) is optional; when the next tag differs, the default of
            // 12 set by init stays.
            if (_ei.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
                aes_ICVlen = new Asn1Integer();
                aes_ICVlen.decode(_buf, true, _lenHolder.value);
                // The nested tests pass only 12, 13, 14, 15 or 16; a decoded 11 or 17 throws a
                // constraint violation that carries the value.
                if (aes_ICVlen.value != 12 ) { if ( aes_ICVlen.value != 13 ) { if ( aes_ICVlen.value != 14 ) { if ( aes_ICVlen.value != 15 ) { if ( aes_ICVlen.value != 16 ) { throw new Asn1ConsVioException(messages[5], aes_ICVlen.value); } } } } }
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Content left after both fields whose tag is 4 or 2 means a field was repeated or out of
        // order, so it throws; content with any other tag is left unread.
        if (!_ei.expired()) {
            Asn1Tag _tag = _buf.peekTag();

            try {
                if (_tag.equals((short) 0, (short) 0, 4) || _tag.equals((short) 0, (short) 0, 2))
                    throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
            }

            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
    }

    /**
     * Returns the number of bytes written. For example, a 12-byte nonce takes 2+12=14 bytes and an
     * ICV length of 16 takes 3 (02 01 10), so the 17 content bytes plus a 2-byte SEQUENCE header
     * give 19.
     */
    @Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _berEncoded)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        int _aceReturn = 0;
        int _totalLen = 0;
        int _elemLen = 0;

        try {
            if (aes_ICVlen != null) {
                // A length that compares equal to the default 12 is left out, so only other values
                // are range-checked and written.
                if (!aes_ICVlen.equals(12)) {
                    if (aes_ICVlen.value != 12 ) { if ( aes_ICVlen.value != 13 ) { if ( aes_ICVlen.value != 14 ) { if ( aes_ICVlen.value != 15 ) { if ( aes_ICVlen.value != 16 ) { throw new Asn1ConsVioException(messages[1], aes_ICVlen.value); } } } } }
                    _elemLen = aes_ICVlen.encode(_buf, true);
                    _totalLen += _elemLen;
                    _elemLen = 0;
                }
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            if (aes_nonce != null) {
                _elemLen = aes_nonce.encode(_buf, true);
                _totalLen += _elemLen;
                _elemLen = 0;
                if (_algorithmsValues.controlFlag) {
                    throw new Asn1MissingRequiredException(messages[0]);
                }
            }

            else {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        // The SEQUENCE tag and length are written only when _berEncoded is set, and the return
        // value then includes them.
        if (_berEncoded) {
            _elemLen = _buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _totalLen);
            _totalLen += _elemLen;
        }

        _aceReturn = _totalLen;

        return _aceReturn;
    }

    /**
     * Prints the heading line, then each non-null field one level deeper, then a closing line at
     * the starting indent.
     */
    @Override
	public void print(java.io.PrintStream _out, java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + messages[4]);
            if (aes_nonce != null) aes_nonce.print(_out, messages[3], _level + 1);
        }

        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (aes_ICVlen != null) aes_ICVlen.print(_out, messages[2], _level + 1);
        }

        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        indent(_out, _level);
        _out.println("");
    }

private static final String[] messages;

static {
        // Unmask the stored message strings with a repeating XOR key.
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] mask = { 3, 43, 67, 35, 10 };
        messages = new String[encoded.length];
        // Each character is XORed with the mask entry at its position modulo 5, so the five values
        // repeat along the string; each result is interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask[pos % 5]);
            }
            messages[index] = new String(chars).intern();
        }
        setKey(KeySource.KEY);
}

}

/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE of three required INTEGERs, k1, k2 and k3, which
 * must appear in that order. decode consumes the SEQUENCE header, clears the fields through init,
 * then reads each integer in turn. Because all three use the same universal INTEGER tag, only
 * their position tells them apart. encode writes into a buffer that is filled from the end, so it
 * emits k3, k2, k1 and then the SEQUENCE header, and it throws as soon as one field is null. print
 * writes an indented text dump whose labels come from the static messages table.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class Pentanomial extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * All three fields are required; init sets them to null, and decode fills each one in order.
     */
    public Asn1Integer k1;
    public Asn1Integer k2;
    public Asn1Integer k3;

    public Pentanomial() {
        init();
    }

    public Pentanomial(Asn1Integer k1_, Asn1Integer k2_, Asn1Integer k3_) {
        k1 = k1_;
        k2 = k2_;
        k3 = k3_;
    }

    public Pentanomial(long k1_, long k2_, long k3_) {
        k1 = new Asn1Integer(k1_);
        k2 = new Asn1Integer(k2_);
        k3 = new Asn1Integer(k3_);
    }

    public void init() {
        k1 = null;
        k2 = null;
        k3 = null;
    }

    @Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _berEncoded, int _berOption)
            throws com.objsys.asn1j.runtime.Asn1Exception, IOException {
        // The flag is read once into a local, so all three element steps in this call see the same
        // value.
        boolean controlFlag = _algorithmsValues.controlFlag;

        // When _berEncoded is set, the SEQUENCE header is consumed here and _berOption becomes the
        // content length that bounds the reads; otherwise the caller must supply that length.
        if (_berEncoded) {
            try {
                _berOption = matchTag(_buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }

            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        // Clearing the fields first means a failed decode leaves nulls rather than values from an
        // earlier decode.
        init();

        Asn1BerDecodeContext _ei = new Asn1BerDecodeContext(_buf, _berOption);
        com.objsys.asn1j.runtime.IntHolder _lenHolder = new com.objsys.asn1j.runtime.IntHolder();

        try {
            // The first INTEGER (universal tag 2) becomes k1; since all three share this tag, a
            // reordered encoding still decodes, but the values land in the wrong fields.
            if (_ei.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
                k1 = new Asn1Integer();
                k1.decode(_buf, true, _lenHolder.value);
            }

            else {
                throw new Asn1MissingRequiredException(_buf, messages[3]);
            }

            if (controlFlag) {
                throw new Asn1MissingRequiredException(_buf, messages[3]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            if (_ei.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
                k2 = new Asn1Integer();
                k2.decode(_buf, true, _lenHolder.value);
            }

            else {
                // A SEQUENCE that holds only one INTEGER fails here, with the k2 message at index
                // 5.
                throw new Asn1MissingRequiredException(_buf, messages[5]);
            }

            if (controlFlag) {
                throw new Asn1MissingRequiredException(_buf, messages[5]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            if (_ei.matchElemTag((short) 0, (short) 0, 2, _lenHolder, false)) {
                k3 = new Asn1Integer();
                k3.decode(_buf, true, _lenHolder.value);
            }

            else {
                // A SEQUENCE that holds two INTEGERs fails here, with the message at index 4.
                throw new Asn1MissingRequiredException(_buf, messages[4]);
            }

            if (controlFlag) {
                throw new Asn1MissingRequiredException(_buf, messages[4]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        // A fourth INTEGER left in the content throws a sequence-order error; trailing content
        // with any other tag is left unread.
        if (!_ei.expired()) {
            Asn1Tag _tag = _buf.peekTag();

            try {
                if (_tag.equals((short) 0, (short) 0, 2))
                    throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
            }

            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
    }

    /**
     * Returns the number of bytes written. For example, k1=1, k2=3 and k3=8 each encode in 3
     * bytes, so the 9 content bytes plus a 2-byte SEQUENCE header give 11.
     */
    @Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _berEncoded)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        boolean controlFlag = _algorithmsValues.controlFlag;
        int _aceReturn = 0;
        int _totalLen = 0;
        int _elemLen = 0;

        try {
            // k3 is written first because the buffer grows toward the front, which puts k1 first
            // in the output.
            if (k3 != null) {
                _elemLen = k3.encode(_buf, true);
                _totalLen += _elemLen;
                _elemLen = 0;
                if (controlFlag) {
                    throw new Asn1MissingRequiredException(messages[2]);
                }
            }

            else {
                throw new Asn1MissingRequiredException(messages[2]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            if (k2 != null) {
                _elemLen = k2.encode(_buf, true);
                _totalLen += _elemLen;
                _elemLen = 0;
                if (controlFlag) {
                    throw new Asn1MissingRequiredException(messages[1]);
                }
            }

            else {
                throw new Asn1MissingRequiredException(messages[1]);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            if (k1 != null) {
                _elemLen = k1.encode(_buf, true);
                _totalLen += _elemLen;
                _elemLen = 0;
                if (controlFlag) {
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

        // The header is added only when _berEncoded is set, and the returned length then includes
        // it.
        if (_berEncoded) {
            _elemLen = _buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _totalLen);
            _totalLen += _elemLen;
        }

        _aceReturn = _totalLen;

        return _aceReturn;
    }

    /**
     * Prints the heading line, then k1, k2 and k3 one level deeper in that order, skipping any
     * that are null, then a closing brace at the starting indent.
     */
    @Override
	public void print(java.io.PrintStream _out, java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + messages[8]);
            if (k1 != null) k1.print(_out, messages[7], _level + 1);
        }

        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (k2 != null) k2.print(_out, messages[9], _level + 1);
        }

        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (k3 != null) k3.print(_out, messages[6], _level + 1);
        }

        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        indent(_out, _level);
        _out.println("}");
    }

private static final String[] messages;

static {
        // Unmask the stored message strings with a repeating XOR key.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        int[] mask = { 123, 2, 126, 49, 45 };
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

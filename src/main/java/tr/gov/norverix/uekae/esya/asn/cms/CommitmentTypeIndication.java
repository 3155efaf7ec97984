/*
 * Encodes and decodes, in BER, a SEQUENCE holding a required object identifier followed by an
 * optional SEQUENCE OF qualifiers, and hands the qualifiers to
 * CommitmentTypeIndication_commitmentTypeQualifier. decode resets both fields through init and
 * then reads the components in order. encode writes the components in reverse and adds the
 * SEQUENCE header last. print writes an indented dump whose labels come from the static strings
 * table, which is filled when the class loads, just before setKey is called.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CommitmentTypeIndication extends Asn1Type {
    /**
     * Required: decode throws when it is absent, and encode throws when it is null.
     */
    public Asn1ObjectIdentifier commitmentTypeId;
    /**
     * Optional: null leaves the component out of the encoding, and decode leaves it null when the
     * next element is not a constructed SEQUENCE.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier;

    private static final long serialVersionUID = 55L;

    /**
     * Leaves both fields null, so encode throws until commitmentTypeId is set.
     */
    public CommitmentTypeIndication() {
        init();
    }

    public CommitmentTypeIndication (Asn1ObjectIdentifier commitmentTypeId_, CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier_) {
        commitmentTypeId = commitmentTypeId_;
        commitmentTypeQualifier = commitmentTypeQualifier_;
    }

    public CommitmentTypeIndication (Asn1ObjectIdentifier commitmentTypeId_) {
        commitmentTypeId = commitmentTypeId_;
    }

    /**
     * Wraps the arc array in a new Asn1ObjectIdentifier; passing a null qualifier omits it from
     * the encoding.
     */
    public CommitmentTypeIndication (int[] commitmentTypeId_, CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier_) {
        commitmentTypeId = new Asn1ObjectIdentifier(commitmentTypeId_);
        commitmentTypeQualifier = commitmentTypeQualifier_;
    }

    public CommitmentTypeIndication (int[] commitmentTypeId_) {
        commitmentTypeId = new Asn1ObjectIdentifier(commitmentTypeId_);
    }

    public void init () {
        commitmentTypeId = null;
        commitmentTypeQualifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {
        // With explicit set, the outer SEQUENCE tag is matched and its length is read from the
        // buffer; otherwise the caller has already consumed the tag and passes the content length
        // in implicitLen.
        int len = (explicit) ? matchTag(_decodeBuffer, Asn1Tag.SEQUENCE) : implicitLen;
        // Clears earlier values so that a reused object never keeps a qualifier from a previous
        // decode when the new input lacks one.
        init();

        // The context tracks how many of the len content bytes remain, and the expired checks
        // below rely on that count.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, len);
        IntHolder len_holder = new IntHolder();

        // Decode each component, based on tag value
        if (_context.matchElemTag((short)0, (short)0, 6, len_holder, false)) {
            // Universal primitive tag 6 is OBJECT IDENTIFIER; len_holder now carries its content
            // length.
            commitmentTypeId = new Asn1ObjectIdentifier();
            commitmentTypeId.decode(_decodeBuffer, true, len_holder.value);
        } else {
            // The identifier must come first, so empty content or any other leading tag ends
            // decoding with this labelled error.
            throw new Asn1MissingRequiredException(_decodeBuffer, strings[3]);
        }
        // Universal constructed tag 16 is SEQUENCE, so only a qualifier list in this position is
        // taken; any other next element leaves the field null.
        if (_context.matchElemTag((short)0, (short)32, 16, len_holder,false)) {
            commitmentTypeQualifier = new CommitmentTypeIndication_commitmentTypeQualifier();
            commitmentTypeQualifier.decode(_decodeBuffer, true, len_holder.value);
        }
        // When bytes remain after both components, seeing either known tag again means a repeated
        // or misordered component and is rejected; an element with any other tag does not raise
        // here.
        if (!_context.expired()) {
            Asn1Tag tag = _decodeBuffer.peekTag();
            if (tag.equals((short)0, (short)0, 6) || tag.equals((short)0, (short)32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception {
        int _totallen = 0;
        // The encode buffer is filled back to front, so the last component is written first, and
        // each returned byte count is added to the content length.
        if (commitmentTypeQualifier != null)
            _totallen += commitmentTypeQualifier.encode(_bb, true);
        if (commitmentTypeId != null)
            _totallen += commitmentTypeId.encode(_bb, true);
        else
            throw new Asn1MissingRequiredException(strings[4]);
        // The SEQUENCE tag and length go in only after the content, because the length is the sum
        // collected above; with explicit false the caller supplies the tag.
        if (explicit)  _totallen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);

        return _totallen;
    }

    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        // Prints the name with a label from strings, then each present field one level deeper.
        indent(_out, _level);  _out.println(_varName + strings[2]);
        if (commitmentTypeId != null)
            commitmentTypeId.print(_out, strings[1], _level+1);
        if (commitmentTypeQualifier != null)
            commitmentTypeQualifier.print(_out, strings[0], _level+1);
        indent(_out, _level);  _out.println("");
    }

    /**
     * Labels and error texts used by decode, encode and print, filled once when the class loads.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings, then installs the cipher key
    static {
        // Each character is XORed with a key value chosen by its position modulo 5, and each
        // result is interned before setKey receives CipherKeys.key.
        String[] encoded = { "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int ix = 0; ix < chars.length; ix++) {
                chars[ix] = (char)(chars[ix] ^ (ix % 5 == 0 ? 0x35 : (ix % 5 == 1 ? 0x6c : (ix % 5 == 2 ? 0x3a : (ix % 5 == 3 ? 0x22 : 0x1)))));
            }
            strs[index] = new String(chars).intern();
        }
        strings = strs;
        setKey(CipherKeys.key);
    }
}

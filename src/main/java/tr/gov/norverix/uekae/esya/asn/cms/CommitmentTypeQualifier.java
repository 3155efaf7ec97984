/*
 * Encodes and decodes a BER SEQUENCE of a required object identifier followed by a required
 * open-type value whose tag is not checked. decode resets the fields through init, reads the
 * identifier, and then takes the next complete element as the qualifier. encode writes the
 * qualifier first and the identifier second, because the buffer is filled back to front. print
 * dumps both fields with labels from the static strings table.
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

public class CommitmentTypeQualifier extends Asn1Type {
    /**
     * Required in both directions: decode throws unless the first element has universal tag 6, and
     * encode throws when this is null.
     */
    public Asn1ObjectIdentifier commitmentTypeIdentifier;
    /**
     * Accepts an element of any tag, and is just as required as the identifier.
     */
    public Asn1OpenType qualifier;

    private static final long serialVersionUID = 55L;

    /**
     * Both fields start null, so encode throws until each one is set.
     */
    public CommitmentTypeQualifier() {
        init();
    }

    public CommitmentTypeQualifier (Asn1ObjectIdentifier commitmentTypeIdentifier_, Asn1OpenType qualifier_) {
        commitmentTypeIdentifier = commitmentTypeIdentifier_;
        qualifier = qualifier_;
    }

    public CommitmentTypeQualifier (int[] commitmentTypeIdentifier_, Asn1OpenType qualifier_) {
        commitmentTypeIdentifier = new Asn1ObjectIdentifier(commitmentTypeIdentifier_);
        qualifier = qualifier_;
    }

    public void init () {
        commitmentTypeIdentifier = null;
        qualifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {
        int len = (explicit) ? matchTag(_decodeBuffer, Asn1Tag.SEQUENCE) : implicitLen;
        // Clears earlier values, so a failed decode leaves no stale field from a previous use.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, len);
        IntHolder len_holder = new IntHolder();

        // Decode each component, based on tag value
        if (_context.matchElemTag((short)0, (short)0, 6, len_holder, false)) {
            commitmentTypeIdentifier = new Asn1ObjectIdentifier();
            commitmentTypeIdentifier.decode(_decodeBuffer, true, len_holder.value);
        } else {
            // A missing or misplaced identifier fails here with a labelled error.
            throw new Asn1MissingRequiredException(_decodeBuffer, strings[0]);
        }
        // Whatever element comes next is taken as the qualifier, whatever its tag; if the content
        // is used up right after the identifier, decoding fails because the qualifier is required.
        if (!_context.expired()) {
            qualifier = new Asn1OpenType();
            qualifier.decode(_decodeBuffer, true, 0);
        } else {
            // This error carries no label text, unlike the identifier case above.
            throw new Asn1MissingRequiredException(_decodeBuffer);
        }
        // A second OBJECT IDENTIFIER after the qualifier is treated as a sequence-order error;
        // other trailing tags do not raise here.
        if (!_context.expired()) {
            Asn1Tag tag = _decodeBuffer.peekTag();
            if (tag.equals((short)0, (short)0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception {
        int _totallen = 0;
        // The qualifier is encoded before the identifier because the buffer is filled from the
        // end, which places it after the identifier in the output.
        if (qualifier != null)
            _totallen += qualifier.encode(_bb, true);
        else
            throw new Asn1MissingRequiredException(strings[4]);
        if (commitmentTypeIdentifier != null)
            _totallen += commitmentTypeIdentifier.encode(_bb, true);
        else
            throw new Asn1MissingRequiredException(strings[5]);
        // The SEQUENCE header wraps the summed content length and is added only when explicit is
        // set.
        if (explicit)  _totallen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);

        return _totallen;
    }

    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        // Prints the name, then each present field one level deeper, then a closing line at the
        // original indent.
        indent(_out, _level);  _out.println(_varName + strings[2]);
        if (commitmentTypeIdentifier != null)
            commitmentTypeIdentifier.print(_out, strings[3], _level+1);
        if (qualifier != null)
            qualifier.print(_out, strings[1], _level+1);
        indent(_out, _level);  _out.println("");
    }

    /**
     * Six entries, indexed directly by decode, encode and print for error and field labels, and
     * filled once when the class loads.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings, then installs the cipher key
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int ix = 0; ix < chars.length; ix++) {
                chars[ix] = (char)(chars[ix] ^ (ix % 5 == 0 ? 0x45 : (ix % 5 == 1 ? 0x6a : (ix % 5 == 2 ? 0x69 : (ix % 5 == 3 ? 0x41 : 0xf)))));
            }
            strs[index] = new String(chars).intern();
        }
        strings = strs;
        setKey(CipherKeys.key);
    }
}

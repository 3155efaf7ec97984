/*
 * Holds a content-hints value: an optional UTF8String description, which must have at least one
 * character, followed by a required object identifier for the content type. decode reads the two
 * elements inside a SEQUENCE in that order. encode writes them back through a buffer that fills
 * from the end, so the type is written first. The description's length limit is checked on both
 * paths, and the content type's presence check also reads the shared CMSVersion.flowFlag;
 * elementNames supplies the labels for exceptions and print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ContentHints extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Optional element; null means it is absent from the encoding.
     */
    public Asn1UTF8String contentDescription;
    /**
     * Required element; encode throws if it is null.
     */
    public Asn1ObjectIdentifier contentType ;

    /**
     * Indices 0 and 1 label decode errors, 2 and 3 encode errors, and 4 to 6 the print output.
     */
    private static final String[] elementNames;

    static {
        // names are stored XOR-encoded with a five-value key cycle
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        String[] names = new String[7];

        // Same position-modulo-5 XOR decoding for every entry; each label is decoded on its own,
        // starting again from the first key.
        for (int n = 0; n < encoded.length; n++) {
            char[] ca = encoded[n].toCharArray();
            for (int i = 0; i < ca.length; i++) {
                int k;
                switch (i % 5) {
                    case 0:
                        k = 120;
                        break;
                    case 1:
                        k = 4;
                        break;
                    case 2:
                        k = 81;
                        break;
                    case 3:
                        k = 89;
                        break;
                    default:
                        k = 71;
                        break;
                }
                ca[i] = (char) (ca[i] ^ k);
            }
            names[n] = new String(ca).intern();
        }

        elementNames = names;

        setKey(CipherKeys.key);
    }

    /**
     * Leaves both elements null.
     */
    public ContentHints() {
        init();
    }

    public ContentHints(Asn1UTF8String contentDescription_,
                        Asn1ObjectIdentifier  contentType_) {
        contentDescription  = contentDescription_;
        contentType     = contentType_;
    }

    /**
     * Leaves contentDescription null, so the encoding carries only the content type.
     */
    public ContentHints(Asn1ObjectIdentifier contentType_) {
        contentType = contentType_;
    }

    /**
     * Builds both runtime objects from plain values, e.g. an int[] of arc numbers becomes the OID
     * with those arcs.
     */
    public ContentHints(String contentDescription_,
                        int[] contentType_) {
        contentDescription  = new Asn1UTF8String(contentDescription_);
        contentType     = new Asn1ObjectIdentifier(contentType_);
    }

    /**
     * Leaves contentDescription null, as the Asn1ObjectIdentifier-only constructor does.
     */
    public ContentHints(int[] contentType_) {
        contentType     = new Asn1ObjectIdentifier(contentType_);
    }

    /**
     * Clears both elements; decode calls it so that an absent description stays null instead of
     * keeping an earlier value.
     */
    public void init() {
        contentDescription  = null;
        contentType     = null;
    }

    /**
     * <p>Overrides <code>Asn1Type.decode()</code>.</p>
     *
     * @param _b the buffer from which to decode the type.
     * @exception Asn1Exception if an ASN.1 error occurs decoding the
     *                          value.
     * @exception IOException if an I/O error occurs.
     * @see Asn1SeqOrderException
     * @see Asn1ConsVioException
     * @see Asn1BerDecodeContext
     */
    @Override
    public void decode(Asn1BerDecodeBuffer	_b,
                       boolean	_explicit,
                       int		tlen)
                    throws Asn1Exception, IOException {
        int	ret;

        if (_explicit)
            try{
                ret = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception	_e) {
                throw _e;
            }
        else ret = tlen;

        init();

        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, ret);
        IntHolder _l1 = new IntHolder();

        try {
            // Universal primitive tag 12 is UTF8String; if the next tag does not match, the
            // description is treated as absent and decoding moves on to the content type.
            if (_c.matchElemTag((short) 0, (short) 0, 12, _l1, false)) {
                contentDescription = new Asn1UTF8String();
                contentDescription.decode(_b, true, _l1.value);

                // Example: an empty string gives length 0 and is rejected; a one-character string
                // gives 1 and passes.
                int _l = contentDescription.getLength();
                if (!(_l >= 1))
                    throw new Asn1ConsVioException(
                            elementNames[0], _l);
            }
        } catch (Asn1Exception	_e) {
                throw _e;
        }

        try {
            // Universal primitive tag 6 is OBJECT IDENTIFIER.
            if (_c.matchElemTag((short) 0, (short) 0, 6, _l1, false)) {
                contentType = new Asn1ObjectIdentifier();
                contentType.decode(_b, true, _l1.value);
                // a non-zero flag makes the element count as missing
                if (CMSVersion.flowFlag != 0)
                    throw new Asn1MissingRequiredException(_b, elementNames[1]);
            } else throw new Asn1MissingRequiredException(_b, elementNames[1]);
        } catch (Asn1Exception	_e) {
                throw _e;
        }

        try {
            // Leftover content is accepted unless its next tag is another UTF8String or OID, which
            // would mean a repeated or misplaced element.
            if (!_c.expired()) {
                Asn1Tag	_t = _b.peekTag();

                if (_t.equals((short) 0, (short) 0, 12) || _t.equals((short) 0, (short) 0, 6))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception	_e) {
                throw _e;
        }

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer	_b,
                      boolean	_explicit)
                        throws Asn1Exception {
        int _aw = 0;

        // Written first because the buffer fills backwards, so on the wire it ends up after the
        // description.
        try {
            if (contentType != null) {
                _aw += contentType.encode(_b, true);
                // a non-zero flag makes the element count as missing
                if (CMSVersion.flowFlag != 0)
                    throw new Asn1MissingRequiredException(
                            elementNames[2]);
            } else throw new Asn1MissingRequiredException(
                    elementNames[2]);
        } catch (Asn1Exception	_e) {
                throw _e;
        }

        try {
            if (contentDescription != null) {
                // Runs the same at-least-one check as decode before writing, so a description that
                // decode would reject is never written.
                int _l = contentDescription.getLength();
                if (!(_l >= 1))
                    throw new Asn1ConsVioException(
                            elementNames[3], _l);

                _aw += contentDescription.encode(_b, true);
            }

        } catch (Asn1Exception	_e) {
               throw _e;
        }

        // The header length is the sum of both elements' encodings, held in _aw.
        if (_explicit)
            _aw += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _aw);

            return _aw;
    }

    /**
     * Prints the value of this <code>Asn1Type</code>.
     * This is a formatted, human readable representation of the internal
     * field values.
     *
     * @param _out the <code>PrintStream</code> to which the output
     *        will be sent.
     * @param _varName a string to preceed the output.
     * @param _level indentation level.
     * @exception None.
     */
    @Override
    public void print(PrintStream _out,
                      String _varName,
                      int _level)  {

        try {
            indent(_out, _level);
            // Each non-null element follows one level deeper: first the description, then the
            // content type.
            _out.println(_varName + elementNames[6]);

            if (contentDescription != null) {
                contentDescription.print(_out, elementNames[4], _level + 1);
            }
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }

        try {
            if (contentType != null) {
                contentType.print(_out, elementNames[5], _level + 1);
            }
        } catch (Asn1ConsVioException _e) {
            throw _e;
        }
        indent(_out, _level);
        _out.println("");
    }
}

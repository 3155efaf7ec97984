/*
 * Holds one encrypted-content record as three ASN.1 values and converts it to and from BER: a
 * content-type object identifier, the content-encryption algorithm, and optional encrypted bytes
 * carried under context tag [0]. decode clears the fields, then reads the components in that order
 * from a SEQUENCE. encode writes them in reverse order into a buffer filled from its end, summing
 * their lengths so the outer SEQUENCE header can be added last. print writes an indented dump of
 * whichever fields are set, and all three methods take their labels and error texts from the
 * _messages table built by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class EncryptedContentInfo
extends Asn1Type
{
    private static final long serialVersionUID = 55;

    // Fields
    public Asn1ObjectIdentifier contentType;
    /**
     * Required in both directions: if it is null, encode throws Asn1MissingRequiredException, and
     * decode throws the same when the SEQUENCE tag is not found in second position.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier contentEncryptionAlgorithm;
    /**
     * Optional: stays null when the [0] element is absent on decode, and is then left out of the
     * encoding entirely.
     */
    public Asn1OctetString encryptedContent;

    // Constructors
    public EncryptedContentInfo () {
        init ();
    }

    public EncryptedContentInfo (
        Asn1ObjectIdentifier contentType_,
        tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier contentEncryptionAlgorithm_,
        Asn1OctetString encryptedContent_
    )
    {
        contentType = contentType_;
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        encryptedContent = encryptedContent_;
    }

    /**
     * Leaves encryptedContent at its default null, so encode emits only the two required
     * components.
     */
    public EncryptedContentInfo (
        Asn1ObjectIdentifier contentType_,
        tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier contentEncryptionAlgorithm_
    )
    {
        contentType = contentType_;
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    }

    /**
     * Builds the identifier from its arc numbers and wraps the raw bytes in an octet string, so
     * callers need not create the runtime types themselves.
     */
    public EncryptedContentInfo (
        int[] contentType_,
        tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier contentEncryptionAlgorithm_,
        byte[] encryptedContent_
    )
    {
        contentType = new Asn1ObjectIdentifier (contentType_);
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        encryptedContent = new Asn1OctetString (encryptedContent_);
    }

    public EncryptedContentInfo (
        int[] contentType_,
        tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier contentEncryptionAlgorithm_
    )
    {
        contentType = new Asn1ObjectIdentifier (contentType_);
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    }

    // Methods
    public void init () {
        // Clears every field so a reused object keeps nothing from an earlier decode; decode
        // relies on this so the optional field reads as null when its element is absent.
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b, boolean _explicit,
        int _len)
        throws Asn1Exception, java.io.IOException
    {
        // Check explicit tag; the matched tag supplies the sequence length
        try {
            if (_explicit) {
                // Only in explicit mode is the SEQUENCE header read here; otherwise the caller has
                // already consumed the header and passes its length in _len.
                _len = matchTag (_b, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception ex) { throw ex; } finally { }

        // Initialize
        init ();

        // Create decode context
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, _len);

        // Decode components of sequence
        IntHolder _elemLen = new IntHolder ();
        // The single-pass loop exists only so that break can skip the out-of-order check once the
        // context reports that this sequence's bytes are used up.
        do {

            // Decode required component
            try {
                // Universal primitive tag 6 is OBJECT IDENTIFIER; any other tag in first position
                // means the required field is missing. The matched element's length comes back
                // through _elemLen.
                if (_context.matchElemTag ((short)0,
                  (short)0, 6, _elemLen, false)) {
                    contentType = new Asn1ObjectIdentifier ();
                    contentType.decode (_b, true, _elemLen.value);
                    if (CMSVersion.flag != 0)
                        throw new Asn1MissingRequiredException
                            (_b, _messages[6]);
                } else {
                    throw new Asn1MissingRequiredException
                        (_b, _messages[6]);
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

            // Decode required component
            try {
                // Universal constructed tag 16 is SEQUENCE, the form the algorithm identifier
                // takes.
                if (_context.matchElemTag ((short)0,
                  (short)32, 16, _elemLen, false)) {
                    contentEncryptionAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier ();
                    contentEncryptionAlgorithm.decode (_b, true, _elemLen.value);
                    if (CMSVersion.flag != 0)
                        throw new Asn1MissingRequiredException
                            (_b, _messages[7]);
                } else {
                    throw new Asn1MissingRequiredException
                        (_b, _messages[7]);
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

            // Decode optional component
            try {
                // Context-specific primitive tag [0]. The octet string is implicitly tagged, so it
                // is decoded with _explicit false using the length taken from this tag; if the tag
                // is absent, the field stays null from init.
                if (_context.matchElemTag ((short)128,
                  (short)0, 0, _elemLen, true)) {
                    encryptedContent = new Asn1OctetString ();
                    encryptedContent.decode (_b, false, _elemLen.value);
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

            // Check if parse has extended past the expected length
            if (_context.expired ()) {
                break;
            }

            // Peek at next tag to see if it is out of sequence
            Asn1Tag _nextTag = _b.peekTag ();
            try {
                // Bytes remain in the sequence, so a repeat of any component's tag means an
                // element is duplicated or out of order. Any other tag is left unread rather than
                // rejected.
                if (_nextTag.equals ((short)0,
                  (short)0, 6)) {
                    throw new Asn1SeqOrderException ();
                }
                if (_nextTag.equals ((short)0,
                  (short)32, 16)) {
                    throw new Asn1SeqOrderException ();
                }
                if (_nextTag.equals ((short)128,
                  (short)0, 0)) {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

        } while (false);

        // Decode end-of-contents octets
        try {
            // A length of -9999 means the SEQUENCE used indefinite-length form. Its end is marked
            // by end-of-contents octets, which must be consumed to leave the buffer at the next
            // element.
            if (_explicit && _len == -9999) {
                matchTag (_b, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex) { throw ex;
        } finally { }
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        // Pre-encode each component of sequence
        int _totalLen = 0;
        // Components are written last-first because the buffer grows backward. The [0] header is
        // added after the raw octets so that their length is known; for example, 16 content bytes
        // plus a one-byte tag and a one-byte length add 18.
        if (encryptedContent != null) {
            int _rawLen = encryptedContent.encode (_b, false);
            _totalLen += _rawLen
                + _b.encodeTagAndLength ((short)128,
                (short)0, 0, _rawLen);
        }

        try {
            // Required: a null value throws Asn1MissingRequiredException before contentType is
            // written.
            if (contentEncryptionAlgorithm != null) {
                _totalLen += contentEncryptionAlgorithm.encode (_b, true);
                if (CMSVersion.flag != 0)
                    throw new Asn1MissingRequiredException (
                        _messages[0]);
            } else {
                throw new Asn1MissingRequiredException (
                    _messages[0]);
            }
        } catch (Asn1Exception ex) { throw ex;
        } finally { }

        try {
            // Written last so it lands first in the output, the order decode expects.
            if (contentType != null) {
                _totalLen += contentType.encode (_b, true);
                if (CMSVersion.flag != 0)
                    throw new Asn1MissingRequiredException (
                        _messages[1]);
            } else {
                throw new Asn1MissingRequiredException (
                    _messages[1]);
            }
        } catch (Asn1Exception ex) { throw ex;
        } finally { }

        // Wrap in SEQUENCE tag
        if (_explicit) {
            // Only an explicit encoding gets the SEQUENCE header. The returned count then includes
            // the header; otherwise it covers only the contents.
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    // Print
    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            // Prints the name followed by a label from the table; each set field is printed one
            // level deeper, and unset fields are skipped.
            _out.println (_varName + _messages[3]);
            if (contentType != null) {
                contentType.print (_out, _messages[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {throw ex;} finally {}
        try {
            if (contentEncryptionAlgorithm != null) {
                contentEncryptionAlgorithm.print (_out, _messages[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {throw ex;} finally {}
        try {
            if (encryptedContent != null) {
                encryptedContent.print (_out, _messages[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {throw ex;} finally {}
        indent (_out, _level);
        _out.println ("");
    }

    // Error strings
    private static final String[] _messages = new String[8];
    static {
        // Strings are stored masked with a five-value rolling XOR key
        String[] _encoded = { "", "", "", "", "", "", "", "" };
        // Each character is XORed with the mask selected by its position modulo 5; for example,
        // position 7 uses the position-2 mask. The result is interned into _messages at the same
        // index.
        for (int _index = 0; _index < _encoded.length; _index++) {
            char[] _chars = _encoded[_index].toCharArray ();
            for (int _pos = 0; _pos < _chars.length; _pos++) {
                int _mask;
                switch (_pos % 5) {
                    case 0:
                        _mask = 12;
                        break;
                    case 1:
                        _mask = 28;
                        break;
                    case 2:
                        _mask = 66;
                        break;
                    case 3:
                        _mask = 16;
                        break;
                    default:
                        _mask = 52;
                        break;
                }
                _chars[_pos] = (char) (_chars[_pos] ^ _mask);
            }
            _messages[_index] = new String (_chars).intern ();
        }
        setKey (KeyConstants.CipherKeys);
    }
}

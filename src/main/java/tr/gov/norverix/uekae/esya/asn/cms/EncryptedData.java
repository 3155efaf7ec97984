/*
 * Holds an encrypted-data record (a version number, one EncryptedContentInfo, and optional
 * unprotected attributes under context tag [1]) and converts it to and from BER. decode reads the
 * three components in order from a SEQUENCE and hands the nested element to
 * EncryptedContentInfo.decode. encode writes the components in reverse into a backward-filled
 * buffer and then adds the SEQUENCE header. print dumps the set fields with indentation, and all
 * three methods draw labels and error texts from the _messages table filled by the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class EncryptedData
extends Asn1Type
{
    private static final long serialVersionUID = 55;

    // Fields
    public CMSVersion version;
    /**
     * Required; it is encoded and decoded through EncryptedContentInfo's own methods as a nested
     * SEQUENCE.
     */
    public EncryptedContentInfo encryptedContentInfo;
    /**
     * Optional: null after decode when no [1] element is present, and omitted by encode when null.
     */
    public UnprotectedAttributes unprotectedAttrs;

    // Constructors
    public EncryptedData () {
        init ();
    }

    public EncryptedData (
        CMSVersion version_,
        EncryptedContentInfo encryptedContentInfo_,
        UnprotectedAttributes unprotectedAttrs_
    )
    {
        version = version_;
        encryptedContentInfo = encryptedContentInfo_;
        unprotectedAttrs = unprotectedAttrs_;
    }

    /**
     * Leaves unprotectedAttrs at its default null, so encode writes only the version and content
     * info.
     */
    public EncryptedData (
        CMSVersion version_,
        EncryptedContentInfo encryptedContentInfo_
    )
    {
        version = version_;
        encryptedContentInfo = encryptedContentInfo_;
    }

    /**
     * Wraps the plain number in a CMSVersion, so callers can pass a literal such as 0 directly.
     */
    public EncryptedData (
        long version_,
        EncryptedContentInfo encryptedContentInfo_,
        UnprotectedAttributes unprotectedAttrs_
    )
    {
        version = new CMSVersion (version_);
        encryptedContentInfo = encryptedContentInfo_;
        unprotectedAttrs = unprotectedAttrs_;
    }

    public EncryptedData (
        long version_,
        EncryptedContentInfo encryptedContentInfo_
    )
    {
        version = new CMSVersion (version_);
        encryptedContentInfo = encryptedContentInfo_;
    }

    // Methods
    public void init () {
        // Resets all fields so decode can fill a reused object; the optional attributes read as
        // null unless their element is found.
        version = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b, boolean _explicit,
        int _len)
        throws Asn1Exception, java.io.IOException
    {
        // Check explicit tag; the matched tag supplies the sequence length
        try {
            if (_explicit) {
                // In explicit mode the SEQUENCE header is read here and its length replaces _len;
                // otherwise the caller supplies the contents length.
                _len = matchTag (_b, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception ex) { throw ex; } finally { }

        // Initialize
        init ();

        // Create decode context
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, _len);

        // Decode components of sequence
        IntHolder _elemLen = new IntHolder ();
        // The loop runs once; break skips the trailing order check when the context says the
        // sequence's bytes are exhausted.
        do {

            // Decode required component
            try {
                // Universal primitive tag 2 is INTEGER, the encoding of the version number; any
                // other first tag makes the version count as missing.
                if (_context.matchElemTag ((short)0,
                  (short)0, 2, _elemLen, false)) {
                    version = new CMSVersion ();
                    version.decode (_b, true, _elemLen.value);
                    if (CMSVersion.flag != 0)
                        throw new Asn1MissingRequiredException
                            (_b, _messages[0]);
                } else {
                    throw new Asn1MissingRequiredException
                        (_b, _messages[0]);
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

            // Decode required component
            try {
                // The content info is itself a SEQUENCE. EncryptedContentInfo reads its own
                // components within the element length passed here.
                if (_context.matchElemTag ((short)0,
                  (short)32, 16, _elemLen, false)) {
                    encryptedContentInfo = new EncryptedContentInfo ();
                    encryptedContentInfo.decode (_b, true, _elemLen.value);
                    if (CMSVersion.flag != 0)
                        throw new Asn1MissingRequiredException
                            (_b, _messages[1]);
                } else {
                    throw new Asn1MissingRequiredException
                        (_b, _messages[1]);
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

            // Decode optional component
            try {
                // Context-specific constructed tag [1]. The attribute contents follow this tag
                // directly, so they are decoded with _explicit false.
                if (_context.matchElemTag ((short)128,
                  (short)32, 1, _elemLen, true)) {
                    // Records the declared length and the starting byte count so the number of
                    // bytes actually consumed by the attributes can be checked afterwards.
                    int _explicitLen = _elemLen.value;
                    int _explicitStart = _b.getByteCount ();
                    unprotectedAttrs = new UnprotectedAttributes ();
                    unprotectedAttrs.decode (_b, false, _elemLen.value);
                    int _currentLen = _b.getByteCount () - _explicitStart;
                    try {
                        // For example, a declared length of 40 with only 38 bytes consumed raises
                        // Asn1InvalidLengthException. The comparison is skipped for -9999, the
                        // indefinite-length case, which instead requires end-of-contents octets
                        // next.
                        if (_currentLen != _explicitLen &&
                          _explicitLen != -9999) {
                            throw new Asn1InvalidLengthException ();
                        }
                    } catch (Asn1Exception ex) { throw ex;
                    } finally { }
                    try {
                        if (_explicitLen == -9999) {
                            matchTag (_b, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception ex) { throw ex;
                    } finally { }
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
                // Data remains in the sequence, so a second occurrence of any component's tag is
                // rejected as out of order; unrelated tags are left in the buffer.
                if (_nextTag.equals ((short)0,
                  (short)0, 2)) {
                    throw new Asn1SeqOrderException ();
                }
                if (_nextTag.equals ((short)0,
                  (short)32, 16)) {
                    throw new Asn1SeqOrderException ();
                }
                if (_nextTag.equals ((short)128,
                  (short)32, 1)) {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception ex) { throw ex;
            } finally { }

        } while (false);

        // Decode end-of-contents octets
        try {
            // Indefinite-length form (-9999) ends with end-of-contents octets, which are consumed
            // so the buffer ends after this SEQUENCE.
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
        // Written first because the buffer fills from the end. The [1] header uses the constructed
        // bit 32, the same form decode matches, and its length field is the size just returned by
        // the attributes.
        if (unprotectedAttrs != null) {
            int _rawLen = unprotectedAttrs.encode (_b, false);
            _totalLen += _rawLen
                + _b.encodeTagAndLength ((short)128,
                (short)32, 1, _rawLen);
        }

        try {
            // Required: null throws Asn1MissingRequiredException. When present, it is encoded
            // explicitly with its own SEQUENCE header, as decode expects.
            if (encryptedContentInfo != null) {
                _totalLen += encryptedContentInfo.encode (_b, true);
                if (CMSVersion.flag != 0)
                    throw new Asn1MissingRequiredException (
                        _messages[3]);
            } else {
                throw new Asn1MissingRequiredException (
                    _messages[3]);
            }
        } catch (Asn1Exception ex) { throw ex;
        } finally { }

        try {
            // The version is written last so it leads the output, and its absence also throws
            // Asn1MissingRequiredException.
            if (version != null) {
                _totalLen += version.encode (_b, true);
                if (CMSVersion.flag != 0)
                    throw new Asn1MissingRequiredException (
                        _messages[2]);
            } else {
                throw new Asn1MissingRequiredException (
                    _messages[2]);
            }
        } catch (Asn1Exception ex) { throw ex;
        } finally { }

        // Wrap in SEQUENCE tag
        if (_explicit) {
            // The outer header is added only in explicit mode; the total then includes the header
            // bytes, which the caller uses for its own length.
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    // Print
    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            // Prints the name with a label from the table; each present field is printed one level
            // deeper by its own print method.
            _out.println (_varName + _messages[7]);
            if (version != null) {
                version.print (_out, _messages[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {throw ex;} finally {}
        try {
            if (encryptedContentInfo != null) {
                encryptedContentInfo.print (_out, _messages[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {throw ex;} finally {}
        try {
            if (unprotectedAttrs != null) {
                unprotectedAttrs.print (_out, _messages[6], _level + 1);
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
        // Each character is XORed with a mask chosen by its position modulo 5, using masks
        // different from EncryptedContentInfo's; for example, position 9 uses the position-4 mask.
        // Results are interned into _messages by index.
        for (int _index = 0; _index < _encoded.length; _index++) {
            char[] _chars = _encoded[_index].toCharArray ();
            for (int _pos = 0; _pos < _chars.length; _pos++) {
                int _mask;
                switch (_pos % 5) {
                    case 0:
                        _mask = 49;
                        break;
                    case 1:
                        _mask = 4;
                        break;
                    case 2:
                        _mask = 34;
                        break;
                    case 3:
                        _mask = 35;
                        break;
                    default:
                        _mask = 119;
                        break;
                }
                _chars[_pos] = (char) (_chars[_pos] ^ _mask);
            }
            _messages[_index] = new String (_chars).intern ();
        }
        setKey (KeyConstants.CipherKeys);
    }
}

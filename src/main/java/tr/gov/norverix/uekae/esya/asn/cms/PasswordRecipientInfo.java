/*
 * Maps a CMS PasswordRecipientInfo SEQUENCE to and from BER. The fields are a version, an optional
 * key derivation algorithm carried under context tag [0], a key encryption algorithm and the
 * encrypted key octets. decode fills the four public fields in that order from the buffer. encode
 * reads the same fields and writes them last-to-first, so the SEQUENCE header can be added once
 * the content length is known. print walks the fields for a text dump, and a static initializer
 * builds the label strings used in exceptions and printing and calls setKey when the class loads.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN.1 Sequence
 *
 */
public class PasswordRecipientInfo extends Asn1Type {
    /**
     * Required: encode and decode both throw Asn1MissingRequiredException when it is absent.
     */
    public CMSVersion version;
    /**
     * Optional: null means the [0] element was not in the input, or is left out of the encoding.
     */
    public AlgorithmIdentifier keyDerivationAlgorithm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    public PasswordRecipientInfo() {
        init();
    }

    public PasswordRecipientInfo(CMSVersion version_, AlgorithmIdentifier keyDerivationAlgorithm_, AlgorithmIdentifier keyEncryptionAlgorithm_, Asn1OctetString encryptedKey_) {
        version = version_;
        keyDerivationAlgorithm = keyDerivationAlgorithm_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = encryptedKey_;
    }

    /**
     * Omits the key derivation algorithm and leaves it null, so encode skips the optional [0]
     * element.
     */
    public PasswordRecipientInfo(CMSVersion version_, AlgorithmIdentifier keyEncryptionAlgorithm_, Asn1OctetString encryptedKey_) {
        version = version_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = encryptedKey_;
    }

    /**
     * Wraps a raw version number and raw key bytes in their ASN.1 types; otherwise it matches the
     * four-argument object constructor.
     */
    public PasswordRecipientInfo(long version_, AlgorithmIdentifier keyDerivationAlgorithm_, AlgorithmIdentifier keyEncryptionAlgorithm_, byte[] encryptedKey_) {
        version = new CMSVersion(version_);
        keyDerivationAlgorithm = keyDerivationAlgorithm_;
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    public PasswordRecipientInfo(long version_, AlgorithmIdentifier keyEncryptionAlgorithm_, byte[] encryptedKey_) {
        version = new CMSVersion(version_);
        keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    public void init() {
        version = null;
        keyDerivationAlgorithm = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
        int _sublen;
        // In explicit mode the SEQUENCE tag is read and checked, and its length is used. In
        // implicit mode the caller has already read an outer tag and passes its length in.
        if (_explicit) {
            _sublen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
        } else {
            _sublen = _implicitLen;
        }

        // Clearing first means an optional field missing from this input ends up null instead of
        // keeping a value from an earlier decode.
        init();

        // The context tracks how much of _sublen has been consumed, so matchElemTag can test the
        // next element and expired can report the end of the sequence.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_aBuf, _sublen);
        IntHolder elemLen = new IntHolder();

        {
            // Universal primitive tag 2 (INTEGER) must come first; if it is absent, decoding stops
            // with an exception.
            if (_context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
                version = new CMSVersion();
                version.decode(_aBuf, true, elemLen.value);
            } else {
                throw new Asn1MissingRequiredException(_aBuf, labels[1]);
            }
        }

        {
            // Context-specific constructed [0] is optional, so a miss raises nothing. The [0] tag
            // replaces the AlgorithmIdentifier's own SEQUENCE tag, so it is decoded with _explicit
            // false and the length already matched.
            if (_context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
                keyDerivationAlgorithm = new AlgorithmIdentifier();
                keyDerivationAlgorithm.decode(_aBuf, false, elemLen.value);
                // -9999 marks an indefinite length
                if (elemLen.value == -9999) {
                    matchTag(_aBuf, Asn1Tag.EOC);
                }
            }
        }

        {
            // Universal constructed tag 16 is the SEQUENCE of an AlgorithmIdentifier.
            if (_context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
                keyEncryptionAlgorithm = new AlgorithmIdentifier();
                keyEncryptionAlgorithm.decode(_aBuf, true, elemLen.value);
            } else {
                throw new Asn1MissingRequiredException(_aBuf, labels[2]);
            }
        }

        {
            // Universal primitive tag 4 is the OCTET STRING holding the encrypted key.
            if (_context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
                encryptedKey = new Asn1OctetString();
                encryptedKey.decode(_aBuf, true, elemLen.value);
            } else {
                throw new Asn1MissingRequiredException(_aBuf, labels[0]);
            }
        }

        // If bytes remain and the next tag repeats any of the four field tags, the field is
        // repeated or out of order and decoding is rejected. Other trailing tags are not rejected
        // by this check.
        if (!_context.expired()) {
            Asn1Tag _tmpTag = _aBuf.peekTag();
            if (_tmpTag.equals((short) 0, (short) 0, 2) ||
                _tmpTag.equals((short) 128, (short) 32, 0) ||
                _tmpTag.equals((short) 0, (short) 32, 16) ||
                _tmpTag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // An explicit SEQUENCE with indefinite length ends with an end-of-contents marker, which
        // must be consumed to leave the buffer after this value.
        if (_explicit && _sublen == -9999) {
            matchTag(_aBuf, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit) throws Asn1Exception {
        // Fields are written in reverse of their sequence order and the header comes last,
        // matching a buffer that grows backwards from its end. Each call returns the bytes it
        // added to the total.
        int _bytesEncoded = 0;
        if (encryptedKey != null) {
            _bytesEncoded += encryptedKey.encode(_aBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[3]);
        }
        if (keyEncryptionAlgorithm != null) {
            _bytesEncoded += keyEncryptionAlgorithm.encode(_aBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[5]);
        }
        if (keyDerivationAlgorithm != null) {
            // Example: an AlgorithmIdentifier body of 13 bytes is written without its SEQUENCE
            // header. A [0] constructed tag with length 13 then adds 2 more bytes, so 15 bytes
            // count toward the total.
            int _sublen = keyDerivationAlgorithm.encode(_aBuf, false);
            _bytesEncoded += _sublen + _aBuf.encodeTagAndLength((short) 128, (short) 32, 0, _sublen);
        }
        if (version != null) {
            _bytesEncoded += version.encode(_aBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[4]);
        }
        if (_explicit) {
            // The header length covers every field byte counted so far; with _explicit false the
            // caller supplies its own outer tag.
            _bytesEncoded += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }
        return _bytesEncoded;
    }

    @Override
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[9]);
            if (version != null) {
                version.print(_out, labels[7], _level + 1);
            }
        } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (keyDerivationAlgorithm != null) {
                keyDerivationAlgorithm.print(_out, labels[10], _level + 1);
            }
        } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(_out, labels[8], _level + 1);
            }
        } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (encryptedKey != null) {
                encryptedKey.print(_out, labels[6], _level + 1);
            }
        } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;

    private static final String labels[];

    static {
        // Each entry is unmasked into labels at the same index, and the encode, decode and print
        // paths pick entries by fixed index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
        };
        labels = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++) {
        	labels[i] = decodeLabel(encoded[i]);
        }

        // Passes KeyHolder.KEY to the inherited setKey once, during class initialization and after
        // labels is filled.
        setKey(tr.gov.norverix.uekae.esya.asn.cms.KeyHolder.KEY);
    }

    // Labels are stored XOR-masked and unmasked once at class load.
    private static String decodeLabel(String encoded) {
        // Character i is XORed with one of five masks chosen by i modulo 5, so the pattern repeats
        // every five characters; characters 0 and 5, for example, share a mask. The result is
        // interned, so equal labels share one String.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}

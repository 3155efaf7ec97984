/*
 * Holds a two-element SEQUENCE, an encryption algorithm identifier followed by an encrypted data
 * octet string, and converts it to and from BER. decode clears the fields with init and then reads
 * the elements in order from the buffer. encode writes them last-to-first and then adds the
 * SEQUENCE header, so the two methods mirror each other. Both methods read the static skipChecks
 * flag declared in PrivateKeyInfo, so that flag is state shared by both classes. print writes an
 * indented tree of whichever fields are non-null.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Labels used in exception messages and in print output; the static block below fills them
     * once, when the class loads.
     */
    private static final String[] _builderStrings = new String[7];

    public AlgorithmIdentifier encryptionAlgorithm;
    public Asn1OctetString encryptedData;

    public EncryptedPrivateKeyInfo() {
        init();
    }

    /**
     * Stores the given references as they are; either may be null, and encode later rejects a null
     * with Asn1MissingRequiredException.
     */
    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm_, Asn1OctetString encryptedData_) {
        encryptionAlgorithm = encryptionAlgorithm_;
        encryptedData = encryptedData_;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString, so the caller does not have to build one.
     */
    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm_, byte[] encryptedData_) {
        encryptionAlgorithm = encryptionAlgorithm_;
        encryptedData = new Asn1OctetString(encryptedData_);
    }

    /**
     * decode calls this first, so a decode that throws part-way leaves the later fields null
     * instead of holding values from an earlier decode.
     */
    public void init() {
        encryptionAlgorithm = null;
        encryptedData = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implLen) throws Asn1Exception, IOException {
        // when set, every required element is reported as missing
        boolean skipChecks = PrivateKeyInfo.skipChecks;
        Asn1BerDecodeContext _ctxt;
        IntHolder _elemlenh;
        Asn1Tag _tag;

        _elemlenh = new IntHolder();

        // With _explicit set, matchTag consumes the outer SEQUENCE tag and returns its content
        // length; otherwise the caller has already read the tag and passes the length in implLen.
        int _totlen;
        if (_explicit)
            _totlen = matchTag(_buf, Asn1Tag.SEQUENCE);
        else
            _totlen = implLen;
        init();
        // The context limits reads to _totlen bytes, so each matchElemTag only looks inside this
        // SEQUENCE.
        _ctxt = new Asn1BerDecodeContext(_buf, _totlen);

        // Class 0, constructed form 32 and number 16 make the universal SEQUENCE tag that an
        // AlgorithmIdentifier uses; any other first tag means the required element is absent.
        if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _elemlenh, false)) {
            encryptionAlgorithm = new AlgorithmIdentifier();
            encryptionAlgorithm.decode(_buf, true, _elemlenh.value);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_buf, _builderStrings[5]);
        } else
            throw new Asn1MissingRequiredException(_buf, _builderStrings[5]);

        // Class 0, primitive form and number 4 make the universal OCTET STRING tag.
        if (_ctxt.matchElemTag((short) 0, (short) 0, 4, _elemlenh, false)) {
            encryptedData = new Asn1OctetString();
            encryptedData.decode(_buf, true, _elemlenh.value);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_buf, _builderStrings[6]);
        } else
            throw new Asn1MissingRequiredException(_buf, _builderStrings[6]);

        // If bytes remain and the next tag repeats one of the two element tags, an element
        // appeared again or out of order; any other trailing tag is not rejected here.
        if (!_ctxt.expired()) {
            _tag = _buf.peekTag();
            if (_tag.equals((short) 0, (short) 32, 16) || _tag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        boolean skipChecks = PrivateKeyInfo.skipChecks;
        int _len;

        _len = 0;
        // Asn1BerEncodeBuffer fills from the end toward the front, so the last element is encoded
        // first and the header last; swapping these blocks would put the fields in the wrong
        // order.
        if (encryptedData != null) {
            _len += encryptedData.encode(_buf, true);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_builderStrings[3]);
        } else
            throw new Asn1MissingRequiredException(_builderStrings[3]);

        if (encryptionAlgorithm != null) {
            _len += encryptionAlgorithm.encode(_buf, true);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_builderStrings[4]);
        } else
            throw new Asn1MissingRequiredException(_builderStrings[4]);

        // Example: a 20-byte octet string element plus a 15-byte algorithm gives _len 35, the
        // header 0x30 0x23 adds 2 bytes, and 37 is returned.
        if (_explicit)
            _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);

        return _len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name and a label at _level, then each non-null field one level
        // deeper; a null field is skipped, not reported.
        indent(_out, _level);
        _out.println(_varName + _builderStrings[2]);
        try {
            if (encryptionAlgorithm != null)
                encryptionAlgorithm.print(_out, _builderStrings[1], _level + 1);

        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }
        try {
            if (encryptedData != null)
                encryptedData.print(_out, _builderStrings[0], _level + 1);

        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }
        indent(_out, _level);
        _out.println("");
    }

    static {
        _builderStrings[0] = "";
        _builderStrings[1] = "";
        _builderStrings[2] = "";
        _builderStrings[3] = "";
        _builderStrings[4] = "";
        _builderStrings[5] = "";
        _builderStrings[6] = "";
        // Each label is rebuilt in place: the character at position j is XORed with one of five
        // masks chosen by j % 5, and the result is interned.
        for (int i = 0; i < _builderStrings.length; i++) {
            char[] chars = _builderStrings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }

            _builderStrings[i] = (new String(chars)).intern();
        }

        setKey(KeyConstants.CipherKeys);
    }
}

/*
 * Holds a SEQUENCE of a version INTEGER, a private key algorithm identifier, a private key octet
 * string and an optional [0]-tagged attributes set, and converts it to and from BER. decode clears
 * the fields with init and fills them in that order, throwing when a required element is missing.
 * encode writes them in reverse into a buffer that fills from the end, then adds the SEQUENCE
 * header. The public static skipChecks field declared here is also read by
 * EncryptedPrivateKeyInfo, so setting it affects the encode and decode of both classes. print
 * walks the non-null fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Labels for exceptions and print output; the static block builds them once.
     */
    private static final String[] _builderStrings = new String[11];

    public Version version;
    public AlgorithmIdentifier privateKeyAlgorithm;
    public Asn1OctetString privateKey;
    public Attributes attributes;

    public PrivateKeyInfo() {
        init();
    }

    public PrivateKeyInfo(Version version_, AlgorithmIdentifier privateKeyAlgorithm_, Asn1OctetString privateKey_, Attributes attributes_) {
        version = version_;
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = privateKey_;
        attributes = attributes_;
    }

    /**
     * Leaves attributes null, so encode omits the optional [0] element.
     */
    public PrivateKeyInfo(Version version_, AlgorithmIdentifier privateKeyAlgorithm_, Asn1OctetString privateKey_) {
        version = version_;
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = privateKey_;
    }

    /**
     * Wraps the number in a new Version and the bytes in a new Asn1OctetString.
     */
    public PrivateKeyInfo(long version_, AlgorithmIdentifier privateKeyAlgorithm_, byte[] privateKey_, Attributes attributes_) {
        version = new Version(version_);
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = new Asn1OctetString(privateKey_);
        attributes = attributes_;
    }

    public PrivateKeyInfo(long version_, AlgorithmIdentifier privateKeyAlgorithm_, byte[] privateKey_) {
        version = new Version(version_);
        privateKeyAlgorithm = privateKeyAlgorithm_;
        privateKey = new Asn1OctetString(privateKey_);
    }

    public void init() {
        version = null;
        privateKeyAlgorithm = null;
        privateKey = null;
        attributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implLen) throws Asn1Exception, IOException {
        // when set, every required element is reported as missing
        boolean skipChecks = PrivateKeyInfo.skipChecks;
        Asn1BerDecodeContext _ctxt;
        Asn1Tag _tag;
        IntHolder _elemlenh = new IntHolder();
        // Explicit decoding consumes the outer SEQUENCE tag and uses its length; implicit decoding
        // uses implLen from a caller that has already read the tag.
        int _totlen;
        if (_explicit) 
            _totlen = matchTag(_buf, Asn1Tag.SEQUENCE);
        else
            _totlen = implLen;
        init();
        _ctxt = new Asn1BerDecodeContext(_buf, _totlen);
        // Universal class, primitive form, number 2 is the INTEGER tag that Version uses; this
        // element must come first.
        if (_ctxt.matchElemTag((short) 0, (short) 0, 2, _elemlenh, false)) {
            version = new Version();
            version.decode(_buf, true, _elemlenh.value);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_buf, _builderStrings[5]);
        } else
            throw new Asn1MissingRequiredException(_buf, _builderStrings[5]);
        // A universal constructed SEQUENCE in second position is decoded as the algorithm
        // identifier.
        if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _elemlenh, false)) {
            privateKeyAlgorithm = new AlgorithmIdentifier();
            privateKeyAlgorithm.decode(_buf, true, _elemlenh.value);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_buf, _builderStrings[6]);
        } else
            throw new Asn1MissingRequiredException(_buf, _builderStrings[6]);

        // A universal OCTET STRING in third position carries the private key bytes.
        if (_ctxt.matchElemTag((short) 0, (short) 0, 4, _elemlenh, false)) {
            privateKey = new Asn1OctetString();
            privateKey.decode(_buf, true, _elemlenh.value);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_buf, _builderStrings[7]);
        } else
            throw new Asn1MissingRequiredException(_buf, _builderStrings[7]);
        // Class 128 with constructed form and number 0 is the context tag [0]; when it does not
        // match, attributes stays null and decoding goes on, because the element is optional.
        if (_ctxt.matchElemTag((short) 128, (short) 32, 0, _elemlenh, true)) {
            // The byte count taken before and after the implicit decode gives how much Attributes
            // consumed. For example, a [0] length of 40 where Attributes reads 38 bytes throws
            // Asn1InvalidLengthException. The check is skipped when the length holds -9999.
            int _inttag = _buf.getByteCount();
            attributes = new Attributes();
            attributes.decode(_buf, false, _elemlenh.value);
            int _tmp1 = _buf.getByteCount() - _inttag;
            if (_tmp1 != _elemlenh.value && _elemlenh.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // A leftover tag that matches any of the four element tags means an element repeats or is
        // out of order; other tags are not checked here.
        if (!_ctxt.expired()) {
            _tag = _buf.peekTag();
            if (_tag.equals((short) 0, (short) 0, 2) || _tag.equals((short) 0, (short) 32, 16) || _tag.equals((short) 0, (short) 0, 4) || _tag.equals((short) 128, (short) 32, 0))
                throw new Asn1SeqOrderException();
        }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        boolean skipChecks = PrivateKeyInfo.skipChecks;
        int _len = 0;
        // Attributes is encoded first because the buffer fills from the end, so it lands last in
        // the output. It is encoded without its own tag and then wrapped in a constructed [0]
        // header whose length is the content size.
        if (attributes != null) {
            int _explen;
            _explen = attributes.encode(_buf, false);
            _explen += _buf.encodeTagAndLength((short) 128, (short) 32, 0, _explen);
            _len = _len + _explen;
        }

        // The required elements follow in reverse order: privateKey, then privateKeyAlgorithm,
        // then version. A null in any of them throws before the header is written.
        if (privateKey != null) {
            _len += privateKey.encode(_buf, true);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_builderStrings[8]);
        } else
            throw new Asn1MissingRequiredException(_builderStrings[8]);
        if (privateKeyAlgorithm != null) {
            _len += privateKeyAlgorithm.encode(_buf, true);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_builderStrings[10]);
        } else
            throw new Asn1MissingRequiredException(_builderStrings[10]);

        if (version != null) {
            _len += version.encode(_buf, true);
            if (skipChecks)
                throw new Asn1MissingRequiredException(_builderStrings[9]);
        } else
            throw new Asn1MissingRequiredException(_builderStrings[9]);
        // Example: version 3 bytes, algorithm 15 and key 34 with no attributes give _len 52; the
        // header 0x30 0x34 adds 2 bytes, and 54 is returned.
        if (_explicit)
            _len = _len + _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // The header line prints at _level and each non-null field one level deeper; attributes
        // prints only when present.
        indent(_out, _level);
        _out.println(_varName + _builderStrings[3]);
        try {
            if (version != null)
                version.print(_out, _builderStrings[1], _level + 1);

        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }
        try {
            if (privateKeyAlgorithm != null)
                privateKeyAlgorithm.print(_out, _builderStrings[4], _level + 1);

        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }
        try {
            if (privateKey != null)
                privateKey.print(_out, _builderStrings[0], _level + 1);
        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }
        try {
            if (attributes != null)
                attributes.print(_out, _builderStrings[2], _level + 1);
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
        _builderStrings[7] = "";
        _builderStrings[8] = "";
        _builderStrings[9] = "";
        _builderStrings[10] = "";
        // Each label is rebuilt in place by XORing the character at position j with one of five
        // masks selected by j % 5, and the result is interned.
        for (int i = 0; i < _builderStrings.length; i++) {
            char[] chars = _builderStrings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }

            _builderStrings[i] = (new String(chars)).intern();
        }

        setKey(KeyConstants.CipherKeys);
    }

    /**
     * Shared by both classes. Each decode and encode copies it into a local at the start, so
     * changing it during a call does not affect a call already running.
     */
    public static boolean skipChecks;
}

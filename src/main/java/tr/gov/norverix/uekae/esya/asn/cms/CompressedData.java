/*
 * Holds a CMS compressed-content value of three required elements (version, compression algorithm
 * and encapsulated content) and converts it to and from BER with the ASN1J runtime. decode reads a
 * SEQUENCE, matches each element's universal tag in a fixed order and hands the bytes to that
 * element's own decode. encode writes the same elements into an encode buffer in reverse order and
 * then puts the SEQUENCE header in front. Both paths read the shared static CMSVersion.flowFlag,
 * and elementNames, built once in the static block, supplies the labels used in exceptions and in
 * print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CompressedData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required INTEGER element; decode leaves it null until its tag matches, and encode refuses to
     * run while it is null.
     */
    public CMSVersion version;
    public AlgorithmIdentifier compressionAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;

    /**
     * Labels indexed by position: decode uses 3 to 5, encode 0 to 2 and print 6 to 9; the array is
     * filled once during class initialisation and only read afterwards.
     */
    private static final String[] elementNames;

    static {
        // names are stored XOR-encoded with a five-value key cycle
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
        String[] names = new String[10];

        // Each entry is decoded independently: every character is XORed with a key picked by its
        // position modulo 5, so positions 0, 5 and 10 share one key, positions 1, 6 and 11 the
        // next, and so on.
        for (int n = 0; n < encoded.length; n++) {
            char[] ca = encoded[n].toCharArray();
            for (int i = 0; i < ca.length; i++) {
                int k;
                switch (i % 5) {
                    case 0:
                        k = 125;
                        break;
                    case 1:
                        k = 85;
                        break;
                    case 2:
                        k = 38;
                        break;
                    case 3:
                        k = 87;
                        break;
                    default:
                        k = 109;
                        break;
                }
                ca[i] = (char) (ca[i] ^ k);
            }
            // Interning makes equal labels share one String instance.
            names[n] = new String(ca).intern();
        }

        elementNames = names;

        // Runs once, when the class is initialised, after elementNames has been assigned.
        setKey(KeyHolder.CipherKeys);
    }

    /**
     * Starts with all three elements null; they must all be set before encode can succeed.
     */
    public CompressedData() {
        init();
    }

    /**
     * Stores the given objects as they are; nothing is checked until encode runs.
     */
    public CompressedData(CMSVersion version_,
            AlgorithmIdentifier compressionAlgorithm_,
            EncapsulatedContentInfo encapContentInfo_) {
        version = version_;
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    /**
     * Wraps a plain number in a new CMSVersion, e.g. 0 becomes a CMSVersion holding 0.
     */
    public CompressedData(long version_,
            AlgorithmIdentifier compressionAlgorithm_,
            EncapsulatedContentInfo encapContentInfo_) {
        version = new CMSVersion(version_);
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    /**
     * Resets every element to null so that decode starts without values from an earlier decode,
     * though on failure the elements decoded before the error stay set.
     */
    public void init() {
        version = null;
        compressionAlgorithm = null;
        encapContentInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b,
            boolean _explicit,
            int tlen)
            throws Asn1Exception, IOException {
        // a non-zero flag makes every element count as missing
        int flag = CMSVersion.flowFlag;
        int ret;

        // With _explicit true the outer SEQUENCE tag is read here and its length is taken from the
        // stream; otherwise the caller has already read the tag and passes the length in tlen.
        if (_explicit)
        try {
            ret = matchTag(_b, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        else ret = tlen;

        init();

        // The context limits element matching to the ret bytes of this SEQUENCE, so expired() can
        // tell when the contents are used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, ret);
        IntHolder _l1 = new IntHolder();

        try {
            // Class 0, form 0, number 2 is a universal primitive INTEGER; matchElemTag stores the
            // element's length in _l1, and the decode call that follows uses it.
            if (_c.matchElemTag((short) 0, (short) 0, 2, _l1, false)) {
                version = new CMSVersion();
                version.decode(_b, true, _l1.value);
                if (flag != 0) throw new Asn1MissingRequiredException(_b, elementNames[5]);
            } else throw new Asn1MissingRequiredException(_b, elementNames[5]);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // Universal constructed tag 16 is SEQUENCE; the same tag is matched again for the next
            // element, so the two elements are told apart only by their order.
            if (_c.matchElemTag((short) 0, (short) 32, 16, _l1, false)) {
                compressionAlgorithm = new AlgorithmIdentifier();
                compressionAlgorithm.decode(_b, true, _l1.value);
                if (flag != 0) throw new Asn1MissingRequiredException(_b, elementNames[4]);
            } else throw new Asn1MissingRequiredException(_b, elementNames[4]);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            if (_c.matchElemTag((short) 0, (short) 32, 16, _l1, false)) {
                encapContentInfo = new EncapsulatedContentInfo();
                encapContentInfo.decode(_b, true, _l1.value);
                if (flag != 0) throw new Asn1MissingRequiredException(_b, elementNames[3]);
            } else throw new Asn1MissingRequiredException(_b, elementNames[3]);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            // Trailing content is allowed only if its next tag is neither INTEGER nor SEQUENCE; a
            // repeated or reordered element of these kinds is reported as out of order, while
            // other tags are left unread.
            if (!_c.expired()) {
                Asn1Tag _t = _b.peekTag();

                if (_t.equals((short) 0, (short) 0, 2) || _t.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // A length of -9999 is the runtime's marker for an indefinite-length encoding, whose
        // end-of-contents octets must be consumed here so the buffer is left at the next value.
        if (_explicit && ret == -9999)
            matchTag(_b, Asn1Tag.EOC);

        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        // a non-zero flag makes every element count as missing
        int flag = CMSVersion.flowFlag;
        // _aw totals the bytes written so far and finally serves as the content length for the
        // SEQUENCE header.
        int _aw = 0;

        // The BER encode buffer fills from the end toward the front, so elements are written last
        // to first (encapContentInfo, compressionAlgorithm, version), which puts version first on
        // the wire.
        try {
            if (encapContentInfo != null) {
                _aw += encapContentInfo.encode(_b, true);
                if (flag != 0) throw new Asn1MissingRequiredException(elementNames[0]);
            } else throw new Asn1MissingRequiredException(elementNames[0]);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            if (compressionAlgorithm != null) {
                _aw += compressionAlgorithm.encode(_b, true);
                if (flag != 0) throw new Asn1MissingRequiredException(elementNames[2]);
            } else throw new Asn1MissingRequiredException(elementNames[2]);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        try {
            if (version != null) {
                _aw += version.encode(_b, true);
                if (flag != 0) throw new Asn1MissingRequiredException(elementNames[1]);
            } else throw new Asn1MissingRequiredException(elementNames[1]);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // Example: contents totalling 30 bytes get one tag byte and one length byte as the header,
        // so 32 is returned.
        if (_explicit)
            _aw += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _aw);

        return _aw;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);
            // The heading line is followed by each non-null element one indent level deeper, in
            // declaration order; null elements are skipped without any message.
            _out.println(_varName + elementNames[8]);

            if (version != null) {
                version.print(_out, elementNames[9], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try {

            if (compressionAlgorithm != null) {
                compressionAlgorithm.print(_out, elementNames[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try {

            if (encapContentInfo != null) {
                encapContentInfo.print(_out, elementNames[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        // Closes the block with a blank line at the caller's indent level.
        indent(_out, _level);
        _out.println("");
    }
}

/*
 * A BER-encodable SEQUENCE holding a hash algorithm identifier followed by an octet-string hash
 * value, and both elements are required. decode reads the two elements in order within a bounded
 * context. It throws if either element is missing, or if another element of either type follows.
 * encode writes the two in reverse order and adds a SEQUENCE header when explicit is set. print
 * writes both fields one level deeper, and its labels come from a string table built at class
 * load.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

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

public class CRLHash extends Asn1Type {

    /**
     * Both fields are left null, so they must be filled by decode or by assigning the public
     * fields before encode is called.
     */
    public CRLHash() {

        init();
    }

    public CRLHash(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_) {

        hashAlgorithm = hashAlgorithm_;
        hashValue = hashValue_;
    }

    /**
     * The raw bytes are wrapped in a new Asn1OctetString.
     */
    public CRLHash(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_) {

        hashAlgorithm = hashAlgorithm_;
        hashValue = new Asn1OctetString(hashValue_);
    }

    public void init() {

        hashAlgorithm = null;
        hashValue = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitLength)
        throws Asn1Exception, IOException {

        // When explicit is set, matchTag consumes the outer SEQUENCE tag and returns its content
        // length. Otherwise the caller has already read the tag and passes that length in
        // explicitLength.
        int decodeLength = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : explicitLength;

        // Values left over from an earlier decode are cleared before any element is read.
        init();

        // The context limits matching to decodeLength bytes, so element matching stops at the end
        // of this SEQUENCE.
        Asn1BerDecodeContext _gb = new Asn1BerDecodeContext (_b, decodeLength);
        IntHolder l = new IntHolder();

        // Class 0 (universal), form 32 (constructed) and tag number 16 together identify a
        // SEQUENCE, which is how AlgorithmIdentifier is encoded.
        if (_gb.matchElemTag((short)0, (short)32, 16, l, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_b, true, l.value);
        }
        else
            throw new Asn1MissingRequiredException(_b, strings[0]);

        if (_gb.matchElemTag((short)0, Asn1Tag.UNIV, Asn1Type.OCTET_STRING, l, false)) {
            hashValue = new Asn1OctetString();
            hashValue.decode(_b, true, l.value);
        }
        else
            throw new Asn1MissingRequiredException(_b, strings[1]);

        // Leftover content whose tag matches either field means an element was repeated or out of
        // order. Trailing content with any other tag is left unread.
        if (!_gb.expired()) {
            Asn1Tag _t = _b.peekTag();
            if (_t.equals((short)0, (short)32, 16) ||
                _t.equals((short)0, Asn1Tag.UNIV, Asn1Type.OCTET_STRING)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception {

        int _totallen = 0;

        // The value is written first and the algorithm second because the BER encode buffer grows
        // from its end. The resulting bytes therefore read algorithm then value, which matches
        // decode.
        if (hashValue != null) {
            _totallen += hashValue.encode(_b, true);
        }
        else
            throw new Asn1MissingRequiredException(strings[2]);

        if (hashAlgorithm != null) {
            _totallen += hashAlgorithm.encode(_b, true);
        }
        else
            throw new Asn1MissingRequiredException(strings[3]);

        // _totallen covers both fields, and the SEQUENCE header adds its own bytes. For example,
        // 30 bytes of content plus a one-byte tag and a one-byte length returns 32.
        if (explicit) {
            _totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
        }

        return _totallen;
    }

    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    static {
        String t[] = new String[7];
        t[0] = decrypt("");
        t[1] = decrypt("");
        t[2] = decrypt("");
        t[3] = decrypt("");
        t[4] = decrypt("");
        t[5] = decrypt("");
        t[6] = decrypt("");
        setKey(KeyConstants.CipherKeys);
        strings = t;
    }

    // Strings are stored XOR-masked and unmasked at class load.
    private static String decrypt(String s) {

        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 33;
                break;
            case 1:
                k = 22;
                break;
            case 2:
                k = 44;
                break;
            case 3:
                k = 93;
                break;
            default:
                k = 87;
                break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;

    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + strings[5]);
        try {
            // Each field is printed only when it is set, indented one level below the header.
            if (hashAlgorithm != null)
                hashAlgorithm.print(_out, strings[6], _level + 1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (hashValue != null) {
                hashValue.print(_out, strings[4], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // A blank line at the caller's indent closes the printed block.
        indent(_out, _level);
        _out.println("");
    }
}

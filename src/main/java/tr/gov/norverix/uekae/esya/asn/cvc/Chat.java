/*
 * Reads and writes a BER structure under the constructed application tag 76 that holds two
 * required octet-string components: algId under universal tag 6, then discretionaryDO under
 * application tag 19, which must be exactly one byte. Decode matches the components in that order
 * inside a context bounded by the outer length. Encode writes them in reverse, discretionaryDO
 * first, because the encode buffer fills from the end, then prefixes the outer tag once the total
 * length is known. All messages come from the static table that decodeString builds at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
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

public class Chat extends Asn1Type {
    /** The Asn1Tag object representing the ASN.1 tag for this class. */
    public static final Asn1Tag TAG;
    /** This static initializer initializes the Asn1Tag object. */
    static {
        TAG = new Asn1Tag((short) 64, (short) 32, 76);
    }

    // Serial version UID:
    private static final long serialVersionUID = 55L;

    // Data members for the components of the type:
    public Asn1OctetString algId;
    /**
     * Must hold exactly one byte; both decode and encode check this.
     */
    public Asn1OctetString discretionaryDO;

    // Decode this type of object. This method is used by other classes which
    // contain a data member of this type or use as base.
    public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int _len) throws Asn1Exception, IOException {
        boolean cvc_debug = NonSelfDescCVCwithHeader.flag;
        int _decodedLength = 0;
        if (explicit) {
            try {
                // Consumes the outer tag and returns the content length that bounds the context
                // built below.
                _len = this.matchTag (_b, TAG);
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        // Clears both fields so a partly failed decode leaves no component from an earlier value.
        this.init();

        // Limits element matching to the _len bytes that follow; expired() reports when they are
        // used up.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, _len);
        IntHolder _to = new IntHolder();
        int _saveOffset=0;

        // On a match, _to.value receives the element's content length, or -9999 for an indefinite
        // length.
        if (_c.matchElemTag ((short) 0, (short) 0, 6, _to, true)) {
            _saveOffset = _b.getByteCount();
            algId = new Asn1OctetString ();
            algId.decode (_b, false, _to.value);
            // The bytes actually consumed must equal the declared length: with _to.value of 5, the
            // byte count must advance by exactly 5.
            _decodedLength = _b.getByteCount() - _saveOffset;
            if(_decodedLength != _to.value && _to.value!=-9999)
                throw new Asn1InvalidLengthException ();
        }
        else
            throw new Asn1MissingRequiredException (_b, messages[6]);

        if (cvc_debug)
            throw new Asn1MissingRequiredException (_b, messages[6]);

        if (_c.matchElemTag ((short) 64, (short) 0, 19, _to, true)) {
            _saveOffset = _b.getByteCount();
            discretionaryDO = new Asn1OctetString ();
            discretionaryDO.decode (_b, false, _to.value);
            if(discretionaryDO.getLength ()!=1)
                throw new Asn1ConsVioException (messages[8], discretionaryDO.getLength ());
            _decodedLength = _b.getByteCount() - _saveOffset;
            if(_decodedLength != _to.value && _to.value!=-9999)
                throw new Asn1InvalidLengthException ();
        }
        else
            throw new Asn1MissingRequiredException (_b, messages[7]);

        // Leftover bytes that start with either component's tag mean a repeated or misordered
        // component, so they are rejected; other trailing elements are left unread.
        if (!_c.expired()) {
            Asn1Tag _tag = _b.peekTag();
            if (_tag.equals ((short) 0, (short) 0, 6) ||
                    _tag.equals ((short) 64, (short) 0, 19))
                throw new Asn1SeqOrderException ();
        }
        // An indefinite outer length (-9999) ends with an end-of-contents marker, which must be
        // consumed here.
        if (explicit && _len == -9999) {
            try {
                this.matchTag (_b, Asn1Tag.EOC);
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
    } // decode

    // Encode this object. This method is used by other classes which contain
    // a data member of this type or use as base.
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        boolean cvc_debug = NonSelfDescCVCwithHeader.flag;
        int _totLen=0;
        if (discretionaryDO != null) {
            try {
                if(discretionaryDO.getLength ()==1)
                    ;
                else
                    throw new Asn1ConsVioException (messages[5], discretionaryDO.getLength ());
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
            // _v3 is the content length alone; the tag and length header go in front of it. A
            // one-byte value adds a two-byte header, so _totLen becomes 3.
            int _v3 = discretionaryDO.encode (_b, false);
            _totLen+= (_v3 + _b.encodeTagAndLength ((short) 64, (short) 0, 19, _v3));
        }
        else
            throw new Asn1MissingRequiredException (messages[4]);

        if (cvc_debug)
            throw new Asn1MissingRequiredException (messages[4]);

        if (algId != null) {
            // Encoded after discretionaryDO, so it ends up in front of it in the output, matching
            // the order decode expects.
            int _v5 = algId.encode (_b, false);
            _totLen+= (_v5 + _b.encodeTagAndLength ((short) 0, (short) 0, 6, _v5));
        }
        else
            throw new Asn1MissingRequiredException (messages[3]);

        if (explicit) {
            // Wraps the whole content length, for example 3 plus the algId element, in the outer
            // tag only when explicit is set.
            _totLen+= _b.encodeTagAndLength (TAG, _totLen);
        }
        return _totLen;
    } // encode

    // Print this object to the specified print stream. This method is used
    // by other classes containing a data member of this type.
    public void print (PrintStream _out, String _varName, int _level) {
        // Index 0 is the heading line, while 1 and 2 label the two components; null components are
        // skipped.
        indent (_out, _level);
        _out.println(_varName + messages[0]);
        if (algId != null) {
            algId.print (_out, messages[1], _level+1);
        }
        if (discretionaryDO != null) {
            discretionaryDO.print (_out, messages[2], _level+1);
        }
        indent (_out, _level);
        _out.println("");
    } // print

    /**
     * Both components stay null, so encode throws until both are set.
     */
    public Chat() {
        init();
    } // Chat

    public Chat(Asn1OctetString algId_, Asn1OctetString discretionaryDO_) {
        algId = algId_;
        discretionaryDO = discretionaryDO_;
    } // Chat

    /**
     * Wraps each array in a new Asn1OctetString; the one-byte rule is only checked at encode time.
     */
    public Chat(byte[] algId_, byte[] discretionaryDO_) {
        algId = new Asn1OctetString(algId_);
        discretionaryDO = new Asn1OctetString(discretionaryDO_);
    } // Chat

    public void init() {
        algId = null;
        discretionaryDO = null;
    } // init

    /**
     * Indexes 0 to 2 are used by print, 3 to 5 by encode, and 6 to 8 by decode.
     */
    private static final String[] messages;

    static {
        String[] mesgs = new String[9];
        mesgs[0] = decodeString("");
        mesgs[1] = decodeString("");
        mesgs[2] = decodeString("");
        mesgs[3] = decodeString("");
        mesgs[4] = decodeString("");
        mesgs[5] = decodeString("");
        mesgs[6] = decodeString("");
        mesgs[7] = decodeString("");
        mesgs[8] = decodeString("");
        messages = mesgs;
        setKey(LicenseKey.KEY);
    } // static

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decodeString(String s) {
        // Each char is XORed with a mask picked by its index mod 5; index 7 gives 7 % 5 = 2 and so
        // mask 20.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 119;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the shared canonical instance of the decoded text.
        return new String(chars).intern();
    }
}

/*
 * Maps a certificate with a header to and from BER as an application-class constructed tag 34. It
 * contains a nested NonSelfDescCVC followed by a required header octet string under application
 * primitive tag 13. decode hands the inner tag to NonSelfDescCVC.decode and then reads the header.
 * encode writes the header first and the body after it, because the BER buffer grows backwards, so
 * the stream order matches decode. The public static flag declared here is read by both classes in
 * encode and decode, so setting it affects every instance at once.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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

public class NonSelfDescCVCwithHeader extends Asn1Type {
    private static final long serialVersionUID = 55L;

    private static final String[] s_table_;

    // when set, encode and decode of the CVC types fail with a missing-component error
    public static boolean flag;

    public static final Asn1Tag TAG;

    /**
     * Required; it is decoded and encoded with its own outer tag 33.
     */
    public NonSelfDescCVC cvc;

    /**
     * Required, and it follows cvc in the stream.
     */
    public Asn1OctetString header;

    public NonSelfDescCVCwithHeader() {
        init();
    }

    public NonSelfDescCVCwithHeader(NonSelfDescCVC a_cvc, Asn1OctetString a_header) {
        cvc = a_cvc;
        header = a_header;
    }

    public NonSelfDescCVCwithHeader(NonSelfDescCVC a_cvc, byte[] a_header) {
        cvc = a_cvc;
        header = new Asn1OctetString(a_header);
    }

    public void init() {
        NonSelfDescCVCwithHeader _this = this;
        _this.cvc = null;
        _this.header = null;
    }

    /**
     * The steps follow NonSelfDescCVC.decode: an optional outer tag match, a bounded context,
     * required components in fixed order and an order check on any leftover content.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int ber_length)
            throws Asn1Exception, IOException {
        NonSelfDescCVCwithHeader _this = this;
        boolean flag = NonSelfDescCVCwithHeader.flag;
        try {
            int e_len = ber_length;
            if (explicit)
                try {
                    e_len = matchTag(_b, TAG);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
            int _dl = e_len;
            _this.init();
            int _BytesRead = 0;
            Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, e_len);

            IntHolder a_len = new IntHolder();
            // The final argument false leaves the tag unread, so the nested decode with explicit
            // true matches tag 33 itself and takes its length from there.
            if (_c.matchElemTag((short) 64, (short) 32, 33, a_len, false)) {
                _this.cvc = new NonSelfDescCVC();
                _this.cvc.decode(_b, true, a_len.value);
            } else {
                throw new Asn1MissingRequiredException(_b, s_table_[2]);
            }
            if (flag)
                throw new Asn1MissingRequiredException(_b, s_table_[2]);
            // The header is decoded as a primitive octet string whose consumed size must equal the
            // declared length unless that length is indefinite.
            if (_c.matchElemTag((short) 64, (short) 0, 13, a_len, true)) {
                _BytesRead = _b.getByteCount();
                _this.header = new Asn1OctetString();
                _this.header.decode(_b, false, a_len.value);
                int _bytesDecoded = _b.getByteCount() - _BytesRead;

                if (_bytesDecoded != a_len.value) {
                    if (a_len.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
            } else {
                throw new Asn1MissingRequiredException(_b, s_table_[3]);
            }
            if (flag)
                throw new Asn1MissingRequiredException(_b, s_table_[3]);
            // A second cvc or header tag after both components raises a sequence-order error; any
            // other trailing tag is ignored.
            if (!_c.expired()) {
                Asn1Tag _peekTag = _b.peekTag();
                if (_peekTag.equals((short) 64, (short) 32, 33)
                        || _peekTag.equals((short) 64, (short) 0, 13)) {
                    throw new Asn1SeqOrderException();
                }
            }
            if (explicit) {
                // The end-of-contents tag closes an indefinite outer length.
                if (_dl == -9999) {
                    try {
                        matchTag(_b, Asn1Tag.EOC);
                    } catch (Asn1Exception _ex) {
                        throw _ex;
                    }
                }
                return;
            }
            return;
        } // end decode()
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * The sum of the header size, its tag and length bytes and the cvc size, which already
     * includes its own tag, becomes the content length for the outer tag 34.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        NonSelfDescCVCwithHeader _this = this;
        boolean flag = NonSelfDescCVCwithHeader.flag;
        int _totalSize = 0;
        // Header

        if (_this.header != null) {
            int _sizeHeader = _this.header.encode(_b, false);
            _totalSize += _sizeHeader
                    + _b.encodeTagAndLength((short) 64, (short) 0, 13,
                    _sizeHeader);
        } else {
            throw new Asn1MissingRequiredException(s_table_[1]);
        }
        if (flag)
            throw new Asn1MissingRequiredException(s_table_[1]);
        // Encoded with explicit true, so the returned size already covers the inner tag 33 and its
        // length, and nothing more is added here.
        if (_this.cvc != null) {
            int _sizeCvc = _this.cvc.encode(_b, true);
            _totalSize += _sizeCvc;
        } else {
            throw new Asn1MissingRequiredException(s_table_[0]);
        }
        // A set flag throws only after both components are already in the buffer.
        if (flag)
            throw new Asn1MissingRequiredException(s_table_[0]);

        if (explicit) {
            int _tagAndLength = _b.encodeTagAndLength(TAG, _totalSize);
            _totalSize += _tagAndLength;
        }
        return _totalSize;
    }

    /**
     * Null components are skipped, so partly filled objects still print.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        NonSelfDescCVCwithHeader _this = this;
        _this.indent(_out, _level);
        _out.println(_varName + s_table_[5]);
        if (_this.cvc != null)
            _this.cvc.print(_out, s_table_[4], _level + 1);

        if (_this.header != null)
            _this.header.print(_out, s_table_[6], _level + 1);

        _this.indent(_out, _level);
        _out.println("");
    }// end print()

    static {
        // Filled the same way as the table in NonSelfDescCVC, and it holds the error names and
        // print labels used here.
        String[] s_encoded = { "", "", "", "", "", "", "" };
        String[] table = new String[7];
        for (int index = 0; index < s_encoded.length; index++) {
            char[] chars = s_encoded[index].toCharArray();
            int pos = 0;
            // each entry is XOR-masked with a repeating five-value key
            if (chars.length > 0) do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 52;
                        break;

                    case 1:
                        mask = 111;
                        break;

                    case 2:
                        mask = 34;
                        break;

                    case 3:
                        mask = 24;
                        break;

                    default:
                        mask = 111;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            table[index] = new String(chars).intern();
        }
        s_table_ = table;
        // Application class, constructed, number 34, which sets it apart from the inner body's tag
        // 33.
        TAG = new Asn1Tag((short) 64, (short) 32, 34);
        setKey(KeyConstants.CipherKeys);
    }

}

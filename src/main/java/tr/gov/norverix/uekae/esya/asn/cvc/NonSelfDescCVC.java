/*
 * Maps a card-verifiable certificate body to and from BER as a sequence of application-class
 * primitive octet strings, wrapped in an application-class constructed tag 33. The signature and
 * car are required and puKRemainder is optional. decode reads the components in the order
 * signature, puKRemainder, car. encode produces that same order even though it writes them in
 * reverse, so the two methods stay symmetric. Both methods read the static flag of
 * NonSelfDescCVCwithHeader, which is shared by every instance, and print writes the fields as a
 * tree indented by level.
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

public class NonSelfDescCVC extends Asn1Type {
    private static final long serialVersionUID = 55L;

    private static final String[] s_table_;

    public static final Asn1Tag TAG;

    /**
     * Required component, carried under application primitive tag 55; encode and decode both throw
     * a missing-component error when it is absent.
     */
    public Asn1OctetString signature;

    /**
     * Optional component under application tag 56; it stays null after decoding when that tag does
     * not follow the signature.
     */
    public Asn1OctetString puKRemainder;

    /**
     * Required component under application tag 2, which must come last.
     */
    public Asn1OctetString car;

    public NonSelfDescCVC() {
        init();
    }

    /**
     * The fields are taken as given, so a null argument here surfaces only later as a
     * missing-component error from encode.
     */
    public NonSelfDescCVC(Asn1OctetString a_signature,
                          Asn1OctetString a_puKRemainder, Asn1OctetString a_car) {
        signature = a_signature;
        puKRemainder = a_puKRemainder;
        car = a_car;
    }

    /**
     * Leaves puKRemainder null, so encode omits that optional component.
     */
    public NonSelfDescCVC(Asn1OctetString a_signature, Asn1OctetString a_car) {
        signature = a_signature;
        car = a_car;
    }

    /**
     * Wraps each array in an Asn1OctetString; a null puKRemainder array still yields a non-null
     * wrapper, which encode will then emit.
     */
    public NonSelfDescCVC(byte[] a_signature, byte[] a_puKRemainder,
                          byte[] a_car) {
        signature = new Asn1OctetString(a_signature);
        puKRemainder = new Asn1OctetString(a_puKRemainder);
        car = new Asn1OctetString(a_car);
    }

    public NonSelfDescCVC(byte[] a_signature, byte[] a_car) {
        signature = new Asn1OctetString(a_signature);
        car = new Asn1OctetString(a_car);
    }

    /**
     * decode calls this before reading, so a decoded optional component from an earlier decode
     * cannot survive into a new one.
     */
    public void init() {
        NonSelfDescCVC _this = this;
        _this.signature = null;
        _this.puKRemainder = null;
        _this.car = null;
    }

    /**
     * With explicit set, the outer tag must be TAG and its length replaces ber_length. The decode
     * context bounds all component reads to that content length.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int ber_length)
            throws Asn1Exception, IOException {
        NonSelfDescCVC _this = this;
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
            // The final argument true consumes the tag and length here, so the octet string is
            // decoded with explicit false and the length left in a_len.
            if (_c.matchElemTag((short) 64, (short) 0, 55, a_len, true)) {
                _BytesRead = _b.getByteCount();
                _this.signature = new Asn1OctetString();
                _this.signature.decode(_b, false, a_len.value);
                int _bytesDecoded = _b.getByteCount() - _BytesRead;

                // The octet string must consume exactly its declared length; -9999 is the
                // indefinite-length marker that the code later closes with an EOC match, and it
                // skips this check.
                if (_bytesDecoded != a_len.value) {
                    if (a_len.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
            } else {
                throw new Asn1MissingRequiredException(_b, s_table_[4]);
            }
            // With the shared flag set, decoding fails here even after a successful signature
            // read.
            if (flag)
                throw new Asn1MissingRequiredException(_b, s_table_[4]);
            if (_c.matchElemTag((short) 64, (short) 0, 56, a_len, true)) {
                _BytesRead = _b.getByteCount();
                _this.puKRemainder = new Asn1OctetString();
                _this.puKRemainder.decode(_b, false, a_len.value);
                int _bytesDecoded = _b.getByteCount() - _BytesRead;

                if (_bytesDecoded != a_len.value) {
                    if (a_len.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
            }
            if (_c.matchElemTag((short) 64, (short) 0, 2, a_len, true)) {
                _BytesRead = _b.getByteCount();
                _this.car = new Asn1OctetString();
                _this.car.decode(_b, false, a_len.value);
                int _bytesDecoded = _b.getByteCount() - _BytesRead;

                if (_bytesDecoded != a_len.value) {
                    if (a_len.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
            } else {
                throw new Asn1MissingRequiredException(_b, s_table_[5]);
            }
            if (flag)
                throw new Asn1MissingRequiredException(_b, s_table_[5]);
            // If content remains and the next tag belongs to any of the three components, it is a
            // repeat or an out-of-order element; any other trailing tag is left unread.
            if (!_c.expired()) {
                Asn1Tag _peekTag = _b.peekTag();
                if (_peekTag.equals((short) 64, (short) 0, 55)
                        || _peekTag.equals((short) 64, (short) 0, 56)
                        || _peekTag.equals((short) 64, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            }
            if (explicit) {
                // An indefinite outer length must be terminated by an end-of-contents tag, which
                // is consumed here.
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
     * Returns the byte count written. The buffer is filled from its end, so car is written first
     * and signature last, which gives the stream order that decode expects. For example, an 8-byte
     * car adds 8 plus a 2-byte header (one tag byte, since 2 is below 31, and one length byte),
     * which is 10.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        NonSelfDescCVC _this = this;
        boolean flag = NonSelfDescCVCwithHeader.flag;
        int _totalSize = 0;
        // Car

        if (_this.car != null) {
            int _sizeCar = _this.car.encode(_b, false);
            _totalSize += _sizeCar
                    + _b.encodeTagAndLength((short) 64, (short) 0, 2,
                    _sizeCar);
        } else {
            throw new Asn1MissingRequiredException(s_table_[6]);
        }
        // Tested only after car has been written into the buffer, so a set flag leaves partial
        // output behind the exception.
        if (flag)
            throw new Asn1MissingRequiredException(s_table_[6]);
        if (_this.puKRemainder != null) {
            int _sizePuKRemainder = _this.puKRemainder.encode(_b, false);
            _totalSize += _sizePuKRemainder
                    + _b.encodeTagAndLength((short) 64, (short) 0, 56,
                    _sizePuKRemainder);
        }

        // A 64-byte signature adds 67: tag number 55 needs a two-byte tag, and a length under 128
        // needs one byte.
        if (_this.signature != null) {
            int _sizeSignature = _this.signature.encode(_b, false);
            _totalSize += _sizeSignature
                    + _b.encodeTagAndLength((short) 64, (short) 0, 55,
                    _sizeSignature);

        } else {
            throw new Asn1MissingRequiredException(s_table_[7]);
        }
        if (flag)
            throw new Asn1MissingRequiredException(s_table_[7]);

        // The outer tag and length wrap the summed size of all components, and they are written
        // last because the buffer grows toward its front.
        if (explicit) {
            int _tagAndLength = _b.encodeTagAndLength(TAG, _totalSize);
            _totalSize += _tagAndLength;
        }
        return _totalSize;
    }

    /**
     * Prints the name and a table label at the given level, each non-null component one level
     * deeper, and then a closing indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        NonSelfDescCVC _this = this;
        _this.indent(_out, _level);
        _out.println(_varName + s_table_[3]);
        if (_this.signature != null)
            _this.signature.print(_out, s_table_[1], _level + 1);

        if (_this.puKRemainder != null)
            _this.puKRemainder.print(_out, s_table_[0], _level + 1);

        if (_this.car != null) {
            _this.car.print(_out, s_table_[2], _level + 1);
        }

        _this.indent(_out, _level);
        _out.println("");
    }// end print()

    static {
        // The table supplies the component names used in the missing-component errors and the
        // print labels.
        String[] s_encoded = { "", "", "", "", "", "", "", "" };
        String[] table = new String[8];
        for (int index = 0; index < s_encoded.length; index++) {
            char[] chars = s_encoded[index].toCharArray();
            int pos = 0;
            // each entry is XOR-masked with a repeating five-value key
            if (chars.length > 0) do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 21;
                        break;

                    case 1:
                        mask = 127;
                        break;

                    case 2:
                        mask = 59;
                        break;

                    case 3:
                        mask = 7;
                        break;

                    default:
                        mask = 63;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            table[index] = new String(chars).intern();
        }
        s_table_ = table;
        // Application class, constructed form, number 33; NonSelfDescCVCwithHeader matches this
        // same tag for its cvc component.
        TAG = new Asn1Tag((short) 64, (short) 32, 33);
        setKey(KeyConstants.CipherKeys);
    }

}

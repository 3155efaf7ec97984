/*
 * Holds one reply message as a BER-encoded ASN.1 SEQUENCE of six elements and converts it to and
 * from bytes through the asn1j runtime. decode reads the elements in a fixed order from a buffer,
 * encode writes them in reverse order into an encode buffer, and print writes an indented dump of
 * whichever elements are set. Only donuskodu is required: encode and decode both throw
 * Asn1MissingRequiredException when it is absent or when _esyaValues.disabled is set. A static
 * block fills messageTable, whose entries supply the error text and the print labels, when the
 * class is initialised.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public ESYACAControlRepMsg_donuskodu donuskodu = null;
    public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi = null;
    public Asn1UTF8String message;
    public Asn1UTF8String errorStr;
    public ESYACAStatus status;
    public ESYAParametreleri params;
    /**
     * Nine strings used by fixed slot: slot 0 is the missing-element message in encode and slot 1
     * the one in decode, slot 5 follows the variable name in print, and slots 2, 3, 4, 6, 7 and 8
     * label the individual elements in print.
     */
    private static final String[] messageTable;

    static {
        String[] strings = new String[9];
        strings[0] = decrypt("");
        strings[1] = decrypt("");
        strings[2] = decrypt("");
        strings[3] = decrypt("");
        strings[4] = decrypt("");
        strings[5] = decrypt("");
        strings[6] = decrypt("");
        strings[7] = decrypt("");
        strings[8] = decrypt("");
        messageTable = strings;
        // After the table is built, RuntimeLicense.key is passed to setKey; being in the static
        // block, this happens once per class load.
        setKey(RuntimeLicense.key);
    }

    /**
     * XORs each character with a five-value rotating key.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // The length check lets an empty input skip the do-while, whose body would otherwise run
        // once and index past the end.
        if (chars.length > 0) do {
            int key;
            // The key position cycles with i % 5, so character 7 takes the case 2 key and
            // character 10 wraps back to the case 0 key.
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public ESYACAControlRepMsg() {
        init();
    }

    /**
     * This constructor initializes all named elements.
     */
    public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu i_donuskodu, ESYACAControlRepMsg_cevapislemtipi i_cevapislemtipi, Asn1UTF8String i_message, Asn1UTF8String i_errorStr, ESYACAStatus i_status, ESYAParametreleri i_params) {
        // References are stored exactly as given, without null checks; a null donuskodu is only
        // reported when encode runs.
        donuskodu = i_donuskodu;
        cevapislemtipi = i_cevapislemtipi;
        message = i_message;
        errorStr = i_errorStr;
        status = i_status;
        params = i_params;
    }

    /**
     * This constructor initializes named elements that do not have a default
     * value.
     */
    public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu i_donuskodu) {
        // The other five elements stay null, so encoding this object writes only donuskodu inside
        // the SEQUENCE.
        donuskodu = i_donuskodu;
    }

    /**
     * This constructor initializes all named elements. It converts Java
     * built-in types to embedded ASN.1 types for use with setting the fields of
     * this class.
     */
    public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu i_donuskodu, ESYACAControlRepMsg_cevapislemtipi i_cevapislemtipi, String i_message, String i_errorStr, ESYACAStatus i_status, ESYAParametreleri i_params) {
        donuskodu = i_donuskodu;
        cevapislemtipi = i_cevapislemtipi;
        message = new Asn1UTF8String(i_message);
        errorStr = new Asn1UTF8String(i_errorStr);
        status = i_status;
        params = i_params;
    }

    /**
     * Decode calls this first so that optional elements absent from the input do not keep values
     * from an earlier decode of the same object.
     */
    public void init() {
        donuskodu = null;
        cevapislemtipi = null;
        message = null;
        errorStr = null;
        status = null;
        params = null;
    }

    @Override
    public void decode(
            Asn1BerDecodeBuffer buffer,
            boolean explicit,
            int implicitLength)
            throws Asn1Exception, java.io.IOException {
        int len;

        // With explicit set, matchTag consumes the outer SEQUENCE tag and returns its content
        // length; otherwise the caller has already read the tag and passes that length in.
        if (explicit) {
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            len = implicitLength;
        }
        init();
        // The context bounds element matching to len bytes, so matchElemTag and expired stop at
        // the end of this SEQUENCE.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        {
            // (0, 0, 10) is universal class, primitive form, tag 10, the ENUMERATED tag; on a
            // match lenHolder gets the content length that decodeEnumValue then reads.
            if (ctxt.matchElemTag(
                    (short) 0,
                    (short) 0,
                    10, lenHolder, false)) {
                int donuskodu_value;

                try {
                    donuskodu_value = buffer.decodeEnumValue(
                            ESYACAControlRepMsg_donuskodu.TAG,
                            true,
                            lenHolder.value);
                    donuskodu = ESYACAControlRepMsg_donuskodu.valueOf(
                            donuskodu_value);
                } catch (Asn1Exception ex) {
                    throw ex;
                }
                // Even after a successful read, a set disabled flag makes the element count as
                // missing.
                if (_esyaValues.disabled) {
                    throw new Asn1MissingRequiredException(
                            buffer,
                            messageTable[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(
                        buffer,
                        messageTable[1]);
            }

            try {
                // cevapislemtipi carries the same ENUMERATED tag as donuskodu, so it is told apart
                // only by position: an ENUMERATED right after donuskodu is taken as
                // cevapislemtipi.
                if (ctxt.matchElemTag(
                        (short) 0,
                        (short) 0,
                        10, lenHolder, false)) {
                    int cevapislemtipi_value;

                    cevapislemtipi_value = buffer.decodeEnumValue(
                            ESYACAControlRepMsg_cevapislemtipi.TAG,
                            true,
                            lenHolder.value);
                    cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf(
                            cevapislemtipi_value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                // Tag 12 is UTF8String and is shared by message and errorStr, so when only one
                // string is present it always lands in message, never in errorStr.
                if (ctxt.matchElemTag(
                        (short) 0,
                        (short) 0,
                        12, lenHolder, false)) {
                    message = new Asn1UTF8String();
                    message.decode(
                            buffer,
                            true,
                            lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                if (ctxt.matchElemTag(
                        (short) 0,
                        (short) 0,
                        12, lenHolder, false)) {
                    errorStr = new Asn1UTF8String();
                    errorStr.decode(
                            buffer,
                            true,
                            lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                // (0, 32, 16) is the constructed SEQUENCE tag, shared by status and params; as
                // with the strings, a single SEQUENCE is stored in status.
                if (ctxt.matchElemTag(
                        (short) 0,
                        (short) 32,
                        16, lenHolder, false)) {
                    status = new ESYACAStatus();
                    status.decode(
                            buffer,
                            true,
                            lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                if (ctxt.matchElemTag(
                        (short) 0,
                        (short) 32,
                        16, lenHolder, false)) {
                    params = new ESYAParametreleri();
                    params.decode(
                            buffer,
                            true,
                            lenHolder.value);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            // If content bytes remain, a further ENUMERATED, UTF8String or SEQUENCE tag means an
            // element repeated or out of order, for example a third UTF8String, and is rejected; a
            // tag of any other kind is left unread.
            if (!ctxt.expired()) {
                Asn1Tag superTag = buffer.peekTag();

                if (superTag.equals(
                        (short) 0,
                        (short) 0,
                        10)) {
                    throw new Asn1SeqOrderException();
                }

                if (superTag.equals(
                        (short) 0,
                        (short) 0,
                        12)) {
                    throw new Asn1SeqOrderException();
                }

                if (superTag.equals(
                        (short) 0,
                        (short) 32,
                        16)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        // Elements are encoded last to first because the asn1j encode buffer is filled from its
        // end toward its start, so the finished bytes begin with donuskodu as decode expects; each
        // encode call returns the bytes it wrote, which are summed here.
        int _length = 0;

        if (params != null) {
            _length += params.encode(buffer, true);
        }
        if (status != null) {
            _length += status.encode(buffer, true);
        }
        if (errorStr != null) {
            _length += errorStr.encode(buffer, true);
        }
        if (message != null) {
            _length += message.encode(buffer, true);
        }
        if (cevapislemtipi != null) {
            _length += cevapislemtipi.encode(buffer, true);
        }
        // The required check comes after the optional elements were already written, so on failure
        // the buffer holds partial content.
        if (donuskodu != null) {
            _length += donuskodu.encode(buffer, true);
            if (_esyaValues.disabled) {
                throw new Asn1MissingRequiredException(messageTable[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(messageTable[0]);
        }

        // The outer tag and length are added around the summed content, and the return value
        // includes them: 10 content bytes give 12 in total with a one-byte tag and one-byte
        // length.
        if (explicit) {
            _length += buffer.encodeTagAndLength(
                    Asn1Tag.SEQUENCE, _length);
        }

        return _length;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        {
            // Each set element is printed one level deeper than the heading, with its label taken
            // from messageTable, and null elements are skipped.
            indent(_out, _level);
            _out.println(_varName + messageTable[5]);
            if (donuskodu != null) {
                donuskodu.print(_out, messageTable[8], _level + 1);
            }

            if (cevapislemtipi != null) {
                cevapislemtipi.print(_out, messageTable[3], _level + 1);
            }

            if (message != null) {
                message.print(_out, messageTable[6], _level + 1);
            }

            if (errorStr != null) {
                errorStr.print(_out, messageTable[2], _level + 1);
            }

            if (status != null) {
                status.print(_out, messageTable[4], _level + 1);
            }

            if (params != null) {
                params.print(_out, messageTable[7], _level + 1);
            }

            // The closing line is indented back to the heading's level.
            indent(_out, _level);
            _out.println("");
        }
    }
}

/*
 * Maps a BER SEQUENCE holding one required ENUMERATED field, durum, to and from a Java object.
 * decode matches the outer SEQUENCE header, reads the enumerated value and converts it through
 * ESYAYeniSertifikaDurumu_durum.valueOf. encode writes the field and then wraps it in a SEQUENCE
 * header, and print writes an indented dump. All three draw their messages and labels from
 * stringTable, which the static block fills once. decode and encode also read
 * _esyaValues.flowControlFlag; when it is set, they throw as if the field were missing.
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
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu extends Asn1Type {
    /**
     * Holds the message and label strings that decode, encode and print look up by index.
     */
    private static final String[] stringTable;
    private static final long serialVersionUID = 55L;
    public ESYAYeniSertifikaDurumu_durum durum = null;

    static {
        String[] strings = new String[4];
        int index = 0;
        String encoded = "".intern();
        // State -1 picks the default branch first, which fills slot 0. Each later state fills the
        // next slot, and state 2 fills slot 3 and leaves the loop, so all four slots get set.
        int state = -1;
        do {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // XOR-decodes the string
            if (chars.length > 0) do {
                char c = chars[position];
                char mask = switch (position % 5) {
                    case 0 -> '=';
                    case 1 -> 't';
                    case 2 -> 'X';
                    case 3 -> 'a';
                    default -> '\r';
                };
                chars[position] = (char)(c ^ mask);
                ++position;
            } while (length > position);
            String decoded = new String(chars).intern();
            switch (currentState) {
                case 0: {
                    strings[index] = decoded;
                    index = 2;
                    encoded = "".intern();
                    state = 1;
                    continue;
                }
                case 1: {
                    strings[index] = decoded;
                    index = 3;
                    encoded = "".intern();
                    state = 2;
                    continue;
                }
                case 2: {
                    strings[index] = decoded;
                    break;
                }
                default: {
                    strings[index] = decoded;
                    index = 1;
                    encoded = "".intern();
                    state = 0;
                    continue;
                }
            }
            break;
        } while (true);
        stringTable = strings;
        ESYAYeniSertifikaDurumu.setKey(KeyConstants.CipherKeys);
    }

    public ESYAYeniSertifikaDurumu() {
        this.init();
    }

    public ESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu_durum durum_) {
        this.durum = durum_;
    }

    public void init() {
        this.durum = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length;
        try {
            // When explicit is false, the caller has already consumed the SEQUENCE header and
            // passes in the content length, so that length is used directly.
            length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        // Clears durum before reading, so a value from an earlier decode is not kept.
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // The tag (universal, primitive, 10) is ASN.1 ENUMERATED. The field is required, so if it
        // is absent the method throws.
        if (!context.matchElemTag((short)0, (short)0, 10, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, stringTable[3]);
        }
        int enumValue = buffer.decodeEnumValue(ESYAYeniSertifikaDurumu_durum.TAG, true, holder.value);
        this.durum = ESYAYeniSertifikaDurumu_durum.valueOf(enumValue);
        // This check runs after durum is assigned, so when the flag is set durum stays populated
        // even though the call throws.
        if (_esyaValues.flowControlFlag) {
            throw new Asn1MissingRequiredException(buffer, stringTable[3]);
        }
        // This runs only when bytes remain inside the SEQUENCE. A second ENUMERATED there is
        // reported as an ordering error, while other trailing tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)0, 10)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (this.durum != null) {
            length += this.durum.encode(buffer, true);
        }
        if (this.durum == null || _esyaValues.flowControlFlag) {
            throw new Asn1MissingRequiredException(stringTable[0]);
        }
        // The outer header needs the content length accumulated above. When explicit is false,
        // only the content is written and its byte count is returned.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        try {
            this.indent(printStream, level);
            printStream.println(varName + stringTable[1]);
            // print skips a null durum without error, whereas encode throws in that case.
            if (this.durum != null) {
                this.durum.print(printStream, stringTable[2], level + 1);
            }
        } catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
        this.indent(printStream, level);
        printStream.println("");
    }
}

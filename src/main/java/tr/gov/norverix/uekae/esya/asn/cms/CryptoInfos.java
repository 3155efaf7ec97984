/*
 * Models an ASN.1 SEQUENCE OF Attribute that must hold at least one element, held in the public
 * elements array. Decode reads Attribute values until the enclosing length runs out, collects them
 * in a list, and then copies them to the array. Encode walks the array from last to first, because
 * the BER buffer grows toward the front, and then adds the SEQUENCE tag. Both directions throw
 * Asn1ConsVioException for an empty set, using messages from the strings table built in the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class CryptoInfos
        extends Asn1Type {

    /**
     * elements stays null here; getLength and encode read elements.length, so decode must run or
     * elements must be assigned first.
     */
    public CryptoInfos() {
        this.elements = null;
    }

    /**
     * Creates numRecords null slots; each must be filled before encode, which calls encode on
     * every element.
     */
    public CryptoInfos(int numRecords) {
        this.elements = new Attribute[numRecords];
    }

    public CryptoInfos(Attribute[] elements_) {
        this.elements = elements_;
    }

    @Override
    public int getLength() {
        int ret_val;
        ret_val = this.elements.length;
        return ret_val;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flag = CMSVersion.flag;
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // A list is used because the count is unknown until the decode context expires.
        LinkedList<Attribute> list = new LinkedList<>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        int elementLength = 0;
        while (!context.expired()) {
            Attribute attribute = new Attribute();
            // With explicit true, each Attribute reads its own tag and length, so the zero length
            // is not used.
            attribute.decode(buffer, true, elementLength);
            list.add(attribute);
            if (flag != 0) {
                break;
            }
        }
        this.elements = new Attribute[list.size()];
        list.toArray(this.elements);
        // An empty SEQUENCE OF breaks the minimum size of one; the count (0) goes into the
        // exception.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException(strings[1], this.elements.length);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.flag;
        int n = 0;
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException(strings[0], this.elements.length);
        }
        // Goes from last to first so the back-filled buffer ends up in array order. With three
        // elements, index 2 is written first and index 0 last, so index 0 lands at the front.
        int i = this.elements.length - 1;
        while (i >= 0) {
            n += this.elements[i].encode(buffer, true);
            --i;
            if (0 != flag) {
                break;
            }
        }
        // The tag and length are added only after n holds the total size of all elements.
        if (explicit) {
            n += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
        }
        return n;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        int flag = CMSVersion.flag;
        if (this.elements != null) {
            int i = 0;
            while (i < this.elements.length) {
                final String name = _varName + "" + i + "";
                this.elements[i].print(_out, name, _level);
                ++i;
                if (0 != flag) {
                    break;
                }
            }
        }
    }

    /**
     * Index 0 holds the encode message and index 1 the decode message.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 55L;
    public Attribute[] elements;

    // Decodes the obfuscated string table, then registers the key.
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            int pass;
            if (length == 1) {
                pass = 0;
            } else {
                pass = 1;
            }
            while (true) {
                if (pass == 0) {
                    int offset = position;
                    while (true) {
                        char ch = chars[offset];
                        int keyPart;
                        // The key byte cycles with position modulo 5, one character per pass.
                        switch (position % 5) {
                            case 0:
                                keyPart = 81;
                                break;
                            case 1:
                                keyPart = 88;
                                break;
                            case 2:
                                keyPart = 83;
                                break;
                            case 3:
                                keyPart = 70;
                                break;
                            default:
                                keyPart = 99;
                                break;
                        }
                        chars[offset] = (char) (ch ^ keyPart);
                        position++;
                        if (remaining != 0) {
                            break;
                        }
                        offset = remaining;
                    }
                    pass = 1;
                    continue;
                }
                // The first finished string (state -1) fills index 0, the next (state 0) fills
                // index 1, and the loop then ends.
                if (remaining <= position) {
                    String value = new String(chars).intern();
                    switch (currentState) {
                        case 0:
                            decoded[index] = value;
                            break decoding;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decoding;
                    }
                }
                pass = 0;
            }
        }
        strings = decoded;
        // Runs once at class load, after strings has been assigned.
        setKey(CipherKeys.key);
    }
}

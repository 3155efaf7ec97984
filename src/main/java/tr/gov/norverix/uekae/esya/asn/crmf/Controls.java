/*
 * Holds a non-empty SEQUENCE OF AttributeTypeAndValue and converts it to and from BER through the
 * ASN.1 runtime. decode collects each element into a list until the enclosing length is used up,
 * then copies the list into the public elements array. encode walks that array backwards into the
 * encode buffer and, when asked, wraps the result in a SEQUENCE header. Both directions reject an
 * empty array with a constraint-violation exception. All three methods read the shared
 * CertId.flowFlag and leave their loops after one element while it is set.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Public and read or written directly by callers. It is null after the no-argument
     * constructor, and getLength and encode need it to be non-null.
     */
    public AttributeTypeAndValue[] elements;
    /**
     * Exception texts filled in by the static initializer: encode uses index 0 and decode uses
     * index 1.
     */
    private static final String[] messages;

    public Controls() {
        this.elements = null;
    }

    /**
     * Allocates an array of the given size whose slots stay null until the caller fills them;
     * encode needs every slot set.
     */
    public Controls(int arraySize) {
        this.elements = new AttributeTypeAndValue[arraySize];
    }

    public Controls(AttributeTypeAndValue[] elements2) {
        this.elements = elements2;
    }

    public int getLength() {
        return this.elements.length;
    }

    /**
     * When explicit is true, the SEQUENCE tag is read here and its length bounds the elements;
     * otherwise implLen is the content length already taken from an outer tag.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int tlvLen;
        boolean flowFlag = CertId.flowFlag;
        if (explicit) {
            try {
                tlvLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            tlvLen = implLen;
        }
        LinkedList _list = new LinkedList();
        // The context tracks how many of the tlvLen content bytes remain, so expired() becomes
        // true once every element inside them has been consumed.
        Asn1BerDecodeContext seqBerContext = new Asn1BerDecodeContext(buffer, tlvLen);
        int i = 0;
        while (!seqBerContext.expired()) {
            AttributeTypeAndValue element = new AttributeTypeAndValue();
            element.decode(buffer, true, i);
            _list.add(element);
            if (flowFlag) {
                break;
            }
        }
        try {
            try {
                // The list is copied into an exactly sized array. A SEQUENCE with no elements
                // still yields a zero-length array, which the size check below then rejects.
                this.elements = new AttributeTypeAndValue[_list.size()];
                _list.toArray(this.elements);
                if (this.elements.length < 1) {
                    throw new Asn1ConsVioException(messages[1], this.elements.length);
                }
                return;
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e2) {
            throw e2;
        }
    }

    /**
     * Returns the number of bytes written. For example, two elements encoding to 10 and 12 bytes
     * give 22 content bytes; with explicit set, a one-byte SEQUENCE tag and a one-byte length
     * bring the total to 24.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int seqOuterlen = 0;
        boolean flowFlag = CertId.flowFlag;
        try {
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(messages[0], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // Elements go in from last to first because the buffer grows toward its front, which
        // leaves them in array order in the output.
        int i = this.elements.length - 1;
        while (i >= 0) {
            seqOuterlen += this.elements[i].encode(buffer, true);
            i--;
            if (flowFlag) {
                break;
            }
        }
        if (explicit) {
            return seqOuterlen + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqOuterlen);
        }
        return seqOuterlen;
    }

    /**
     * Each element prints under the variable name with its index appended, so a name of ctl yields
     * ctl0, ctl1 and so on; a null array prints nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        boolean flowFlag = CertId.flowFlag;
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                this.elements[i].print(_out, _varName + "" + i + "", _level);
                if (flowFlag) {
                    return;
                }
            }
        }
    }

    static {
        // Builds the message table once at class load, then hands the runtime the shared
        // KeyConstants.CipherKeys set.
        String[] decoded = new String[2];
        String[] encoded = {"", ""};
        // Each entry is XOR-decoded with a repeating five-value key
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        setKey(KeyConstants.CipherKeys);
    }
}

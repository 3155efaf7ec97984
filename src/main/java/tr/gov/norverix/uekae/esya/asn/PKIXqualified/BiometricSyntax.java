/*
 * Represents a SEQUENCE OF BiometricData as an array. decode reads one element at a time until the
 * enclosing length is used up, and encode writes the elements in reverse order behind a single
 * SEQUENCE header. Like BiometricData, it reads QCStatement.stopLoop, here to cut the decode,
 * encode and print loops off after one element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class BiometricSyntax extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /** Encodable / decodable elements */
    public BiometricData [] elements;

    static {
        setKey(RuntimeKey.value);
    }

    public BiometricSyntax() {}

    /**
     * Allocates count null slots; they must be filled before encode, which calls encode on every
     * slot.
     */
    public BiometricSyntax(int count) {
        elements = new BiometricData[count];
    }

    public BiometricSyntax(BiometricData[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int elemLen) throws Asn1Exception, IOException {
        boolean __stop = QCStatement.stopLoop;
        Asn1BerDecodeContext context;
        if (__explicit) {
            try {
                elemLen = matchTag(__b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Elements are collected in a list because their count is known only once the contents run
        // out; an empty sequence yields a zero-length array.
        LinkedList<BiometricData> list = new LinkedList<>();
        context = new Asn1BerDecodeContext(__b, elemLen);
        while (!context.expired()) {
            BiometricData data = new BiometricData();

            // Each element carries its own SEQUENCE tag, so elemLen 0 is passed and the length
            // comes from that tag.
            data.decode(__b, true, 0);
            list.add(data);

            if(__stop) {
                break;
            }

        }

        elements = new BiometricData[list.size()];
        list.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
        boolean __stop = QCStatement.stopLoop;
        int __length = 0;

        // Iterates from the last element to the first because the buffer is written back to front,
        // so the output keeps array order.
        for (int i = elements.length - 1; i >= 0; i--) {
            __length += elements[i].encode(__b, true);
            if(__stop) {
                break;
            }
        }

        if (__explicit) {
            __length += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __length);
        }
        return __length;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        boolean __stop = QCStatement.stopLoop;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Elements print at the caller's level, labelled like name[0], name[1] and so on.
                String elemName = _varName + "[" + i + "]";
                elements[i].print(_out, elemName, _level);
                if(__stop) {
                    break;
                }
            }
        }
    }
}

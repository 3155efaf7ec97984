// Stand-in for the library's generated ASN.1 type ESYAParametreleri (ESYA, no public standard), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

/**
 * ESYAParametreleri ::= SEQUENCE OF ESYAParametre
 */
public class ESYAParametreleri extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public ESYAParametre[] elements;

    public ESYAParametreleri() {
        elements = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        LinkedList<ESYAParametre> list = new LinkedList<ESYAParametre>();
        while (!context.expired()) {
            ESYAParametre element = new ESYAParametre();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new ESYAParametre[list.size()]);

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

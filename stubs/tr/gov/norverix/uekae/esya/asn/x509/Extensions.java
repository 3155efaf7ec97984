// Stand-in for the library's generated ASN.1 type Extensions (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
 */
public class Extensions extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Extension[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public Extensions() {
        elements = null;
    }

    public Extensions(int numRecords) {
        elements = new Extension[numRecords];
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Extensions))
            return false;
        return Arrays.equals(elements, ((Extensions) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        List<Extension> list = new ArrayList<Extension>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Extension element = new Extension();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Extension[list.size()]);
        int n = elements.length;
        if (n < 1)
            throw new Asn1ConsVioException("elements.length", n);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int n = getLength();
        if (n < 1)
            throw new Asn1ConsVioException("elements.length", n);
        int len = 0;
        for (int i = getLength() - 1; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

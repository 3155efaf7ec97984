// Stand-in for the library's generated ASN.1 type ExtensionAttributes (RFC 5280), written for this project from its callers.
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
 * ExtensionAttributes ::= SET SIZE (1..ub-extension-attributes) OF ExtensionAttribute
 * (ub-extension-attributes = 256)
 */
public class ExtensionAttributes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public ExtensionAttribute[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public ExtensionAttributes() {
        elements = null;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ExtensionAttributes))
            return false;
        return Arrays.equals(elements, ((ExtensionAttributes) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
        List<ExtensionAttribute> list = new ArrayList<ExtensionAttribute>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            ExtensionAttribute element = new ExtensionAttribute();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new ExtensionAttribute[list.size()]);
        int n = elements.length;
        if (n < 1 || n > 256)
            throw new Asn1ConsVioException("elements.length", n);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int n = getLength();
        if (n < 1 || n > 256)
            throw new Asn1ConsVioException("elements.length", n);
        int len = 0;
        for (int i = getLength() - 1; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        }
        return len;
    }
}

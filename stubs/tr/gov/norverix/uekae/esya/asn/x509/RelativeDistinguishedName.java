// Stand-in for the library's generated ASN.1 type RelativeDistinguishedName (RFC 5280), written for this project from its callers.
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
 * RelativeDistinguishedName ::= SET SIZE (1..MAX) OF AttributeTypeAndValue
 */
public class RelativeDistinguishedName extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public AttributeTypeAndValue[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public RelativeDistinguishedName() {
        elements = null;
    }

    public RelativeDistinguishedName(AttributeTypeAndValue[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RelativeDistinguishedName))
            return false;
        return Arrays.equals(elements, ((RelativeDistinguishedName) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
        List<AttributeTypeAndValue> list = new ArrayList<AttributeTypeAndValue>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            AttributeTypeAndValue element = new AttributeTypeAndValue();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new AttributeTypeAndValue[list.size()]);
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (getLength() < 1)
            throw new Asn1ConsVioException("elements.length", getLength());
        int len = 0;
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        }
        return len;
    }
}

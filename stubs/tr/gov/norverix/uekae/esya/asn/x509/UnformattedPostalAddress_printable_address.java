// Stand-in for the library's generated ASN.1 type UnformattedPostalAddress_printable_address (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * printable-address of UnformattedPostalAddress:
 * SEQUENCE SIZE (1..ub-pds-physical-address-lines) OF PrintableString (SIZE (1..ub-pds-parameter-length))
 * (ub-pds-physical-address-lines = 6, ub-pds-parameter-length = 30)
 */
public class UnformattedPostalAddress_printable_address extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1PrintableString[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public UnformattedPostalAddress_printable_address() {
        elements = null;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UnformattedPostalAddress_printable_address))
            return false;
        return Arrays.equals(elements, ((UnformattedPostalAddress_printable_address) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        List<Asn1PrintableString> list = new ArrayList<Asn1PrintableString>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Asn1PrintableString element = new Asn1PrintableString();
            element.decode(buffer, true, 0);
            if (element.getLength() < 1 || element.getLength() > 30)
                throw new Asn1ConsVioException("element.getLength()", element.getLength());
            list.add(element);
        }
        elements = list.toArray(new Asn1PrintableString[list.size()]);
        int n = elements.length;
        if (n < 1 || n > 6)
            throw new Asn1ConsVioException("elements.length", n);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int n = getLength();
        if (n < 1 || n > 6)
            throw new Asn1ConsVioException("elements.length", n);
        int len = 0;
        for (int i = getLength() - 1; i >= 0; i--) {
            Asn1PrintableString element = elements[i];
            if (element.getLength() < 1 || element.getLength() > 30)
                throw new Asn1ConsVioException("element.getLength()", element.getLength());
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

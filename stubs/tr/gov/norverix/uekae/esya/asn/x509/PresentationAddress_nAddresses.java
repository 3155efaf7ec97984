// Stand-in for the library's generated ASN.1 type PresentationAddress_nAddresses (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * nAddresses of PresentationAddress:
 * [3] EXPLICIT SET SIZE (1..MAX) OF OCTET STRING
 * (the [3] tag is part of this type, as its user PresentationAddress expects)
 */
public class PresentationAddress_nAddresses extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 3);

    public Asn1OctetString[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public PresentationAddress_nAddresses() {
        elements = null;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PresentationAddress_nAddresses))
            return false;
        return Arrays.equals(elements, ((PresentationAddress_nAddresses) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // the [3] tag is explicit: the SET header is always part of the contents
        if (explicit)
            matchTag(buffer, TAG);
        int len = matchTag(buffer, Asn1Tag.SET);
        List<Asn1OctetString> list = new ArrayList<Asn1OctetString>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Asn1OctetString element = new Asn1OctetString();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Asn1OctetString[list.size()]);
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
        len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        if (explicit)
            len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type SignedAttributes (SignedAttributes ::= SET SIZE (1..MAX) OF Attribute, RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class SignedAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Attribute[] elements;

    static {
        setKey(KeyHolder.KEY);
    }

    public SignedAttributes() {
        elements = null;
    }

    public SignedAttributes(Attribute[] elements_) {
        elements = elements_;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;

        LinkedList<Attribute> list = new LinkedList<Attribute>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Attribute element = new Attribute();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = new Attribute[list.size()];
        list.toArray(elements);
        if (elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", elements.length);
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Encodes the attributes as a DER SET OF (RFC 5652, 5.4: the signed attributes are DER encoded):
     * each element is encoded on its own and the encodings are written in ascending order.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", elements.length);
        }
        int len = 0;
        Asn1DerEncodeBuffer elementBuffer = new Asn1DerEncodeBuffer();
        Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(elementBuffer, true);
            encodings[i] = new Asn1OctetString(elementBuffer.getMsgCopy());
            elementBuffer.reset();
        }
        Arrays.sort(encodings);
        for (int i = encodings.length - 1; i >= 0; i--) {
            encodings[i].encode(buffer, false);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        }
        return len;
    }
}

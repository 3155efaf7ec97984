// Stand-in for the library's generated ASN.1 type Attributes (RFC 2986), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Attributes ::= SET OF Attribute
 */
public class Attributes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    // plain static flags that CertificationRequest and CertificationRequestInfo read
    public static boolean b;
    public static boolean flowFlag;

    public Attribute[] elements;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public Attributes() {
        elements = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
        LinkedList<Attribute> list = new LinkedList<>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Attribute element = new Attribute();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Attribute[0]);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // DER: the elements of a SET OF go in the order of their encodings
        Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
        Asn1DerEncodeBuffer elementBuffer = new Asn1DerEncodeBuffer();
        for (int i = 0; i < elements.length; i++) {
            elementBuffer.reset();
            elements[i].encode(elementBuffer, true);
            encodings[i] = new Asn1OctetString(elementBuffer.getMsgCopy());
        }
        Arrays.sort(encodings);

        int len = 0;
        for (int i = encodings.length - 1; i >= 0; i--) {
            len += encodings[i].encode(buffer, false);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        }
        return len;
    }
}

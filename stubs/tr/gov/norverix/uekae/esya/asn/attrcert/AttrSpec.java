// Stand-in for the library's generated ASN.1 type AttrSpec (RFC 5755), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

/**
 * AttrSpec ::= SEQUENCE OF OBJECT IDENTIFIER
 */
public class AttrSpec extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier[] elements;

    static {
        // Registers a null key, where the library's generated class registers its runtime key.
        setKey(KeyConstants.CipherKeys);
    }

    public AttrSpec() {
        elements = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        LinkedList<Asn1ObjectIdentifier> list = new LinkedList<>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Asn1ObjectIdentifier element = new Asn1ObjectIdentifier();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Asn1ObjectIdentifier[0]);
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
}

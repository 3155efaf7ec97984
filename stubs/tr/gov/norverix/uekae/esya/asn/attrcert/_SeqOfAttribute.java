// Stand-in for the library's generated ASN.1 type _SeqOfAttribute (RFC 5755), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * attributes SEQUENCE OF Attribute  -- of AttributeCertificateInfo and AttributeCertificateInfoV1
 */
public class _SeqOfAttribute extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Attribute[] elements;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public _SeqOfAttribute() {
        elements = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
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

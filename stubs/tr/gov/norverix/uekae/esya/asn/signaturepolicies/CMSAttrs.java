// Stand-in for the library's generated ASN.1 type CMSAttrs (RFC 3125), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.IOException;
import java.util.LinkedList;

/**
 * CMSAttrs ::= SEQUENCE OF OBJECT IDENTIFIER
 */
public class CMSAttrs extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier[] elements;

    public CMSAttrs() {
        elements = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        LinkedList<Asn1ObjectIdentifier> list = new LinkedList<Asn1ObjectIdentifier>();
        while (!context.expired()) {
            Asn1ObjectIdentifier element = new Asn1ObjectIdentifier();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Asn1ObjectIdentifier[list.size()]);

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

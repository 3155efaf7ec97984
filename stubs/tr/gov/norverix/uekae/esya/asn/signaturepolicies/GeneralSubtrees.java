// Stand-in for the library's generated ASN.1 type GeneralSubtrees (RFC 3125, from RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtree;

import java.io.IOException;
import java.util.LinkedList;

/**
 * GeneralSubtrees ::= SEQUENCE SIZE (1..MAX) OF GeneralSubtree
 */
public class GeneralSubtrees extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public GeneralSubtree[] elements;

    public GeneralSubtrees() {
        elements = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        LinkedList<GeneralSubtree> list = new LinkedList<GeneralSubtree>();
        while (!context.expired()) {
            GeneralSubtree element = new GeneralSubtree();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new GeneralSubtree[list.size()]);
        if (elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", elements.length);
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", elements.length);
        }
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

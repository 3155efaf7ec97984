// Stand-in for the library's generated ASN.1 type _SeqOfRequest (RFC 6960), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * requestList of TBSRequest: SEQUENCE OF Request
 */
public class _SeqOfRequest extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Request[] elements;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public _SeqOfRequest() {
        elements = null;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof _SeqOfRequest))
            return false;
        return Arrays.equals(elements, ((_SeqOfRequest) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        List<Request> list = new ArrayList<Request>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            Request element = new Request();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Request[list.size()]);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        for (int i = getLength() - 1; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

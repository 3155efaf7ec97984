// Stand-in for the library's generated ASN.1 type _SeqOfAlgorithmIdentifier (EvidenceRecord.digestAlgorithms: SEQUENCE OF AlgorithmIdentifier, RFC 4998), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class _SeqOfAlgorithmIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier[] elements;

    static {
        setKey(KeyHolder.KEY);
    }

    public _SeqOfAlgorithmIdentifier() {
        elements = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        LinkedList<AlgorithmIdentifier> list = new LinkedList<AlgorithmIdentifier>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            AlgorithmIdentifier element = new AlgorithmIdentifier();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = new AlgorithmIdentifier[list.size()];
        list.toArray(elements);

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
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

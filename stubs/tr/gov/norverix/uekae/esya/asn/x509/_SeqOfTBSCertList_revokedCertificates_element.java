// Stand-in for the library's generated ASN.1 type _SeqOfTBSCertList_revokedCertificates_element (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * revokedCertificates of TBSCertList:
 * SEQUENCE OF SEQUENCE { userCertificate, revocationDate, crlEntryExtensions OPTIONAL }
 */
public class _SeqOfTBSCertList_revokedCertificates_element extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public TBSCertList_revokedCertificates_element[] elements;

    static {
        setKey(RuntimeKey.key);
    }

    public _SeqOfTBSCertList_revokedCertificates_element() {
        elements = null;
    }

    public _SeqOfTBSCertList_revokedCertificates_element(TBSCertList_revokedCertificates_element[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof _SeqOfTBSCertList_revokedCertificates_element))
            return false;
        return Arrays.equals(elements, ((_SeqOfTBSCertList_revokedCertificates_element) obj).elements);
    }

    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        List<TBSCertList_revokedCertificates_element> list = new ArrayList<TBSCertList_revokedCertificates_element>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            TBSCertList_revokedCertificates_element element = new TBSCertList_revokedCertificates_element();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new TBSCertList_revokedCertificates_element[list.size()]);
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

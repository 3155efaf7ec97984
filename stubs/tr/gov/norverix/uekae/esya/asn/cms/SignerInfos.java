// Stand-in for the library's generated ASN.1 type SignerInfos (SignerInfos ::= SET OF SignerInfo, RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

public class SignerInfos extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SignerInfo[] elements;

    static {
        setKey(KeyHolder.KEY);
    }

    public SignerInfos() {
        elements = null;
    }

    public SignerInfos(SignerInfo[] elements_) {
        elements = elements_;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;

        LinkedList<SignerInfo> list = new LinkedList<SignerInfo>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            SignerInfo element = new SignerInfo();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = new SignerInfo[list.size()];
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
            len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        }
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type CRLResponse_responseBytes (ESYA CRL finder module, no public standard; laid out as OCSP's ResponseBytes, RFC 6960), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * The responseBytes component of CRLResponse:
 * SEQUENCE {
 *     responseType    OBJECT IDENTIFIER,
 *     response        OCTET STRING }
 */
public class CRLResponse_responseBytes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier responseType;
    public Asn1OctetString response;

    public CRLResponse_responseBytes() {
        init();
    }

    public void init() {
        responseType = null;
        response = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            responseType = new Asn1ObjectIdentifier();
            responseType.decode(buffer, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "responseType");
        }

        if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            response = new Asn1OctetString();
            response.decode(buffer, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "response");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) || tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (response == null) {
            throw new Asn1MissingRequiredException("response");
        }
        len += response.encode(buffer, true);
        if (responseType == null) {
            throw new Asn1MissingRequiredException("responseType");
        }
        len += responseType.encode(buffer, true);
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

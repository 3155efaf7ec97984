// Stand-in for the library's generated ASN.1 type RevReq (RFC 3125), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * RevReq ::= SEQUENCE {
 *     enuRevReq   EnuRevReq,
 *     exRevReq    SignPolExtensions OPTIONAL }
 */
public class RevReq extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public EnuRevReq enuRevReq;
    public SignPolExtensions exRevReq;

    public RevReq() {
        init();
    }

    public void init() {
        enuRevReq = null;
        exRevReq = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 0, 10, lenHolder, false)) {
            enuRevReq = EnuRevReq.valueOf(buffer.decodeEnumValue(EnuRevReq.TAG, true, lenHolder.value));
        } else {
            throw new Asn1MissingRequiredException(buffer, "enuRevReq");
        }

        if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, false)) {
            exRevReq = new SignPolExtensions();
            exRevReq.decode(buffer, true, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 10) || tag.equals((short) 0, (short) 0x20, 16)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (exRevReq != null) {
            len += exRevReq.encode(buffer, true);
        }
        if (enuRevReq == null) {
            throw new Asn1MissingRequiredException("enuRevReq");
        }
        len += enuRevReq.encode(buffer, true);
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

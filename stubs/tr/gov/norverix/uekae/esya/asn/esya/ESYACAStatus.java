// Stand-in for the library's generated ASN.1 type ESYACAStatus (ESYA module, no public standard), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.esya;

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
 * ESYACAStatus ::= SEQUENCE {
 *     initializationStatus        ENUMERATED { notinitialized(0), initialized(1) },
 *     certificationServiceStatus  ENUMERATED { notstarted(0), started(1), stopped(2) },
 *     crlServiceStatus            ENUMERATED { notstarted(0), started(1), stopped(2) } }
 */
public class ESYACAStatus extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public ESYACAStatus_initializationStatus initializationStatus = null;
    public ESYACAStatus_certificationServiceStatus certificationServiceStatus = null;
    public ESYACAStatus_crlServiceStatus crlServiceStatus = null;

    public ESYACAStatus() {
        init();
    }

    public void init() {
        initializationStatus = null;
        certificationServiceStatus = null;
        crlServiceStatus = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 0, 10, lenHolder, false)) {
            initializationStatus = ESYACAStatus_initializationStatus.valueOf(
                    buffer.decodeEnumValue(ESYACAStatus_initializationStatus.TAG, true, lenHolder.value));
        } else {
            throw new Asn1MissingRequiredException(buffer, "initializationStatus");
        }

        if (context.matchElemTag((short) 0, (short) 0, 10, lenHolder, false)) {
            certificationServiceStatus = ESYACAStatus_certificationServiceStatus.valueOf(
                    buffer.decodeEnumValue(ESYACAStatus_certificationServiceStatus.TAG, true, lenHolder.value));
        } else {
            throw new Asn1MissingRequiredException(buffer, "certificationServiceStatus");
        }

        if (context.matchElemTag((short) 0, (short) 0, 10, lenHolder, false)) {
            crlServiceStatus = ESYACAStatus_crlServiceStatus.valueOf(
                    buffer.decodeEnumValue(ESYACAStatus_crlServiceStatus.TAG, true, lenHolder.value));
        } else {
            throw new Asn1MissingRequiredException(buffer, "crlServiceStatus");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 10)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (crlServiceStatus == null) {
            throw new Asn1MissingRequiredException("crlServiceStatus");
        }
        len += crlServiceStatus.encode(buffer, true);
        if (certificationServiceStatus == null) {
            throw new Asn1MissingRequiredException("certificationServiceStatus");
        }
        len += certificationServiceStatus.encode(buffer, true);
        if (initializationStatus == null) {
            throw new Asn1MissingRequiredException("initializationStatus");
        }
        len += initializationStatus.encode(buffer, true);
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

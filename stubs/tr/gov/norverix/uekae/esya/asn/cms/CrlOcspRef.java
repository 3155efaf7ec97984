// Stand-in for the library's generated ASN.1 type CrlOcspRef (RFC 5126, explicitly tagged module), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * CrlOcspRef ::= SEQUENCE {
 *   crlids [0] CRLListID OPTIONAL,
 *   ocspids [1] OcspListID OPTIONAL,
 *   otherRev [2] OtherRevRefs OPTIONAL }
 */
public class CrlOcspRef extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CRLListID crlids;
    public OcspListID ocspids;
    public OtherRevRefs otherRev;

    static {
        setKey(KeyHolder.KEY);
    }

    public CrlOcspRef() {
        init();
    }

    public CrlOcspRef(CRLListID crlids_, OcspListID ocspids_, OtherRevRefs otherRev_) {
        crlids = crlids_;
        ocspids = ocspids_;
        otherRev = otherRev_;
    }

    public void init() {
        crlids = null;
        ocspids = null;
        otherRev = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* decode crlids */
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            crlids = new CRLListID();
            crlids.decode(buffer, true, lenHolder.value);
            checkLength(buffer, startCount, lenHolder.value);
        }

        /* decode ocspids */
        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            ocspids = new OcspListID();
            ocspids.decode(buffer, true, lenHolder.value);
            checkLength(buffer, startCount, lenHolder.value);
        }

        /* decode otherRev */
        if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            otherRev = new OtherRevRefs();
            otherRev.decode(buffer, true, lenHolder.value);
            checkLength(buffer, startCount, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 32, 1) ||
                tag.equals((short) 128, (short) 32, 2)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    /** Checks what an explicitly tagged element took against its tag's length; reads its end-of-contents. */
    private void checkLength(Asn1BerDecodeBuffer buffer, int startCount, int length)
            throws Asn1Exception, IOException {
        if (length != -9999 && buffer.getByteCount() - startCount != length) {
            throw new Asn1InvalidLengthException();
        }
        if (length == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;

        /* encode otherRev */
        if (otherRev != null) {
            int otherRevLen = otherRev.encode(buffer, true);
            len += otherRevLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, otherRevLen);
        }

        /* encode ocspids */
        if (ocspids != null) {
            int ocspidsLen = ocspids.encode(buffer, true);
            len += ocspidsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, ocspidsLen);
        }

        /* encode crlids */
        if (crlids != null) {
            int crlidsLen = crlids.encode(buffer, true);
            len += crlidsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, crlidsLen);
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

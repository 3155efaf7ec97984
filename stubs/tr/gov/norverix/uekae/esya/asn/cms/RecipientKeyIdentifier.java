// Stand-in for the library's generated ASN.1 type RecipientKeyIdentifier (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * RecipientKeyIdentifier ::= SEQUENCE {
 *   subjectKeyIdentifier SubjectKeyIdentifier,
 *   date GeneralizedTime OPTIONAL,
 *   other OtherKeyAttribute OPTIONAL }
 */
public class RecipientKeyIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1OctetString subjectKeyIdentifier;
    public Asn1GeneralizedTime date;
    public OtherKeyAttribute other;

    static {
        setKey(KeyHolder.KEY);
    }

    public RecipientKeyIdentifier() {
        init();
    }

    public void init() {
        subjectKeyIdentifier = null;
        date = null;
        other = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* decode subjectKeyIdentifier */
        if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            subjectKeyIdentifier = new Asn1OctetString();
            subjectKeyIdentifier.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "subjectKeyIdentifier");
        }

        /* decode date */
        if (context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) {
            date = new Asn1GeneralizedTime();
            date.decode(buffer, true, lenHolder.value);
        }

        /* decode other */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            other = new OtherKeyAttribute();
            other.decode(buffer, true, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 4) ||
                tag.equals((short) 0, (short) 0, 24) ||
                tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;

        /* encode other */
        if (other != null) {
            len += other.encode(buffer, true);
        }

        /* encode date */
        if (date != null) {
            len += date.encode(buffer, true);
        }

        /* encode subjectKeyIdentifier */
        if (subjectKeyIdentifier != null) {
            len += subjectKeyIdentifier.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("subjectKeyIdentifier");
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

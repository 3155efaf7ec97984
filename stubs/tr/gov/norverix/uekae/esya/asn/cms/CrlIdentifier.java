// Stand-in for the library's generated ASN.1 type CrlIdentifier (RFC 5126), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * CrlIdentifier ::= SEQUENCE {
 *   crlissuer Name,
 *   crlIssuedTime UTCTime,
 *   crlNumber INTEGER OPTIONAL }
 */
public class CrlIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Name crlissuer;
    public Asn1UTCTime crlIssuedTime;
    public Asn1BigInteger crlNumber;

    static {
        setKey(KeyHolder.KEY);
    }

    public CrlIdentifier() {
        init();
    }

    public CrlIdentifier(Name crlissuer_, Asn1UTCTime crlIssuedTime_, Asn1BigInteger crlNumber_) {
        crlissuer = crlissuer_;
        crlIssuedTime = crlIssuedTime_;
        crlNumber = crlNumber_;
    }

    public CrlIdentifier(Name crlissuer_, Asn1UTCTime crlIssuedTime_) {
        crlissuer = crlissuer_;
        crlIssuedTime = crlIssuedTime_;
    }

    public void init() {
        crlissuer = null;
        crlIssuedTime = null;
        crlNumber = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* decode crlissuer */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            crlissuer = new Name();
            crlissuer.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "crlissuer");
        }

        /* decode crlIssuedTime */
        if (context.matchElemTag((short) 0, (short) 0, 23, lenHolder, false)) {
            crlIssuedTime = new Asn1UTCTime();
            crlIssuedTime.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "crlIssuedTime");
        }

        /* decode crlNumber */
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            crlNumber = new Asn1BigInteger();
            crlNumber.decode(buffer, true, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                tag.equals((short) 0, (short) 0, 23) ||
                tag.equals((short) 0, (short) 0, 2)) {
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

        /* encode crlNumber */
        if (crlNumber != null) {
            len += crlNumber.encode(buffer, true);
        }

        /* encode crlIssuedTime */
        if (crlIssuedTime != null) {
            len += crlIssuedTime.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("crlIssuedTime");
        }

        /* encode crlissuer */
        if (crlissuer != null) {
            len += crlissuer.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("crlissuer");
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type ContentInfo (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * ContentInfo ::= SEQUENCE {
 *   contentType ContentType,
 *   content [0] EXPLICIT ANY DEFINED BY contentType }
 */
public class ContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier contentType;
    public Asn1OpenType content;

    static {
        setKey(KeyHolder.KEY);
    }

    public ContentInfo() {
        init();
    }

    public ContentInfo(Asn1ObjectIdentifier contentType_, Asn1OpenType content_) {
        contentType = contentType_;
        content = content_;
    }

    public void init() {
        contentType = null;
        content = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* decode contentType */
        if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "contentType");
        }

        /* decode content */
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            content = new Asn1OpenType();
            content.decode(buffer, true, 0);
            if (lenHolder.value == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "content");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) ||
                tag.equals((short) 128, (short) 32, 0)) {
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

        /* encode content */
        if (content != null) {
            int contentLen = content.encode(buffer, true);
            len += contentLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, contentLen);
        }
        else {
            throw new Asn1MissingRequiredException("content");
        }

        /* encode contentType */
        if (contentType != null) {
            len += contentType.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("contentType");
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

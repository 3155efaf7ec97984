// Stand-in for the library's generated ASN.1 type TimeStampReq (RFC 3161), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * TimeStampReq ::= SEQUENCE {
 *   version INTEGER { v1(1) },
 *   messageImprint MessageImprint,
 *   reqPolicy TSAPolicyId OPTIONAL,
 *   nonce INTEGER OPTIONAL,
 *   certReq BOOLEAN DEFAULT FALSE,
 *   extensions [0] IMPLICIT Extensions OPTIONAL }
 */
public class TimeStampReq extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public TimeStampReq_version version;
    public MessageImprint messageImprint;
    public Asn1ObjectIdentifier reqPolicy;
    public Asn1BigInteger nonce;
    public Asn1Boolean certReq;
    public Extensions extensions;

    static {
        setKey(RuntimeKey.KEY);
    }

    public TimeStampReq() {
        init();
    }

    public TimeStampReq(
        TimeStampReq_version version_,
        MessageImprint messageImprint_,
        Asn1ObjectIdentifier reqPolicy_,
        Asn1BigInteger nonce_,
        Asn1Boolean certReq_,
        Extensions extensions_
    ) {
        version = version_;
        messageImprint = messageImprint_;
        reqPolicy = reqPolicy_;
        nonce = nonce_;
        certReq = certReq_;
        extensions = extensions_;
    }

    public void init() {
        version = null;
        messageImprint = null;
        reqPolicy = null;
        nonce = null;
        certReq = new Asn1Boolean(false);
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* decode version */
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            version = new TimeStampReq_version();
            version.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "version");
        }

        /* decode messageImprint */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            messageImprint = new MessageImprint();
            messageImprint.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "messageImprint");
        }

        /* decode reqPolicy */
        if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            reqPolicy = new Asn1ObjectIdentifier();
            reqPolicy.decode(buffer, true, lenHolder.value);
        }

        /* decode nonce */
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            nonce = new Asn1BigInteger();
            nonce.decode(buffer, true, lenHolder.value);
        }

        /* decode certReq */
        if (context.matchElemTag((short) 0, (short) 0, 1, lenHolder, false)) {
            certReq = new Asn1Boolean();
            certReq.decode(buffer, true, lenHolder.value);
        }

        /* decode extensions */
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(buffer, false, lenHolder.value);
            if (lenHolder.value != -9999 && buffer.getByteCount() - startCount != lenHolder.value) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                tag.equals((short) 0, (short) 32, 16) ||
                tag.equals((short) 0, (short) 0, 6) ||
                tag.equals((short) 0, (short) 0, 1) ||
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

        /* encode extensions */
        if (extensions != null) {
            int extensionsLen = extensions.encode(buffer, false);
            len += extensionsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, extensionsLen);
        }

        /* encode certReq: left out at its DEFAULT value (DER) */
        if (certReq != null && !certReq.equals(false)) {
            len += certReq.encode(buffer, true);
        }

        /* encode nonce */
        if (nonce != null) {
            len += nonce.encode(buffer, true);
        }

        /* encode reqPolicy */
        if (reqPolicy != null) {
            len += reqPolicy.encode(buffer, true);
        }

        /* encode messageImprint */
        if (messageImprint != null) {
            len += messageImprint.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("messageImprint");
        }

        /* encode version */
        if (version != null) {
            len += version.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("version");
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

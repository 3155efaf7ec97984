// Stand-in for the library's generated ASN.1 type KeyAgreeRecipientInfo (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * KeyAgreeRecipientInfo ::= SEQUENCE {
 *   version CMSVersion,  -- always set to 3
 *   originator [0] EXPLICIT OriginatorIdentifierOrKey,
 *   ukm [1] EXPLICIT UserKeyingMaterial OPTIONAL,
 *   keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *   recipientEncryptedKeys RecipientEncryptedKeys }
 */
public class KeyAgreeRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CMSVersion version;
    public OriginatorIdentifierOrKey originator;
    public Asn1OctetString ukm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public RecipientEncryptedKeys recipientEncryptedKeys;

    static {
        setKey(KeyHolder.KEY);
    }

    public KeyAgreeRecipientInfo() {
        init();
    }

    public void init() {
        version = null;
        originator = null;
        ukm = null;
        keyEncryptionAlgorithm = null;
        recipientEncryptedKeys = null;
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
            version = new CMSVersion();
            version.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "version");
        }

        /* decode originator */
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            originator = new OriginatorIdentifierOrKey();
            originator.decode(buffer, true, lenHolder.value);
            if (lenHolder.value != -9999 && buffer.getByteCount() - startCount != lenHolder.value) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "originator");
        }

        /* decode ukm */
        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            ukm = new Asn1OctetString();
            ukm.decode(buffer, true, lenHolder.value);
            if (lenHolder.value != -9999 && buffer.getByteCount() - startCount != lenHolder.value) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }

        /* decode keyEncryptionAlgorithm */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
        }

        /* decode recipientEncryptedKeys */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            recipientEncryptedKeys = new RecipientEncryptedKeys();
            recipientEncryptedKeys.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "recipientEncryptedKeys");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 32, 1) ||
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

        /* encode recipientEncryptedKeys */
        if (recipientEncryptedKeys != null) {
            len += recipientEncryptedKeys.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("recipientEncryptedKeys");
        }

        /* encode keyEncryptionAlgorithm */
        if (keyEncryptionAlgorithm != null) {
            len += keyEncryptionAlgorithm.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
        }

        /* encode ukm */
        if (ukm != null) {
            int ukmLen = ukm.encode(buffer, true);
            len += ukmLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, ukmLen);
        }

        /* encode originator */
        if (originator != null) {
            int originatorLen = originator.encode(buffer, true);
            len += originatorLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, originatorLen);
        }
        else {
            throw new Asn1MissingRequiredException("originator");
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

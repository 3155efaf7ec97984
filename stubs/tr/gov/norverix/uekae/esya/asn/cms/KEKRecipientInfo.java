// Stand-in for the library's generated ASN.1 type KEKRecipientInfo (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * KEKRecipientInfo ::= SEQUENCE {
 *   version CMSVersion,  -- always set to 4
 *   kekid KEKIdentifier,
 *   keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *   encryptedKey EncryptedKey }
 */
public class KEKRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CMSVersion version;
    public KEKIdentifier kekid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    static {
        setKey(KeyHolder.KEY);
    }

    public KEKRecipientInfo() {
        init();
    }

    public void init() {
        version = null;
        kekid = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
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

        /* decode kekid */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            kekid = new KEKIdentifier();
            kekid.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "kekid");
        }

        /* decode keyEncryptionAlgorithm */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
        }

        /* decode encryptedKey */
        if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "encryptedKey");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                tag.equals((short) 0, (short) 32, 16) ||
                tag.equals((short) 0, (short) 0, 4)) {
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

        /* encode encryptedKey */
        if (encryptedKey != null) {
            len += encryptedKey.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("encryptedKey");
        }

        /* encode keyEncryptionAlgorithm */
        if (keyEncryptionAlgorithm != null) {
            len += keyEncryptionAlgorithm.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
        }

        /* encode kekid */
        if (kekid != null) {
            len += kekid.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("kekid");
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

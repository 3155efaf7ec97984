// Stand-in for the library's generated ASN.1 type AuthorityKeyIdentifier (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *     keyIdentifier              [0] KeyIdentifier OPTIONAL,
 *     authorityCertIssuer        [1] GeneralNames OPTIONAL,
 *     authorityCertSerialNumber  [2] CertificateSerialNumber OPTIONAL }
 * KeyIdentifier ::= OCTET STRING, CertificateSerialNumber ::= INTEGER (module with IMPLICIT TAGS)
 */
public class AuthorityKeyIdentifier extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1OctetString keyIdentifier;

    public GeneralNames authorityCertIssuer;

    public Asn1BigInteger authorityCertSerialNumber;

    static {
        setKey(RuntimeKey.key);
    }

    public AuthorityKeyIdentifier() {
        init();
    }

    public void init() {
        keyIdentifier = null;
        authorityCertIssuer = null;
        authorityCertSerialNumber = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AuthorityKeyIdentifier))
            return false;
        AuthorityKeyIdentifier other = (AuthorityKeyIdentifier) obj;
        if (keyIdentifier == null) {
            if (other.keyIdentifier != null)
                return false;
        } else if (!keyIdentifier.equals(other.keyIdentifier))
            return false;
        if (authorityCertIssuer == null) {
            if (other.authorityCertIssuer != null)
                return false;
        } else if (!authorityCertIssuer.equals(other.authorityCertIssuer))
            return false;
        if (authorityCertSerialNumber == null) {
            if (other.authorityCertSerialNumber != null)
                return false;
        } else if (!authorityCertSerialNumber.equals(other.authorityCertSerialNumber))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (keyIdentifier != null)
            result = 31 * result + keyIdentifier.hashCode();
        if (authorityCertIssuer != null)
            result = 31 * result + authorityCertIssuer.hashCode();
        if (authorityCertSerialNumber != null)
            result = 31 * result + authorityCertSerialNumber.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            keyIdentifier = new Asn1OctetString();
            keyIdentifier.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            authorityCertIssuer = new GeneralNames();
            authorityCertIssuer.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            authorityCertSerialNumber = new Asn1BigInteger();
            authorityCertSerialNumber.decode(buffer, false, elemLen.value);
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 32, 1)
                    || tag.equals((short) 128, (short) 0, 2))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;
        if (authorityCertSerialNumber != null) {
            elemLen = authorityCertSerialNumber.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 2, elemLen);
        }
        if (authorityCertIssuer != null) {
            elemLen = authorityCertIssuer.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        }
        if (keyIdentifier != null) {
            elemLen = keyIdentifier.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLen);
        }
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type CertificateList (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * CertificateList ::= SEQUENCE {
 *     tbsCertList          TBSCertList,
 *     signatureAlgorithm   AlgorithmIdentifier,
 *     signature            BIT STRING }
 */
public class CertificateList extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public TBSCertList tbsCertList;

    public AlgorithmIdentifier signatureAlgorithm;

    public Asn1BitString signature;

    static {
        setKey(RuntimeKey.key);
    }

    public CertificateList() {
        init();
    }

    public void init() {
        tbsCertList = null;
        signatureAlgorithm = null;
        signature = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CertificateList))
            return false;
        CertificateList other = (CertificateList) obj;
        if (tbsCertList == null) {
            if (other.tbsCertList != null)
                return false;
        } else if (!tbsCertList.equals(other.tbsCertList))
            return false;
        if (signatureAlgorithm == null) {
            if (other.signatureAlgorithm != null)
                return false;
        } else if (!signatureAlgorithm.equals(other.signatureAlgorithm))
            return false;
        if (signature == null) {
            if (other.signature != null)
                return false;
        } else if (!signature.equals(other.signature))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (tbsCertList != null)
            result = 31 * result + tbsCertList.hashCode();
        if (signatureAlgorithm != null)
            result = 31 * result + signatureAlgorithm.hashCode();
        if (signature != null)
            result = 31 * result + signature.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            tbsCertList = new TBSCertList();
            tbsCertList.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "tbsCertList");
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
        }
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            signature = new Asn1BitString();
            signature.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signature");
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (signature == null)
            throw new Asn1MissingRequiredException("signature");
        len += signature.encode(buffer, true);
        if (signatureAlgorithm == null)
            throw new Asn1MissingRequiredException("signatureAlgorithm");
        len += signatureAlgorithm.encode(buffer, true);
        if (tbsCertList == null)
            throw new Asn1MissingRequiredException("tbsCertList");
        len += tbsCertList.encode(buffer, true);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

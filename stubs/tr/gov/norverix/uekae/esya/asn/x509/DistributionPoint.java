// Stand-in for the library's generated ASN.1 type DistributionPoint (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * DistributionPoint ::= SEQUENCE {
 *     distributionPoint  [0] DistributionPointName OPTIONAL,
 *     reasons            [1] ReasonFlags OPTIONAL,
 *     cRLIssuer          [2] GeneralNames OPTIONAL }
 * ReasonFlags ::= BIT STRING
 * (IMPLICIT TAGS: distributionPoint, a CHOICE, is tagged explicitly)
 */
public class DistributionPoint extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public DistributionPointName distributionPoint;

    public Asn1BitString reasons;

    public GeneralNames cRLIssuer;

    static {
        setKey(RuntimeKey.key);
    }

    public DistributionPoint() {
        init();
    }

    public void init() {
        distributionPoint = null;
        reasons = null;
        cRLIssuer = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DistributionPoint))
            return false;
        DistributionPoint other = (DistributionPoint) obj;
        if (distributionPoint == null) {
            if (other.distributionPoint != null)
                return false;
        } else if (!distributionPoint.equals(other.distributionPoint))
            return false;
        if (reasons == null) {
            if (other.reasons != null)
                return false;
        } else if (!reasons.equals(other.reasons))
            return false;
        if (cRLIssuer == null) {
            if (other.cRLIssuer != null)
                return false;
        } else if (!cRLIssuer.equals(other.cRLIssuer))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (distributionPoint != null)
            result = 31 * result + distributionPoint.hashCode();
        if (reasons != null)
            result = 31 * result + reasons.hashCode();
        if (cRLIssuer != null)
            result = 31 * result + cRLIssuer.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            distributionPoint = new DistributionPointName();
            distributionPoint.decode(buffer, true, elemLen.value);
            if (buffer.getByteCount() - start != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            reasons = new Asn1BitString();
            reasons.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
            cRLIssuer = new GeneralNames();
            cRLIssuer.decode(buffer, false, elemLen.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 0, 1)
                    || tag.equals((short) 128, (short) 32, 2))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;
        if (cRLIssuer != null) {
            elemLen = cRLIssuer.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
        }
        if (reasons != null) {
            elemLen = reasons.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLen);
        }
        if (distributionPoint != null) {
            elemLen = distributionPoint.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

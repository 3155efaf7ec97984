// Stand-in for the library's generated ASN.1 type IssuingDistributionPoint (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * IssuingDistributionPoint ::= SEQUENCE {
 *     distributionPoint           [0] DistributionPointName OPTIONAL,
 *     onlyContainsUserCerts       [1] BOOLEAN DEFAULT FALSE,
 *     onlyContainsCACerts         [2] BOOLEAN DEFAULT FALSE,
 *     onlySomeReasons             [3] ReasonFlags OPTIONAL,
 *     indirectCRL                 [4] BOOLEAN DEFAULT FALSE,
 *     onlyContainsAttributeCerts  [5] BOOLEAN DEFAULT FALSE }
 * ReasonFlags ::= BIT STRING
 * (IMPLICIT TAGS: distributionPoint, a CHOICE, is tagged explicitly; DER leaves out FALSE defaults)
 */
public class IssuingDistributionPoint extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public DistributionPointName distributionPoint;

    public Asn1Boolean onlyContainsUserCerts;

    public Asn1Boolean onlyContainsCACerts;

    public Asn1BitString onlySomeReasons;

    public Asn1Boolean indirectCRL;

    public Asn1Boolean onlyContainsAttributeCerts;

    static {
        setKey(RuntimeKey.key);
    }

    public IssuingDistributionPoint() {
        init();
    }

    public void init() {
        distributionPoint = null;
        onlyContainsUserCerts = new Asn1Boolean(false);
        onlyContainsCACerts = new Asn1Boolean(false);
        onlySomeReasons = null;
        indirectCRL = new Asn1Boolean(false);
        onlyContainsAttributeCerts = new Asn1Boolean(false);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof IssuingDistributionPoint))
            return false;
        IssuingDistributionPoint other = (IssuingDistributionPoint) obj;
        return same(distributionPoint, other.distributionPoint)
                && same(onlyContainsUserCerts, other.onlyContainsUserCerts)
                && same(onlyContainsCACerts, other.onlyContainsCACerts)
                && same(onlySomeReasons, other.onlySomeReasons)
                && same(indirectCRL, other.indirectCRL)
                && same(onlyContainsAttributeCerts, other.onlyContainsAttributeCerts);
    }

    public int hashCode() {
        int result = 1;
        Object[] fields = {distributionPoint, onlyContainsUserCerts, onlyContainsCACerts, onlySomeReasons,
                indirectCRL, onlyContainsAttributeCerts};
        for (Object field : fields)
            result = 31 * result + (field == null ? 0 : field.hashCode());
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
            onlyContainsUserCerts = new Asn1Boolean();
            onlyContainsUserCerts.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            onlyContainsCACerts = new Asn1Boolean();
            onlyContainsCACerts.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 3, elemLen, true)) {
            onlySomeReasons = new Asn1BitString();
            onlySomeReasons.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 4, elemLen, true)) {
            indirectCRL = new Asn1Boolean();
            indirectCRL.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 5, elemLen, true)) {
            onlyContainsAttributeCerts = new Asn1Boolean();
            onlyContainsAttributeCerts.decode(buffer, false, elemLen.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 0, 1)
                    || tag.equals((short) 128, (short) 0, 2) || tag.equals((short) 128, (short) 0, 3)
                    || tag.equals((short) 128, (short) 0, 4) || tag.equals((short) 128, (short) 0, 5))
                throw new Asn1SeqOrderException();
        }
    }

    /** encodes a [n] IMPLICIT BOOLEAN DEFAULT FALSE element, which DER leaves out when it is FALSE */
    private static int encodeFlag(Asn1BerEncodeBuffer buffer, Asn1Boolean flag, int tagNumber) throws Asn1Exception {
        if (flag == null || !flag.value)
            return 0;
        int len = flag.encode(buffer, false);
        return len + buffer.encodeTagAndLength((short) 128, (short) 0, tagNumber, len);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;
        len += encodeFlag(buffer, onlyContainsAttributeCerts, 5);
        len += encodeFlag(buffer, indirectCRL, 4);
        if (onlySomeReasons != null) {
            elemLen = onlySomeReasons.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 3, elemLen);
        }
        len += encodeFlag(buffer, onlyContainsCACerts, 2);
        len += encodeFlag(buffer, onlyContainsUserCerts, 1);
        if (distributionPoint != null) {
            elemLen = distributionPoint.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

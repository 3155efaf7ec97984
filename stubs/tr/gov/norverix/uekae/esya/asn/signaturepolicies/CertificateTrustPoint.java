// Stand-in for the library's generated ASN.1 type CertificateTrustPoint (RFC 3125), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * CertificateTrustPoint ::= SEQUENCE {
 *     trustpoint                  Certificate,
 *     pathLengthConstraint    [0] PathLenConstraint   OPTIONAL,
 *     acceptablePolicySet     [1] AcceptablePolicySet OPTIONAL,
 *     nameConstraints         [2] NameConstraints     OPTIONAL,
 *     policyConstraints       [3] PolicyConstraints   OPTIONAL }
 * PathLenConstraint ::= INTEGER (0..MAX)
 * (the module has EXPLICIT TAGS)
 */
public class CertificateTrustPoint extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Certificate trustpoint;
    public Asn1Integer pathLengthConstraint;
    public AcceptablePolicySet acceptablePolicySet;
    public NameConstraints nameConstraints;
    public PolicyConstraints policyConstraints;

    public CertificateTrustPoint() {
        init();
    }

    public void init() {
        trustpoint = null;
        pathLengthConstraint = null;
        acceptablePolicySet = null;
        nameConstraints = null;
        policyConstraints = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, false)) {
            trustpoint = new Certificate();
            trustpoint.decode(buffer, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "trustpoint");
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {
            int start = buffer.getByteCount();
            pathLengthConstraint = new Asn1Integer();
            pathLengthConstraint.decode(buffer, true, lenHolder.value);
            if (pathLengthConstraint.value < 0) {
                throw new Asn1ConsVioException("pathLengthConstraint.value", pathLengthConstraint.value);
            }
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 1, lenHolder, true)) {
            int start = buffer.getByteCount();
            acceptablePolicySet = new AcceptablePolicySet();
            acceptablePolicySet.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 2, lenHolder, true)) {
            int start = buffer.getByteCount();
            nameConstraints = new NameConstraints();
            nameConstraints.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 3, lenHolder, true)) {
            int start = buffer.getByteCount();
            policyConstraints = new PolicyConstraints();
            policyConstraints.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0x20, 16)
                    || tag.equals((short) 0x80, (short) 0x20, 0)
                    || tag.equals((short) 0x80, (short) 0x20, 1)
                    || tag.equals((short) 0x80, (short) 0x20, 2)
                    || tag.equals((short) 0x80, (short) 0x20, 3)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    private static void checkLength(Asn1BerDecodeBuffer buffer, int start, int expected)
            throws Asn1Exception {
        if (buffer.getByteCount() - start != expected && expected != -9999) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;

        if (policyConstraints != null) {
            elemLen = policyConstraints.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, elemLen);
        }
        if (nameConstraints != null) {
            elemLen = nameConstraints.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
        }
        if (acceptablePolicySet != null) {
            elemLen = acceptablePolicySet.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
        }
        if (pathLengthConstraint != null) {
            if (pathLengthConstraint.value < 0) {
                throw new Asn1ConsVioException("pathLengthConstraint.value", pathLengthConstraint.value);
            }
            elemLen = pathLengthConstraint.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
        }
        if (trustpoint == null) {
            throw new Asn1MissingRequiredException("trustpoint");
        }
        len += trustpoint.encode(buffer, true);

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

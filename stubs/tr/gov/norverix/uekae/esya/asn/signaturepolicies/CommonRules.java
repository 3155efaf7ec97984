// Stand-in for the library's generated ASN.1 type CommonRules (RFC 3125), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * CommonRules ::= SEQUENCE {
 *     signerAndVeriferRules       [0] SignerAndVerifierRules     OPTIONAL,
 *     signingCertTrustCondition   [1] SigningCertTrustCondition  OPTIONAL,
 *     timeStampTrustCondition     [2] TimestampTrustCondition    OPTIONAL,
 *     attributeTrustCondition     [3] AttributeTrustCondition    OPTIONAL,
 *     algorithmConstraintSet      [4] AlgorithmConstraintSet     OPTIONAL,
 *     signPolExtensions           [5] SignPolExtensions          OPTIONAL }
 * (the module has EXPLICIT TAGS)
 */
public class CommonRules extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SignerAndVerifierRules signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition timeStampTrustCondition;
    public AttributeTrustCondition attributeTrustCondition;
    public AlgorithmConstraintSet algorithmConstraintSet;
    public SignPolExtensions signPolExtensions;

    public CommonRules() {
        init();
    }

    public void init() {
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {
            int start = buffer.getByteCount();
            signerAndVeriferRules = new SignerAndVerifierRules();
            signerAndVeriferRules.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 1, lenHolder, true)) {
            int start = buffer.getByteCount();
            signingCertTrustCondition = new SigningCertTrustCondition();
            signingCertTrustCondition.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 2, lenHolder, true)) {
            int start = buffer.getByteCount();
            timeStampTrustCondition = new TimestampTrustCondition();
            timeStampTrustCondition.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 3, lenHolder, true)) {
            int start = buffer.getByteCount();
            attributeTrustCondition = new AttributeTrustCondition();
            attributeTrustCondition.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 4, lenHolder, true)) {
            int start = buffer.getByteCount();
            algorithmConstraintSet = new AlgorithmConstraintSet();
            algorithmConstraintSet.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0x20, 5, lenHolder, true)) {
            int start = buffer.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(buffer, true, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            for (int n = 0; n <= 5; n++) {
                if (tag.equals((short) 0x80, (short) 0x20, n)) {
                    throw new Asn1SeqOrderException();
                }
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

        if (signPolExtensions != null) {
            elemLen = signPolExtensions.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 5, elemLen);
        }
        if (algorithmConstraintSet != null) {
            elemLen = algorithmConstraintSet.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 4, elemLen);
        }
        if (attributeTrustCondition != null) {
            elemLen = attributeTrustCondition.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, elemLen);
        }
        if (timeStampTrustCondition != null) {
            elemLen = timeStampTrustCondition.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
        }
        if (signingCertTrustCondition != null) {
            elemLen = signingCertTrustCondition.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
        }
        if (signerAndVeriferRules != null) {
            elemLen = signerAndVeriferRules.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

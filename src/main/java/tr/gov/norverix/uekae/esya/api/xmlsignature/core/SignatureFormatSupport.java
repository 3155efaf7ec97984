/*
 * Works out which signature level an XMLSignature carries from its qualifying properties, and
 * builds the SignatureFormat object for a given level. resolve checks the unsigned signature
 * properties from the highest level down, then the signed properties, and the first check that
 * matches decides the result. construct maps each SignatureType constant to its format class,
 * passing the same context and signature. Every value resolve can return has a case in construct,
 * so its result can be passed straight in. The message table filled by the static initializer is
 * used only for construct's failure text.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.A;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.BES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.C;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.EPES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.T;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.X;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XMLDSig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;

public class SignatureFormatSupport
{

    /**
     * Two-entry table filled by the static initializer below; construct builds its exception text
     * as entry 0, then the type name, then entry 1.
     */
    private static final String[] messages;

    // decodes the XOR-encoded string table
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Each pass of the outer loop fills one slot: state -1 fills slot 0, and state 0 fills
        // slot 1 and then publishes the array.
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // A one-character input goes straight to the XOR step; longer inputs first reach the
            // length check and then alternate with the XOR step, one character per round.
            if (length == 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key depends on the character's position modulo 5, so the same five
                        // values repeat along the string.
                        switch (position % 5) {
                            case 0:
                                key = 119;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 71;
                                break;
                            case 3:
                                key = 31;
                                break;
                            default:
                                key = 32;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        // For any non-empty input the inner loop ends after a single character,
                        // and the length check then decides whether another round is needed.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // This is true once every character has been XORed exactly once, and at once for
                // zero-length input.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    // currentState is the state captured at the top of this outer pass, not the
                    // value just updated in this switch.
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            // messages is assigned only here, after both slots hold values, which
                            // satisfies the single assignment of the static final field.
                            messages = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * The order of checks sets precedence. For example, a signature that has an archive time stamp
     * and also certificate values resolves to XAdES_A, because the archive count is tested first.
     */
    public static SignatureType resolve(XMLSignature aSignature)
    {
        QualifyingProperties qp = aSignature.getQualifyingProperties();
        // With no qualifying properties at all, the signature is treated as a plain XMLDSig
        // signature.
        if (qp == null) {
            return SignatureType.XMLDSig;
        }
        UnsignedProperties up = qp.getUnsignedProperties();
        if (up != null) {
            UnsignedSignatureProperties usp = up.getUnsignedSignatureProperties();
            if (usp != null) {
                if (usp.getArchiveTimeStampCount() > 0) {
                    return SignatureType.XAdES_A;
                }
                // Either certificate values or revocation values alone are enough for XAdES_X_L.
                if (usp.getCertificateValues() != null || usp.getRevocationValues() != null) {
                    return SignatureType.XAdES_X_L;
                }
                else if (usp.getSigAndRefsTimeStampCount() > 0 || usp.getRefsOnlyTimeStampCount() > 0) {
                    return SignatureType.XAdES_X;
                }
                else if (usp.getCompleteCertificateRefs() != null) {
                    return SignatureType.XAdES_C;
                }
                else if (usp.getSignatureTimeStampCount() > 0) {
                    return SignatureType.XAdES_T;
                }
            }
        }
        // This point is also reached when unsigned properties exist but match none of the checks
        // above, for example when they hold no time stamps or references.
        SignedProperties sp = qp.getSignedProperties();
        if (sp != null) {
            SignedSignatureProperties ssp = sp.getSignedSignatureProperties();
            // All three levels must be non-null: a SignaturePolicyIdentifier whose
            // SignaturePolicyId is null does not count, and the signature falls through to
            // XAdES_BES.
            if (ssp != null &&
                    ssp.getSignaturePolicyIdentifier() != null &&
                    ssp.getSignaturePolicyIdentifier().getSignaturePolicyId() != null) {
                return SignatureType.XAdES_EPES;
            }
        }
        // XAdES_BES is also the result when SignedProperties or SignedSignatureProperties is
        // absent.
        return SignatureType.XAdES_BES;
    }

    /**
     * Each format object gets the same context and signature. A null aType throws
     * NullPointerException at the switch, before the exception below is reached.
     */
    public static SignatureFormat construct(SignatureType aType, Context aContext, XMLSignature aSignature)
    {
        switch (aType) {
            case XMLDSig:
                return new XMLDSig(aContext, aSignature);
            case XAdES_BES:
                return new BES(aContext, aSignature);
            case XAdES_EPES:
                return new EPES(aContext, aSignature);
            case XAdES_T:
                return new T(aContext, aSignature);
            case XAdES_C:
                return new C(aContext, aSignature);
            case XAdES_X:
                return new X(aContext, aSignature);
            case XAdES_X_L:
                return new XL(aContext, aSignature);
            case XAdES_A:
                return new A(aContext, aSignature);
        }

        // Reached only for an enum constant that has no case above.
        throw new XMLSignatureRuntimeException(messages[0] + aType.name() + messages[1]);
    }
}

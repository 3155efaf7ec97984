/*
 * Checks that the revocation values embedded in a XAdES-X-L or XAdES-A signature agree with its
 * complete revocation references, when the validation config forces strict references. validate
 * first compares the CRL and OCSP counts. It then requires every CRL reference and every OCSP
 * reference to match the digest of some embedded CRL or OCSP response, returning INVALID at the
 * first mismatch. Other signature types, or a config without the strict setting, go straight to
 * VALID. Result texts come from a message table that the static block fills once through decode.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class RevocationValuesValidator implements Validator
{
    /**
     * Sixteen message strings indexed by slot; validate uses fixed slots for each outcome and
     * passes some of them as arguments to I18n.translate.
     */
    private static final String[] messages;
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Slot i receives decode(encoded[i]), so the order of the encoded array fixes which
        // message each index in validate refers to.
        String[] s = new String[16];
        for (int slot = 0; slot < s.length; slot++) {
            s[slot] = decode(encoded[slot]);
        }
        messages = s;
    }

    // the messages are stored XOR-encoded with a five-value cycling key
    private static String decode(String aEncoded) {
        // toCharArray gives a copy, so the input String is untouched; the key depends only on
        // position, so equal inputs decode to the same interned string.
        char[] c = aEncoded.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 26;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {

        // if not strict-reference mode, skip
        boolean isForceStrictReferences = aSignature.getContext().getConfig().getValidationConfig().isForceStrictReferences();
        // Both conditions must hold for any check to run; with the flag off, or for any other
        // signature type, control falls through to the VALID result.
        SignatureType signatureType = aSignature.getSignatureType();
        if (isForceStrictReferences && (signatureType==SignatureType.XAdES_X_L || signatureType==SignatureType.XAdES_A)) {
            RevocationValues revocationValues = aSignature.getQualifyingProperties().
                    getUnsignedSignatureProperties().getRevocationValues();
            CompleteRevocationRefs completeRevocationRefs = aSignature.getQualifyingProperties().
                    getUnsignedSignatureProperties().getCompleteRevocationRefs();
            // Counts are compared before any digest work: 3 CRL values against 2 CRL references
            // returns INVALID at once, and the OCSP checks are never reached.
            if (revocationValues.getCRLValueCount()!= completeRevocationRefs.getCRLReferenceCount()) {
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(messages[13]),
                        I18n.translate(messages[14],messages[15]),
                        null,
                        getClass());
            }
            if (revocationValues.getOCSPValueCount() != completeRevocationRefs.getOCSPReferenceCount()) {
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(messages[8]),
                        I18n.translate(messages[1],messages[5]),
                        null,
                        getClass());
            }

            // Each CRL reference's algorithm is used to digest the embedded CRLs, and the digests
            // are compared bytewise, stopping at the first match. Matched CRLs stay in the list,
            // so one CRL can satisfy more than one reference.
            List<ECRL> crlList = revocationValues.getAllCRLs();
            for (int i=0; i<completeRevocationRefs.getCRLReferenceCount(); i++) {
                CRLReference crlReference = completeRevocationRefs.getCRLReference(i);
                boolean isMatchingFound = false;
                for (ECRL crl : crlList) {
                    byte[] digest;
                    try {
                        digest = DigestUtil.digest(crlReference.getDigestMethod().getAlgorithm(),
                            crl.getEncoded());
                        if (Arrays.equals(crlReference.getDigestValue(), digest)) {
                            isMatchingFound = true;
                            break;
                        }
                    }
                    catch (CryptoException e) {
                        // A digest failure ends validation with an exception rather than an
                        // INVALID result.
                        throw new XMLSignatureException(messages[0],e);
                    }
                }
                if (!isMatchingFound) {
                    // The unmatched reference's toString is placed in the result to identify which
                    // entry failed.
                    return new ValidationResult(ValidationResultType.INVALID,
                            I18n.translate(messages[7]),
                            I18n.translate(messages[12],messages[6]),
                            crlReference.toString(),
                            getClass());
                }
            }

            List<EOCSPResponse> ocspResponseList = revocationValues.getAllOCSPResponses();
            for (int i=0; i<completeRevocationRefs.getOCSPReferenceCount(); i++) {
                OCSPReference ocspReference = completeRevocationRefs.getOCSPReference(i);
                boolean isMatchingFound = false;
                // Same matching as for CRLs, except that the algorithm and expected value come
                // from the reference's DigestAlgAndValue.
                for (EOCSPResponse response : ocspResponseList) {
                    byte[] digest;
                    try {
                        digest = DigestUtil.digest(ocspReference.getDigestAlgAndValue().getDigestMethod().getAlgorithm(),
                                                response.getEncoded());
                        if (Arrays.equals(ocspReference.getDigestAlgAndValue().getDigestValue(), digest)) {
                            isMatchingFound = true;
                            break;
                        }
                    }
                    catch (CryptoException e) {
                        throw new XMLSignatureException(messages[3],e);
                    }
                }
                if (!isMatchingFound) {
                    return new ValidationResult(ValidationResultType.INVALID,
                            I18n.translate(messages[10]),
                            I18n.translate(messages[2],messages[11]),
                            ocspReference.toString(),
                            getClass());
                }
            }
        }

        // Reached both when every reference matched and when the checks were skipped, so this
        // VALID does not tell those cases apart.
        return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(messages[9]),
                I18n.translate(messages[4]),
                null,
                getClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return getClass().getName();
    }
}

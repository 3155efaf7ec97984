/*
 * Checks that the revocation references stored in a signature's unsigned properties agree in both
 * directions with the CRLs and OCSP responses actually used to validate the signer's certificate.
 * validate reads the CompleteRevocationRefs and collects the used revocation data through
 * CertRevInfoExtractor. It then runs four checks in turn: each used CRL and each used OCSP
 * response must match some reference, and each reference must match used data from the signature
 * or from one of its timestamp validation results. The first mismatch returns INVALID or WARNING,
 * depending on the strict-references setting. The certificate and timestamp validation results
 * must already be recorded in the signature's Context, because they are only read here.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;

public class CompleteRevocationRefsValidator implements Validator {

    /**
     * One logger is shared by all instances and records each mismatch before the failing result is
     * returned.
     */
    private static Logger logger = LoggerFactory.getLogger(CompleteRevocationRefsValidator.class);

    /**
     * The extractor and the two matchers belong to this instance and are reused on every call of
     * validate.
     */
    private CertRevInfoExtractor certRevInfoExtractor = new CertRevInfoExtractor();
    private OCSPResponseCriteriaMatcher ocspResponseMatcher = new OCSPResponseCriteriaMatcher();
    private CRLCriteriaMatcher crlMatcher = new CRLCriteriaMatcher();

    /**
     * Returns null when the signature has no unsigned properties or no CompleteRevocationRefs, so
     * this check is skipped. Otherwise it returns at the first failing check, and later checks are
     * not run.
     */
    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {

        UnsignedSignatureProperties unsignedProps = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (unsignedProps == null)
            return null;

        CompleteRevocationRefs revocationRefs = unsignedProps.getCompleteRevocationRefs();
        if (revocationRefs == null)
            return null;

        final Context validationContext = aSignature.getContext();
        // With strict references a mismatch makes the result INVALID. Without them it is only a
        // WARNING, so it is still reported but is not fatal.
        boolean strict = validationContext.getConfig().getValidationConfig().isForceStrictReferences();
        final ValidationResultType failResultType = strict ? ValidationResultType.INVALID : ValidationResultType.WARNING;

        // Reads the status result that the earlier certificate validation stored for this
        // signature. Nothing is computed here.
        CertificateStatusInfo certDurum = validationContext.getValidationResult(aSignature);

        // Flattens that status tree into the CRLs and OCSP responses that were actually consulted.
        UniqueCertRevInfo usedRevInfo = certRevInfoExtractor.trace(certDurum);

        // each CRL used in the validation process should be referenced
        for (ECRL crl : usedRevInfo.getCrls())
            if (!matchesCrlRefs(revocationRefs,crl)) {
                // The translated message is logged first, then the CRL that no reference matched.
                logger.info(I18n.translate(messages[10]));
                logger.info(crl.toString());
                return new ValidationResult(failResultType,
                        I18n.translate(messages[2]),
                        I18n.translate(messages[9], messages[11]),
                        crl.toString(), getClass());
                        
            }

        // each OCSP response used in the validation process should be referenced
        for (EOCSPResponse ocspResponse : usedRevInfo.getOcspResponses()) {
        	System.out.println(messages[0]+ocspResponse);        	
            if (!matchesOcspRefs(revocationRefs, ocspResponse)) {
                logger.info(I18n.translate(messages[1]));
                logger.info(ocspResponse.toString());
                return new ValidationResult(failResultType,
                        I18n.translate(messages[15]),
                        I18n.translate(messages[3], messages[7]),
                        ocspResponse.toString(), getClass());
            }
        }

        // each referenced OCSP should have been used in the validation process
        for (int i = 0; i < revocationRefs.getOCSPReferenceCount(); i++) {
            OCSPReference ref = revocationRefs.getOCSPReference(i);
            // A reference also counts as used when it matches revocation data gathered while
            // validating any timestamp, not only the signer's chain. The timestamp results are
            // fetched again on every pass of this loop.
            if (!(containsOcspReference(usedRevInfo.getOcspResponses(), ref)
                    || timestampsContainOcspReference(validationContext.getTimestampValidationResults(aSignature), ref) )){
                logger.info(I18n.translate(messages[13]));
                logger.info(ref.toString());
                return new ValidationResult(failResultType,
                        I18n.translate(messages[4]),
                        I18n.translate(messages[12]),
                        ref.toString(),getClass());
            }
        }

        // each referenced CRL should have been used in the validation process
        for (int i = 0; i < revocationRefs.getCRLReferenceCount(); i++) {
            CRLReference ref = revocationRefs.getCRLReference(i);
            if (!(containsCrlReference(usedRevInfo.getCrls(), ref)
                    || timestampsContainCrlReference(validationContext.getTimestampValidationResults(aSignature), ref))) {
                logger.info(I18n.translate(messages[14]));
                logger.info(ref.toString());
                return new ValidationResult(failResultType,
                        I18n.translate(messages[16]),
                        I18n.translate(messages[8]),
                        ref.toString(),getClass());
            }
        }

        // Reached only when all four checks pass. No object is attached to a valid result.
        return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(messages[5]),
                I18n.translate(messages[6]),
                null,
                getClass());

    }

    /**
     * Turns each CRL reference into search criteria and returns true at the first match. With zero
     * references it returns false, so any used CRL then fails the first check. For example, 2
     * references and 3 used CRLs cost up to 6 match calls in the first loop.
     */
    private boolean matchesCrlRefs(CompleteRevocationRefs revocationRefs, ECRL crl ) {
        for(int i=0;i<revocationRefs.getCRLReferenceCount();i++) {
            final CRLSearchCriteria criteria = revocationRefs.getCRLReference(i).toSearchCriteria();
            if (crlMatcher.match(criteria, crl))
                return true;
        }
        return false;
    }

    /**
     * Works like the CRL search, but matches OCSP references against one response. An empty
     * reference list gives false.
     */
    private boolean matchesOcspRefs(CompleteRevocationRefs revocationRefs, EOCSPResponse response){
        for(int i=0;i<revocationRefs.getOCSPReferenceCount();i++) {
            final OCSPSearchCriteria criteria = revocationRefs.getOCSPReference(i).toSearchCriteria();
            if (ocspResponseMatcher.match(criteria, response))
                return true;
        }
        return false;
    }

    /**
     * Works in the opposite direction to matchesOcspRefs: one reference is tested against a list
     * of responses. An empty list gives false.
     */
    private boolean containsOcspReference(List<EOCSPResponse> currentOCSPs, OCSPReference ref){
        OCSPSearchCriteria criteria = ref.toSearchCriteria();
        for (EOCSPResponse ocspResponse : currentOCSPs)
            if (ocspResponseMatcher.match(criteria, ocspResponse))
                return true;
        return false;
    }

    /**
     * Converts the reference to criteria once, then scans the CRLs until one matches. An empty
     * list gives false.
     */
    private boolean containsCrlReference(List<ECRL> currentCrls, CRLReference ref) {
        CRLSearchCriteria criteria = ref.toSearchCriteria();
        for (ECRL crl : currentCrls)
            if (crlMatcher.match(criteria, crl))
                return true;
        return false;
    }

    /**
     * Traces each timestamp result afresh on every call. The cost therefore grows with the number
     * of references times the number of timestamps. An empty list gives false.
     */
    private boolean timestampsContainOcspReference(List<SignedDataValidationResult> tsValResults, OCSPReference ref){
        for (SignedDataValidationResult tsValResult : tsValResults){
            UniqueCertRevInfo trace = certRevInfoExtractor.trace(tsValResult);
            if (containsOcspReference(trace.getOcspResponses(), ref))
                return true;
        }
        return false;
    }

    /**
     * Works like the OCSP variant, but checks the CRLs found in each timestamp's trace.
     */
    private boolean timestampsContainCrlReference(List<SignedDataValidationResult> tsValResults, CRLReference ref){
        for (SignedDataValidationResult tsValResult : tsValResults) {
            UniqueCertRevInfo trace = certRevInfoExtractor.trace(tsValResult);
            if (containsCrlReference(trace.getCrls(), ref))
                return true;
        }
        return false;
    }

    @Override
    public String getName() {
        // The name is the class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }
    /**
     * Filled once by the static initializer when the class loads. The indexes used above refer to
     * its 17 positions.
     */
    private static final String[] messages;

    static {
        // message keys are stored XOR-encoded with a repeating five-value key
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // The output array has the same length as the input, so every index used in validate keeps
        // its position.
        String[] message = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char c[] = encoded[index].toCharArray();
            for (int i = 0; i < c.length; i++) {
                // The value XORed with each character depends on the character's position modulo
                // 5. For example, the character at position 7 uses the value for 7 % 5 = 2.
                // Applying XOR with the same value again reverses it.
                c[i] = (char) (c[i] ^ (char) (i % 5 == 0 ? 49 : i % 5 == 1 ? 46 : i % 5 == 2 ? 15 : i % 5 == 3 ? 2 : 63));
            }
            // Interning makes equal strings share one instance.
            message[index] = new String(c).intern();
        }
        // The field is assigned only after every entry has been decoded.
        messages = message;
    }
}

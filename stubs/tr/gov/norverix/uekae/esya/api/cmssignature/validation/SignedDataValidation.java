// Stand-in for the library's CMS signature validator SignedDataValidation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ContentTypeAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignaturePolicyChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SigningCertificateAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampedCertsCrlsRefsAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Validates the signers of a CMS signed data: the signature over the signed attributes, the content type,
 * message digest and signing certificate attributes, the signature policy and time-stamp attributes the
 * signer has, and the signer's certificate with the validation policy of the parameters.
 */
public class SignedDataValidation {

    /**
     * The key under which the content type and message digest checkers of the library read the signed data.
     * Their parameter keys are masked strings, which are empty in this tree, so the signed data is put under
     * the empty key for them as well.
     */
    private static final String MASKED_SIGNED_DATA_KEY = "";

    /**
     * Validates the signed data of the ContentInfo aSignedData.
     *
     * @param aParameters the parameters: the certificate validation policy
     *                    ({@link tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters#P_CERT_VALIDATION_POLICY}),
     *                    the time to validate the certificates at (P_SIGNING_TIME, default the signature
     *                    time-stamp's time, else now)
     */
    public SignedDataValidationResult verify(byte[] aSignedData, Map<String, Object> aParameters)
            throws CMSSignatureException {
        BaseSignedData signedData = new BaseSignedData(aSignedData);
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (aParameters != null)
            parameters.putAll(aParameters);
        parameters.put(AllEParameters.P_SIGNED_DATA, signedData.getSignedData());

        List<SignatureValidationResult> results = new ArrayList<SignatureValidationResult>();
        for (int i = 0; i < signedData.getSignedData().getObject().signerInfos.elements.length; i++)
            results.add(verifySigner(signedData, signedData.getSignedData().getSignerInfo(i), parameters));
        return new SignedDataValidationResult(results);
    }

    private SignatureValidationResult verifySigner(BaseSignedData aSignedData, ESignerInfo aSignerInfo,
                                                   Map<String, Object> aParameters) {
        ESignatureType type = SignatureParser.parse(aSignerInfo, true);
        // the reading side is the same for every format, so the BES class reads the signer
        Signer signer = ESignatureType.createSigner(ESignatureType.TYPE_BES, aSignedData, aSignerInfo);
        ECertificate certificate = signer.getSignerCertificate();

        Map<String, Object> parameters = new HashMap<String, Object>(aParameters);
        if (certificate != null)
            parameters.put(AllEParameters.P_SIGNER_CERTIFICATE, certificate);
        Map<String, Object> maskedParameters = new HashMap<String, Object>(parameters);
        maskedParameters.put(MASKED_SIGNED_DATA_KEY, aSignedData.getSignedData());

        CheckerResult result = new CheckerResult();
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER), SignedDataValidation.class);
        boolean valid = true;
        valid &= run(new CryptoChecker(), signer, parameters, result);
        valid &= run(new ContentTypeAttrChecker(), signer, maskedParameters, result);
        valid &= run(new MessageDigestAttrChecker(), signer, maskedParameters, result);
        valid &= run(new SigningCertificateAttrChecker(), signer, parameters, result);
        boolean namesPolicy;
        try {
            namesPolicy = aSignerInfo.getPolicyAttr() != null;
        } catch (ESYAException e) {
            namesPolicy = true; // the policy checker reports the attribute that cannot be read
        }
        if (namesPolicy)
            valid &= run(new SignaturePolicyChecker(), signer, parameters, result);
        if (has(signer, AttributeOIDs.id_aa_signatureTimeStampToken))
            valid &= run(new SignatureTimeStampAttrChecker(), signer, parameters, result);
        if (has(signer, AttributeOIDs.id_aa_ets_escTimeStamp))
            valid &= run(new CAdES_C_TimeStampAttrChecker(), signer, parameters, result);
        if (has(signer, AttributeOIDs.id_aa_ets_certCRLTimestamp))
            valid &= run(new TimeStampedCertsCrlsRefsAttrChecker(), signer, parameters, result);
        if (has(signer, AttributeOIDs.id_aa_ets_archiveTimestamp))
            valid &= run(new ArchiveTimeStampAttrChecker(), signer, parameters, result);
        if (has(signer, AttributeOIDs.id_aa_ets_archiveTimestampV2))
            valid &= run(new ArchiveTimeStampV2AttrChecker(), signer, parameters, result);
        if (has(signer, AttributeOIDs.id_aa_ets_archiveTimestampV3))
            valid &= run(new ArchiveTimeStampV3AttrChecker(), signer, parameters, result);
        result.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);

        CertificateStatusInfo statusInfo = null;
        String certificateMessage = null;
        if (certificate == null) {
            certificateMessage = CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND);
        } else {
            try {
                statusInfo = new CertRevocationInfoFinder(true)
                        .validateCertificate(certificate, parameters, validationTime(signer, parameters));
            } catch (CMSSignatureException e) {
                certificateMessage = e.getMessage();
            }
        }

        Types.Signature_Status status;
        if (!valid || (statusInfo != null && statusInfo.getCertificateStatus() != CertificateStatus.VALID))
            status = Types.Signature_Status.INVALID;
        else if (statusInfo == null)
            status = Types.Signature_Status.INCOMPLETE;
        else
            status = Types.Signature_Status.VALID;
        return new SignatureValidationResult(type, certificate, status, result, statusInfo, certificateMessage);
    }

    /**
     * Runs a checker; one that fails with an error counts as failed, with the error as its message.
     */
    private static boolean run(Checker aChecker, Signer aSigner, Map<String, Object> aParameters,
                               CheckerResult aResult) {
        CheckerResult checkerResult = new CheckerResult();
        boolean success;
        try {
            aChecker.setParameters(new HashMap<String, Object>(aParameters));
            success = aChecker.check(aSigner, checkerResult);
        } catch (RuntimeException e) {
            checkerResult.setCheckerName(aChecker.getClass().getSimpleName(), aChecker.getClass());
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CHECKER_ERROR), e));
            success = false;
        }
        aResult.addCheckerResult(checkerResult);
        return success;
    }

    private static boolean has(Signer aSigner, Asn1ObjectIdentifier aOID) {
        return !aSigner.getUnsignedAttribute(aOID).isEmpty();
    }

    /**
     * @return the time given in the parameters, else the time of the signature time-stamp, else now
     */
    private static Calendar validationTime(Signer aSigner, Map<String, Object> aParameters) {
        Object time = aParameters.get(AllEParameters.P_SIGNING_TIME);
        if (time instanceof Calendar)
            return (Calendar) time;
        if (has(aSigner, AttributeOIDs.id_aa_signatureTimeStampToken)) {
            try {
                return aSigner.getTime();
            } catch (ESYAException e) {
                return Calendar.getInstance();
            }
        }
        return Calendar.getInstance();
    }
}

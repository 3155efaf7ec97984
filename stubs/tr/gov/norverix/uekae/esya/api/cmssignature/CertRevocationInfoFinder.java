// Stand-in for the library's certificate validation helper of the CMS signatures CertRevocationInfoFinder, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Validates certificates with the validation policy of the signing or validation parameters, and gives the
 * certificates and revocation information a validation used (the references of the CAdES-C and the values
 * of the CAdES-X Long formats).
 */
public class CertRevocationInfoFinder {

    private final boolean mWholeChain;

    /**
     * @param aWholeChain true to give the references of the whole certification path, false those of the
     *                    validated certificate only
     */
    public CertRevocationInfoFinder(boolean aWholeChain) {
        mWholeChain = aWholeChain;
    }

    /**
     * Validates aCertificate at aTime (now if null) with the policy of the parameters
     * ({@link EParameters#P_CERT_VALIDATION_POLICY}, else the first of {@link EParameters#P_CERT_VALIDATION_POLICIES}).
     *
     * @throws CMSSignatureException if there is no policy or the validation cannot be made
     */
    public CertificateStatusInfo validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters,
                                                     Calendar aTime) throws CMSSignatureException {
        Object policy = aParameters == null ? null : aParameters.get(EParameters.P_CERT_VALIDATION_POLICY);
        if (policy == null && aParameters != null && aParameters.get(EParameters.P_CERT_VALIDATION_POLICIES) instanceof List) {
            List<?> policies = (List<?>) aParameters.get(EParameters.P_CERT_VALIDATION_POLICIES);
            policy = policies.isEmpty() ? null : policies.get(0);
        }
        if (!(policy instanceof ValidationPolicy))
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NO_CERT_VALIDATION_POLICY));
        try {
            ValidationSystem system = CertificateValidation.createValidationSystem((ValidationPolicy) policy);
            system.setBaseValidationTime(aTime == null ? Calendar.getInstance() : aTime);
            Object signedData = aParameters.get(AllEParameters.P_SIGNED_DATA);
            if (signedData instanceof ESignedData)
                system.getFindSystem().addInitialCertificates(((ESignedData) signedData).getCertificates());
            return CertificateValidation.validateCertificate(system, aCertificate);
        } catch (ESYAException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_ERROR), e);
        }
    }

    /**
     * @return the certificates and the revocation information the validation used, the validated certificate
     * first and then, for the whole chain, its issuers up to the trust anchor
     */
    public List<CertRevocationInfo> getCertRevRefs(CertificateStatusInfo aStatusInfo) {
        List<CertRevocationInfo> references = new ArrayList<CertRevocationInfo>();
        for (CertificateStatusInfo info = aStatusInfo; info != null; info = info.getIssuerStatusInfo()) {
            List<ECRL> crls = new ArrayList<ECRL>();
            for (CRLStatusInfo crlInfo : info.getCRLInfoList())
                crls.add(crlInfo.getCRL());
            List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
            for (OCSPResponseStatusInfo responseInfo : info.getOCSPResponseInfoList())
                responses.add(responseInfo.getOCSPResponse());
            references.add(new CertRevocationInfo(info.getCertificate(), crls, responses));
            if (!mWholeChain)
                break;
        }
        return references;
    }

    /**
     * A certificate of a certification path with the CRLs and OCSP responses its revocation check used.
     */
    public static class CertRevocationInfo {

        private final ECertificate mCertificate;
        private final List<ECRL> mCRLs;
        private final List<EOCSPResponse> mOCSPResponses;

        public CertRevocationInfo(ECertificate aCertificate, List<ECRL> aCRLs, List<EOCSPResponse> aOCSPResponses) {
            mCertificate = aCertificate;
            mCRLs = aCRLs;
            mOCSPResponses = aOCSPResponses;
        }

        public ECertificate getCertificate() {
            return mCertificate;
        }

        public List<ECRL> getCRLs() {
            return mCRLs;
        }

        public List<EOCSPResponse> getOCSPResponses() {
            return mOCSPResponses;
        }
    }
}

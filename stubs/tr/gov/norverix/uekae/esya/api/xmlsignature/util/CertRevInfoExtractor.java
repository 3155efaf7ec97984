// Stand-in for the library's validation data gatherer of XML signatures, CertRevInfoExtractor, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.KeyInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.X509Data;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;

/**
 * Gathers the certificates and revocation data a certificate validation used, and turns them into
 * XAdES value properties.
 */
public class CertRevInfoExtractor {

    /**
     * @return the certificates of the validated path with the CRLs and OCSP responses checked for them
     */
    public UniqueCertRevInfo trace(CertificateStatusInfo aStatusInfo) {
        UniqueCertRevInfo info = new UniqueCertRevInfo();
        if (aStatusInfo == null)
            return info;
        for (CertRevocationInfoFinder.CertRevocationInfo item : new CertRevocationInfoFinder(true).getCertRevRefs(aStatusInfo)) {
            info.addCertificate(item.getCertificate());
            item.getCRLs().forEach(info::addCrl);
            item.getOCSPResponses().forEach(info::addOcspResponse);
        }
        return info;
    }

    /**
     * @return what the validations of the signers' certificates of a (time-stamp) signed data used
     */
    public UniqueCertRevInfo trace(SignedDataValidationResult aResult) {
        UniqueCertRevInfo info = new UniqueCertRevInfo();
        for (SignatureValidationResult result : aResult.getSDValidationResults())
            info.addAll(trace(result.getCertStatusInfo()));
        return info;
    }

    /**
     * @return the signed data validation parameters the context gives: its certificate validation policy
     */
    public Map<String, Object> collectAllInitialValidationDataFromContextAsParams(Context aContext) {
        Map<String, Object> params = new HashMap<String, Object>();
        Object policy = aContext.getConfig().getValidationConfig().getCertValidationPolicies();
        if (policy != null)
            params.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
        return params;
    }

    public Pair<CertificateValues, RevocationValues> extractValidationDataFromCSI(Context aContext,
                                                                                  CertificateStatusInfo aStatusInfo) {
        UniqueCertRevInfo info = trace(aStatusInfo);
        return new Pair<CertificateValues, RevocationValues>(new CertificateValues(aContext, info.getCertificates()),
                new RevocationValues(aContext, info.getCrls(), info.getOcspResponses()));
    }

    /**
     * @return the values without what the signature (key info, certificate and revocation values) or
     *         the time-stamp's signed data already carry
     */
    public Pair<CertificateValues, RevocationValues> removeDuplicateReferences(Context aContext, XMLSignature aSignature,
                                                                               CertificateValues aCertificates,
                                                                               RevocationValues aRevocations,
                                                                               ESignedData aTimeStampSignedData) {
        List<ECertificate> present = new ArrayList<ECertificate>(aTimeStampSignedData.getCertificates());
        List<ECRL> presentCrls = new ArrayList<ECRL>();
        List<EOCSPResponse> presentResponses = new ArrayList<EOCSPResponse>();
        KeyInfo keyInfo = aSignature.getKeyInfo();
        for (int i = 0; keyInfo != null && i < keyInfo.getElementCount(); i++) {
            if (keyInfo.get(i) instanceof X509Data) {
                X509Data data = (X509Data) keyInfo.get(i);
                for (int j = 0; j < data.getElementCount(); j++) {
                    if (data.get(j) instanceof X509Certificate)
                        present.add(((X509Certificate) data.get(j)).getCertificate());
                }
            }
        }
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (usp != null && usp.getCertificateValues() != null)
            present.addAll(usp.getCertificateValues().getCertificates());
        if (usp != null && usp.getRevocationValues() != null) {
            presentCrls.addAll(usp.getRevocationValues().getAllCRLs());
            presentResponses.addAll(usp.getRevocationValues().getAllOCSPResponses());
        }

        List<ECertificate> certificates = new ArrayList<ECertificate>();
        for (ECertificate certificate : aCertificates.getCertificates()) {
            if (!UniqueCertRevInfo.holds(present, certificate))
                certificates.add(certificate);
        }
        List<ECRL> crls = new ArrayList<ECRL>();
        for (ECRL crl : aRevocations.getAllCRLs()) {
            if (!UniqueCertRevInfo.holds(presentCrls, crl))
                crls.add(crl);
        }
        List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
        for (EOCSPResponse response : aRevocations.getAllOCSPResponses()) {
            if (!UniqueCertRevInfo.holds(presentResponses, response))
                responses.add(response);
        }
        return new Pair<CertificateValues, RevocationValues>(new CertificateValues(aContext, certificates),
                new RevocationValues(aContext, crls, responses));
    }
}

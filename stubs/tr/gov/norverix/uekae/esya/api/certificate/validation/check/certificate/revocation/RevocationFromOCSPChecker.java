// Stand-in for the library's revocation check by OCSP, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;

/**
 * Checks revocation with an OCSP response that the OCSP finders of the policy find for the certificate
 * (RFC 6960); the response is checked with the OCSP checkers of the policy before it is used.
 */
public class RevocationFromOCSPChecker extends RevocationChecker {

    public enum RevocationFromOCSPCheckStatus implements CheckStatus {
        OCSP_RESPONSE_NOT_FOUND("OCSP cevabı bulunamadı"),
        INVALID_OCSP_RESPONSE("OCSP cevabı geçersiz"),
        CERTIFICATE_VALID("OCSP cevabına göre sertifika iptal edilmemiş"),
        CERTIFICATE_INVALID("OCSP cevabına göre sertifika iptal edilmiş");

        private final String mText;

        RevocationFromOCSPCheckStatus(String aText) {
            mText = aText;
        }

        public String getText() {
            return mText;
        }
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        EOCSPResponse ocspResponse = mParentSystem.getFindSystem().findOCSPResponse(mParentSystem, aIssuerCertificate, aCertificateStatusInfo);
        if (ocspResponse == null) {
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }

        OCSPResponseStatusInfo statusInfo = new OCSPResponseController().check(mParentSystem, ocspResponse);
        aCertificateStatusInfo.addOCSPResponseInfo(statusInfo);
        if (statusInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
            ESingleResponse singleResponse = ocspResponse.getSingleResponse();
            if (singleResponse.getCertificateStatus() == CertStatus._GOOD) {
                aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
                return RevokeCheckStatus.NOT_REVOKED;
            }
            if (singleResponse.getCertificateStatus() == CertStatus._REVOKED) {
                Calendar revocationTime = singleResponse.getRevocationTime();
                if (!mParentSystem.getBaseValidationTime().before(revocationTime)) {
                    RevocationStatusInfo revocationInfo = new RevocationStatusInfo();
                    revocationInfo.setRevocationDate(revocationTime.getTime());
                    revocationInfo.setRevocationCause(singleResponse.getRevokationReason());
                    aCertificateStatusInfo.setRevocationInfo(revocationInfo);
                    aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
                    return RevokeCheckStatus.REVOKED;
                }
                aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
                return RevokeCheckStatus.NOT_REVOKED;
            }
        }
        aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);
        return RevokeCheckStatus.CANT_CHECK;
    }

    @Override
    public String getCheckText() {
        return "OCSP ile iptal kontrolü";
    }
}

// Stand-in for the library's record of a certificate's validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/**
 * A certificate, the checks made on it, the revocation data used, the status info of the issuer it was
 * chained to, and its resulting status.
 */
public class CertificateStatusInfo {

    private final ECertificate mCertificate;
    private final Calendar mValidationTime;
    private CertificateStatus mCertificateStatus = CertificateStatus.NOT_CHECKED;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();
    private final List<RevocationCheckResult> mRevocationDetails = new ArrayList<RevocationCheckResult>();
    private final List<CRLStatusInfo> mCRLInfoList = new ArrayList<CRLStatusInfo>();
    private final List<OCSPResponseStatusInfo> mOCSPResponseInfoList = new ArrayList<OCSPResponseStatusInfo>();
    private RevocationStatusInfo mRevocationInfo;
    private CertificateStatusInfo mIssuerStatusInfo;

    public CertificateStatusInfo(ECertificate aCertificate, Calendar aValidationTime) {
        mCertificate = aCertificate;
        mValidationTime = aValidationTime;
    }

    public ECertificate getCertificate() {
        return mCertificate;
    }

    public Calendar getValidationTime() {
        return mValidationTime;
    }

    public CertificateStatus getCertificateStatus() {
        return mCertificateStatus;
    }

    public void setCertificateStatus(CertificateStatus aCertificateStatus) {
        mCertificateStatus = aCertificateStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        addDetail(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    public void addDetail(CheckResult aCheckResult) {
        mDetails.add(aCheckResult);
    }

    public void addRevocationCheckDetail(Checker aChecker, CheckStatus aStatus, RevokeCheckStatus aRevokeStatus) {
        addRevocationCheckDetail(new RevocationCheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aRevokeStatus));
    }

    public void addRevocationCheckDetail(RevocationCheckResult aRevocationCheckResult) {
        mRevocationDetails.add(aRevocationCheckResult);
    }

    public List<CRLStatusInfo> getCRLInfoList() {
        return mCRLInfoList;
    }

    public void addOCSPResponseInfo(OCSPResponseStatusInfo aOCSPResponseStatusInfo) {
        mOCSPResponseInfoList.add(aOCSPResponseStatusInfo);
    }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return mOCSPResponseInfoList;
    }

    public RevocationStatusInfo getRevocationInfo() {
        return mRevocationInfo;
    }

    public void setRevocationInfo(RevocationStatusInfo aRevocationInfo) {
        mRevocationInfo = aRevocationInfo;
    }

    /**
     * @return the status info of the issuer certificate this certificate was chained to, null for a
     * trusted certificate or when no issuer was found
     */
    public CertificateStatusInfo getIssuerStatusInfo() {
        return mIssuerStatusInfo;
    }

    public void setIssuerStatusInfo(CertificateStatusInfo aIssuerStatusInfo) {
        mIssuerStatusInfo = aIssuerStatusInfo;
    }

    /**
     * @return the status, then the failed checks of this certificate and of the issuers on its path,
     * one a line
     */
    public String getDetailedMessage() {
        StringBuilder sb = new StringBuilder();
        for (CertificateStatusInfo info = this; info != null; info = info.mIssuerStatusInfo) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(info.mCertificate.getSubject().stringValue()).append(": ").append(info.mCertificateStatus.textAl());
            for (CheckResult detail : info.mDetails) {
                if (!detail.isSuccessful())
                    sb.append("\n  ").append(detail);
            }
            for (RevocationCheckResult detail : info.mRevocationDetails) {
                if (!detail.isSuccessful())
                    sb.append("\n  ").append(detail);
            }
            for (CRLStatusInfo crlInfo : info.mCRLInfoList) {
                if (crlInfo.getCRLStatus() != CRLStatus.VALID)
                    sb.append("\n  ").append(crlInfo.getDetailedMessage());
            }
            for (OCSPResponseStatusInfo ocspInfo : info.mOCSPResponseInfoList) {
                if (ocspInfo.getOCSPResponseStatus() != OCSPResponseStatusInfo.OCSPResponseStatus.VALID)
                    sb.append("\n  ").append(ocspInfo.getDetailedMessage());
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getDetailedMessage();
    }
}

// Stand-in for the library's outcome of the validation of one CMS signer SignatureValidationResult, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * The outcome of the validation of one signer: its status, the results of the checkers, and the status of
 * the signer's certificate.
 */
public class SignatureValidationResult {

    private final ESignatureType mSignatureType;
    private final ECertificate mSignerCertificate;
    private final Types.Signature_Status mSignatureStatus;
    private final CheckerResult mCheckerResult;
    private final CertificateStatusInfo mCertStatusInfo;
    private final String mCertificateMessage;

    public SignatureValidationResult(ESignatureType aSignatureType, ECertificate aSignerCertificate,
                                     Types.Signature_Status aSignatureStatus, CheckerResult aCheckerResult,
                                     CertificateStatusInfo aCertStatusInfo, String aCertificateMessage) {
        mSignatureType = aSignatureType;
        mSignerCertificate = aSignerCertificate;
        mSignatureStatus = aSignatureStatus;
        mCheckerResult = aCheckerResult;
        mCertStatusInfo = aCertStatusInfo;
        mCertificateMessage = aCertificateMessage;
    }

    public Types.Signature_Status getSignatureStatus() {
        return mSignatureStatus;
    }

    /**
     * @return the results of the checkers as text
     */
    public String getCheckResult() {
        return mCheckerResult.toString();
    }

    /**
     * @return the status of the signer's certificate, or null if it could not be validated
     */
    public CertificateStatusInfo getCertStatusInfo() {
        return mCertStatusInfo;
    }

    /**
     * @return the status of the signer's certificate, or null if it could not be validated
     */
    public CertificateStatusInfo getCertificateStatusInfo() {
        return mCertStatusInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mSignatureType).append(" signature: ").append(mSignatureStatus).append('\n');
        if (mSignerCertificate != null)
            sb.append("Signer: ").append(mSignerCertificate.getSubject()).append('\n');
        sb.append(getCheckResult());
        if (mCertStatusInfo != null)
            sb.append("Certificate: ").append(mCertStatusInfo.getCertificateStatus().textAl()).append('\n');
        if (mCertificateMessage != null)
            sb.append("Certificate: ").append(mCertificateMessage).append('\n');
        return sb.toString();
    }
}

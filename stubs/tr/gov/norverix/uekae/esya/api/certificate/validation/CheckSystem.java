// Stand-in for the library's check system of certificate validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.CertificateIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self.CRLSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Runs the checkers of the policy. Each group runs all its checkers (so every outcome is recorded) and
 * gives the first failure, or SUCCESS.
 */
public class CheckSystem {

    private final List<CertificateSelfChecker> mCertificateSelfCheckers;
    private final List<CertificateIssuerChecker> mCertificateIssuerCheckers;
    private final List<RevocationChecker> mRevocationCheckers;
    private final List<CRLIssuerChecker> mCRLIssuerCheckers;
    private final List<CRLSelfChecker> mDeltaCRLCheckers;
    private final List<OCSPResponseChecker> mOCSPResponseCheckers;
    private final IssuerCheckParameters mConstraintCheckParam = new IssuerCheckParameters();

    CheckSystem(List<CertificateSelfChecker> aCertificateSelfCheckers, List<CertificateIssuerChecker> aCertificateIssuerCheckers,
                List<RevocationChecker> aRevocationCheckers, List<CRLSelfChecker> aCRLSelfCheckers,
                List<CRLIssuerChecker> aCRLIssuerCheckers, List<CRLSelfChecker> aDeltaCRLCheckers,
                List<OCSPResponseChecker> aOCSPResponseCheckers) {
        mCertificateSelfCheckers = aCertificateSelfCheckers;
        mCertificateIssuerCheckers = aCertificateIssuerCheckers;
        mRevocationCheckers = aRevocationCheckers;
        mCRLIssuerCheckers = aCRLIssuerCheckers;
        mDeltaCRLCheckers = aDeltaCRLCheckers;
        mOCSPResponseCheckers = aOCSPResponseCheckers;
    }

    /**
     * @return what the issuer checks know of the path being checked
     */
    public IssuerCheckParameters getConstraintCheckParam() {
        return mConstraintCheckParam;
    }

    public PathValidationResult checkCertificateSelf(CertificateStatusInfo aCertStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CertificateSelfChecker checker : mCertificateSelfCheckers)
            result = firstFailure(result, checker.check(aCertStatusInfo));
        return result;
    }

    public PathValidationResult checkCertificateIssuer(ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CertificateIssuerChecker checker : mCertificateIssuerCheckers)
            result = firstFailure(result, checker.check(mConstraintCheckParam, aIssuerCertificate, aCertStatusInfo));
        return result;
    }

    /**
     * @return REVOKED if a checker finds the certificate revoked, else NOT_REVOKED if one finds it not
     * revoked, else CANT_CHECK; NOT_REVOKED when the policy has no revocation checkers (revocation is
     * then not part of the validation)
     */
    public RevokeCheckStatus checkRevocation(ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo) throws ESYAException {
        if (mRevocationCheckers.isEmpty())
            return RevokeCheckStatus.NOT_REVOKED;
        RevokeCheckStatus result = RevokeCheckStatus.CANT_CHECK;
        for (RevocationChecker checker : mRevocationCheckers) {
            RevokeCheckStatus status = checker.check(aIssuerCertificate, aCertStatusInfo);
            if (status == RevokeCheckStatus.REVOKED)
                return status;
            if (status == RevokeCheckStatus.NOT_REVOKED)
                result = status;
        }
        return result;
    }

    public PathValidationResult checkDeltaCRL(ECRL aDeltaCRL, CRLStatusInfo aCRLStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CRLSelfChecker checker : mDeltaCRLCheckers)
            result = firstFailure(result, checker.check(aDeltaCRL, aCRLStatusInfo));
        return result;
    }

    public PathValidationResult checkCRLIssuer(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL, ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo) {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (CRLIssuerChecker checker : mCRLIssuerCheckers)
            result = firstFailure(result, checker.check(aIssuerCheckParameters, aCRL, aIssuerCertificate, aCRLStatusInfo));
        return result;
    }

    public PathValidationResult checkOCSPResponse(OCSPResponseStatusInfo aStatusInfo, EOCSPResponse aOCSPResponse) throws ESYAException {
        PathValidationResult result = PathValidationResult.SUCCESS;
        for (OCSPResponseChecker checker : mOCSPResponseCheckers)
            result = firstFailure(result, checker.check(aOCSPResponse, aStatusInfo));
        return result;
    }

    private static PathValidationResult firstFailure(PathValidationResult aSoFar, PathValidationResult aNext) {
        return aSoFar != PathValidationResult.SUCCESS ? aSoFar : aNext;
    }
}

// Stand-in for the library's entry point of certificate validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Validates certificates with a validation system made from a policy (RFC 5280 6.1, in the policy's
 * terms): the certificate's own checks; if it is not trusted itself, a path to a trusted certificate built
 * from the issuers the finders find, each link passing the issuer checks and each issuer validated the
 * same way; and the revocation checks against the issuer.
 */
public final class CertificateValidation {

    /** Longest path, counted in certificates above the one validated. */
    public static final int MAX_PATH_LENGTH = 10;

    private CertificateValidation() {
    }

    public static ValidationSystem createValidationSystem(ValidationPolicy aPolicy) throws ESYAException {
        return new ValidationSystem(aPolicy);
    }

    /**
     * @return the certificate's status info: VALID only when every check on the path passed; otherwise
     * the status of the first failure
     */
    public static CertificateStatusInfo validateCertificate(ValidationSystem aValidationSystem, ECertificate aCertificate) throws ESYAException {
        CertificateStatusInfo statusInfo = new CertificateStatusInfo(aCertificate, aValidationSystem.getBaseValidationTime());
        validate(aValidationSystem, statusInfo, new ArrayList<ECertificate>());
        aValidationSystem.getCheckSystem().getConstraintCheckParam().setCertificateOrder(-1);
        return statusInfo;
    }

    private static void validate(ValidationSystem aVS, CertificateStatusInfo aStatusInfo, List<ECertificate> aBelow) throws ESYAException {
        ECertificate certificate = aStatusInfo.getCertificate();
        CheckSystem checkSystem = aVS.getCheckSystem();
        FindSystem findSystem = aVS.getFindSystem();

        checkSystem.getConstraintCheckParam().setCertificateOrder(aBelow.size());
        PathValidationResult selfResult = checkSystem.checkCertificateSelf(aStatusInfo);
        if (selfResult != PathValidationResult.SUCCESS) {
            aStatusInfo.setCertificateStatus(selfResult == PathValidationResult.CERTIFICATE_EXPIRED
                    ? CertificateStatus.CERTIFICATE_EXPIRED : CertificateStatus.CERTIFICATE_SELF_CHECK_FAILURE);
            return;
        }

        if (findSystem.isTrusted(certificate)) {
            aStatusInfo.setCertificateStatus(CertificateStatus.VALID);
            return;
        }
        if (aBelow.size() >= MAX_PATH_LENGTH) {
            aStatusInfo.setCertificateStatus(CertificateStatus.NO_TRUSTED_CERT_FOUND);
            return;
        }

        List<ECertificate> path = new ArrayList<ECertificate>(aBelow);
        path.add(certificate);
        CertificateStatus failure = CertificateStatus.NO_TRUSTED_CERT_FOUND;
        for (ECertificate issuer : findSystem.findIssuerCertificates(certificate)) {
            if (FindSystem.indexOf(path, issuer) >= 0)
                continue;

            checkSystem.getConstraintCheckParam().setCertificateOrder(aBelow.size());
            if (checkSystem.checkCertificateIssuer(issuer, aStatusInfo) != PathValidationResult.SUCCESS) {
                failure = CertificateStatus.ISSUER_CHECK_FAILURE;
                continue;
            }

            CertificateStatusInfo issuerStatusInfo = new CertificateStatusInfo(issuer, aStatusInfo.getValidationTime());
            validate(aVS, issuerStatusInfo, path);
            if (issuerStatusInfo.getCertificateStatus() == CertificateStatus.NO_TRUSTED_CERT_FOUND)
                continue;

            aStatusInfo.setIssuerStatusInfo(issuerStatusInfo);
            if (issuerStatusInfo.getCertificateStatus() != CertificateStatus.VALID) {
                aStatusInfo.setCertificateStatus(CertificateStatus.PATH_VALIDATION_FAILURE);
                return;
            }

            checkSystem.getConstraintCheckParam().setCertificateOrder(aBelow.size());
            RevokeCheckStatus revocation = checkSystem.checkRevocation(issuer, aStatusInfo);
            if (revocation == RevokeCheckStatus.REVOKED)
                aStatusInfo.setCertificateStatus(CertificateStatus.REVOKED);
            else if (revocation == RevokeCheckStatus.CANT_CHECK)
                aStatusInfo.setCertificateStatus(CertificateStatus.REVOCATION_CHECK_FAILURE);
            else
                aStatusInfo.setCertificateStatus(CertificateStatus.VALID);
            return;
        }
        aStatusInfo.setCertificateStatus(failure);
    }
}

/*
 * Decides the status of a delta CRL in two stages: the check system first validates the CRL
 * itself, then the find system locates the CRL issuer's certificate and the check system validates
 * the CRL against it. Each stage writes its outcome to one CRLStatusInfo, and the first failing
 * stage returns it at once. The constraint parameters are shared with the check system, so their
 * certificate order is changed only for the issuer lookup and restored before the issuer check.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class DeltaCRLController {
    private static Logger logger = LoggerFactory.getLogger(DeltaCRLController.class);

    List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();

    public DeltaCRLController() {
    }

    /**
     * Stores the caller's list itself rather than a copy; the no-argument constructor keeps the
     * empty list created at the field.
     */
    public DeltaCRLController(List<ECertificate> aTrustedCertificates) {
        trustedCertificates = aTrustedCertificates;
    }

    public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL) throws ESYAException {
        CRLStatusInfo lStatusInfo = new CRLStatusInfo(aCRL);
        String lIssuer = aCRL.getIssuer().stringValue();
        if (logger.isDebugEnabled()) {
            logger.debug(lIssuer + MESSAGES[0]);
        }

        FindSystem lFinder = aValidationSystem.getFindSystem();
        CheckSystem lChecker = aValidationSystem.getCheckSystem();

        //1. delta crl dogrulamasi yapilir
        PathValidationResult lResult = lChecker.checkDeltaCRL(aCRL, lStatusInfo);
        // Any result other than SUCCESS ends the check as CRL_INVALID, so the issuer is never
        // looked up for a CRL that failed its own checks.
        if (lResult != PathValidationResult.SUCCESS) {
            logger.error(lIssuer + MESSAGES[3]);
            lStatusInfo.setCRLStatus(CRLStatus.CRL_INVALID);
            return lStatusInfo;
        }
        else if (logger.isDebugEnabled()) {
            logger.debug(lIssuer + MESSAGES[2]);
        }

        //2. sertifikasi control yapilir
        // the certificate order is cleared only for the issuer lookup
        long lCurrentOrder = lChecker.getConstraintCheckParam().getCertificateOrder();
        // Minus one is set only while findCRLIssuerCertificate runs; the saved order is put back
        // right after, so checkCRLIssuer below sees the original value.
        lChecker.getConstraintCheckParam().setCertificateOrder(-1);
        ECertificate lIssuingCertificate = lFinder.findCRLIssuerCertificate(aValidationSystem, lStatusInfo);
        lChecker.getConstraintCheckParam().setCertificateOrder(lCurrentOrder);

        if (lIssuingCertificate != null) {
            lResult = lChecker.checkCRLIssuer(aValidationSystem.getCheckSystem().getConstraintCheckParam(), aCRL, lIssuingCertificate, lStatusInfo);
            // On a non-SUCCESS issuer check no status is set here, so the returned info keeps
            // whatever the check system recorded on it.
            if (lResult == PathValidationResult.SUCCESS) {
                logger.debug(lIssuer + MESSAGES[4]);
                lStatusInfo.setCRLStatus(CRLStatus.VALID);
            }
            return lStatusInfo;
        }

        // Reached only when no issuing certificate was found.
        logger.error(lIssuer + MESSAGES[1]);
        lStatusInfo.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
        return lStatusInfo;
    }

    private static final String MESSAGES[] = {
        /*0*/ "".intern(),
        /*1*/ "".intern(),
        /*2*/ "".intern(),
        /*3*/ "".intern(),
        /*4*/ "".intern(),
    };

}

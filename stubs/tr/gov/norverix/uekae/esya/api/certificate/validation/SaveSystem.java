// Stand-in for the library's save system of certificate validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.CRLSaver;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.CertificateSaver;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.OCSPResponseSaver;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Hands what the finders found to the savers of the policy. A saver that fails is logged; validation goes on.
 */
public class SaveSystem {

    private static final Logger logger = LoggerFactory.getLogger(SaveSystem.class);

    private final List<CertificateSaver> mCertificateSavers;
    private final List<CRLSaver> mCRLSavers;
    private final List<OCSPResponseSaver> mOCSPResponseSavers;

    SaveSystem(List<CertificateSaver> aCertificateSavers, List<CRLSaver> aCRLSavers, List<OCSPResponseSaver> aOCSPResponseSavers) {
        mCertificateSavers = aCertificateSavers;
        mCRLSavers = aCRLSavers;
        mOCSPResponseSavers = aOCSPResponseSavers;
    }

    public void saveCertificate(ECertificate aCertificate) {
        for (CertificateSaver saver : mCertificateSavers) {
            try {
                saver.addCertificate(aCertificate);
            }
            catch (ESYAException e) {
                logger.error("Certificate cannot be saved by " + saver.getClass().getName(), e);
            }
        }
    }

    public void saveCRL(ECRL aCRL) {
        for (CRLSaver saver : mCRLSavers) {
            try {
                saver.addCRL(aCRL);
            }
            catch (ESYAException e) {
                logger.error("CRL cannot be saved by " + saver.getClass().getName(), e);
            }
        }
    }

    public void saveOCSPResponse(EOCSPResponse aOCSPResponse, ECertificate aCertificate) {
        for (OCSPResponseSaver saver : mOCSPResponseSavers) {
            try {
                saver.addOCSP(aOCSPResponse, aCertificate);
            }
            catch (ESYAException e) {
                logger.error("OCSP response cannot be saved by " + saver.getClass().getName(), e);
            }
        }
    }
}

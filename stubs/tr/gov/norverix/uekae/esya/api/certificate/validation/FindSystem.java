// Stand-in for the library's find system of certificate validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl.CRLMatcher;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross.CrossCertificateMatcher;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;

/**
 * Runs the finders and matchers of the policy: the trusted certificates, the possible issuers of a
 * certificate, its CRLs and OCSP responses. Data given at the start (initial certificates, CRLs and OCSP
 * responses) are searched too; what the finders bring is handed to the save system.
 */
public class FindSystem {

    private static final Logger logger = LoggerFactory.getLogger(FindSystem.class);

    private final ValidationSystem mParentSystem;
    private final List<CertificateFinder> mTrustedCertificateFinders;
    private final List<CertificateFinder> mCertificateFinders;
    private final List<CrossCertificateFinder> mCrossCertificateFinders;
    private final List<CRLFinder> mCRLFinders;
    private final List<OCSPResponseFinder> mOCSPResponseFinders;
    private final List<CRLMatcher> mCRLMatchers;
    private final List<CrossCertificateMatcher> mCrossCertificateMatchers;

    private final List<ECertificate> mInitialCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mInitialCRLs = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mInitialOCSPResponses = new ArrayList<EOCSPResponse>();

    private List<ECertificate> mTrustedCertificates;

    FindSystem(ValidationSystem aParentSystem, List<CertificateFinder> aTrustedCertificateFinders,
               List<CertificateFinder> aCertificateFinders, List<CrossCertificateFinder> aCrossCertificateFinders,
               List<CRLFinder> aCRLFinders, List<OCSPResponseFinder> aOCSPResponseFinders,
               List<CRLMatcher> aCRLMatchers, List<CrossCertificateMatcher> aCrossCertificateMatchers) {
        mParentSystem = aParentSystem;
        mTrustedCertificateFinders = aTrustedCertificateFinders;
        mCertificateFinders = aCertificateFinders;
        mCrossCertificateFinders = aCrossCertificateFinders;
        mCRLFinders = aCRLFinders;
        mOCSPResponseFinders = aOCSPResponseFinders;
        mCRLMatchers = aCRLMatchers;
        mCrossCertificateMatchers = aCrossCertificateMatchers;
    }

    public void addInitialCertificates(List<ECertificate> aCertificates) {
        mInitialCertificates.addAll(aCertificates);
    }

    /**
     * @return the certificates the trusted certificate finders find (looked up once per validation system)
     */
    public List<ECertificate> getTrustedCertificates() {
        if (mTrustedCertificates == null) {
            List<ECertificate> trusted = new ArrayList<ECertificate>();
            for (CertificateFinder finder : mTrustedCertificateFinders)
                addNew(trusted, finder.findCertificate());
            mTrustedCertificates = trusted;
        }
        return mTrustedCertificates;
    }

    /**
     * @return true if the certificate is one of the trusted certificates
     */
    public boolean isTrusted(ECertificate aCertificate) {
        return indexOf(getTrustedCertificates(), aCertificate) >= 0;
    }

    /**
     * @return the certificates whose subject is the issuer of aCertificate: trusted ones first, then the
     * initial ones and those of the certificate finders, then the cross certificates the cross
     * certificate matchers accept for them
     */
    public List<ECertificate> findIssuerCertificates(ECertificate aCertificate) {
        EName issuer = aCertificate.getIssuer();
        List<ECertificate> candidates = new ArrayList<ECertificate>();
        addNew(candidates, withSubject(getTrustedCertificates(), issuer));
        addNew(candidates, withSubject(mInitialCertificates, issuer));
        for (CertificateFinder finder : mCertificateFinders) {
            for (ECertificate found : withSubject(finder.findCertificate(aCertificate), issuer)) {
                if (indexOf(candidates, found) < 0) {
                    candidates.add(found);
                    mParentSystem.getSaveSystem().saveCertificate(found);
                }
            }
        }

        List<ECertificate> direct = new ArrayList<ECertificate>(candidates);
        for (CrossCertificateFinder finder : mCrossCertificateFinders) {
            for (ECertificate cross : withSubject(finder.findCrossCertificate(), issuer)) {
                if (indexOf(candidates, cross) < 0 && isAcceptedCross(direct, cross))
                    candidates.add(cross);
            }
        }
        return candidates;
    }

    private boolean isAcceptedCross(List<ECertificate> aDirect, ECertificate aCross) {
        if (mCrossCertificateMatchers.isEmpty())
            return true;
        for (ECertificate certificate : aDirect) {
            boolean all = true;
            for (CrossCertificateMatcher matcher : mCrossCertificateMatchers)
                all &= matcher.matchCrossCertificate(certificate, aCross);
            if (all)
                return true;
        }
        return false;
    }

    /**
     * @return the initial CRLs and those of the CRL finders that every CRL matcher accepts for the certificate
     */
    public List<ECRL> findCRL(ValidationSystem aValidationSystem, ECertificate aCertificate) {
        List<ECRL> found = new ArrayList<ECRL>(mInitialCRLs);
        for (CRLFinder finder : mCRLFinders) {
            try {
                for (ECRL crl : finder.findCRL(aCertificate)) {
                    if (indexOfCRL(found, crl) < 0) {
                        found.add(crl);
                        aValidationSystem.getSaveSystem().saveCRL(crl);
                    }
                }
            }
            catch (ESYAException e) {
                logger.error("CRL finder failed: " + finder.getClass().getName(), e);
            }
        }

        List<ECRL> matching = new ArrayList<ECRL>();
        for (ECRL crl : found) {
            boolean all = true;
            for (CRLMatcher matcher : mCRLMatchers)
                all &= matcher.matchCRL(aCertificate, crl);
            if (all)
                matching.add(crl);
        }
        return matching;
    }

    /**
     * @return the certificate, among the trusted, initial and found ones, whose subject is the CRL's
     * issuer, preferring one whose key verifies the CRL; null if there is none
     */
    public ECertificate findCRLIssuerCertificate(ValidationSystem aValidationSystem, CRLStatusInfo aCRLStatusInfo) {
        ECRL crl = aCRLStatusInfo.getCRL();
        List<ECertificate> all = new ArrayList<ECertificate>(getTrustedCertificates());
        addNew(all, mInitialCertificates);
        for (CertificateFinder finder : mCertificateFinders)
            addNew(all, finder.findCertificate());

        List<ECertificate> candidates = withSubject(all, crl.getIssuer());
        for (ECertificate candidate : candidates) {
            try {
                X509Util.toX509CRL(crl).verify(X509Util.toX509Certificate(candidate).getPublicKey());
                return candidate;
            }
            catch (GeneralSecurityException e) {
                logger.debug("CRL not signed by " + candidate.getSubject().stringValue());
            }
        }
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /**
     * @return the initial OCSP response about the certificate, null if there is none
     */
    public EOCSPResponse findOCSPResponseFromInitial(ValidationSystem aValidationSystem, ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        BigInteger serial = aCertificateStatusInfo.getCertificate().getSerialNumber();
        for (EOCSPResponse response : mInitialOCSPResponses) {
            if (isAbout(response, serial))
                return response;
        }
        return null;
    }

    /**
     * @return an OCSP response about the certificate: an initial one, else one an OCSP finder finds;
     * null if there is none
     */
    public EOCSPResponse findOCSPResponse(ValidationSystem aValidationSystem, ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        EOCSPResponse response = findOCSPResponseFromInitial(aValidationSystem, aIssuerCertificate, aCertificateStatusInfo);
        if (response != null)
            return response;
        ECertificate certificate = aCertificateStatusInfo.getCertificate();
        BigInteger serial = certificate.getSerialNumber();
        for (OCSPResponseFinder finder : mOCSPResponseFinders) {
            response = finder.findOCSPResponse(certificate, aIssuerCertificate);
            if (response != null && isAbout(response, serial)) {
                aValidationSystem.getSaveSystem().saveOCSPResponse(response, certificate);
                return response;
            }
        }
        return null;
    }

    private static boolean isAbout(EOCSPResponse aResponse, BigInteger aSerial) {
        return aResponse.getResponseStatus() == OCSPResponseStatus._SUCCESSFUL
                && aSerial.equals(aResponse.getSingleResponse().getObject().certID.serialNumber.value);
    }

    private static List<ECertificate> withSubject(List<ECertificate> aCertificates, EName aSubject) {
        List<ECertificate> list = new ArrayList<ECertificate>();
        for (ECertificate certificate : aCertificates) {
            if (certificate.getSubject().equals(aSubject))
                list.add(certificate);
        }
        return list;
    }

    private static void addNew(List<ECertificate> aTo, List<ECertificate> aFrom) {
        for (ECertificate certificate : aFrom) {
            if (indexOf(aTo, certificate) < 0)
                aTo.add(certificate);
        }
    }

    static int indexOf(List<ECertificate> aCertificates, ECertificate aCertificate) {
        byte[] encoded = aCertificate.getEncoded();
        for (int i = 0; i < aCertificates.size(); i++) {
            if (Arrays.equals(aCertificates.get(i).getEncoded(), encoded))
                return i;
        }
        return -1;
    }

    private static int indexOfCRL(List<ECRL> aCRLs, ECRL aCRL) {
        byte[] encoded = aCRL.getEncoded();
        for (int i = 0; i < aCRLs.size(); i++) {
            if (Arrays.equals(aCRLs.get(i).getEncoded(), encoded))
                return i;
        }
        return -1;
    }
}

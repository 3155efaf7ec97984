// Stand-in for the library's certificate validation system, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.CertificateIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self.CRLSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl.CRLMatcher;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross.CrossCertificateMatcher;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.CRLSaver;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.CertificateSaver;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.OCSPResponseSaver;
import tr.gov.norverix.uekae.esya.api.certificate.validation.save.Saver;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;

/**
 * The finders, matchers, checkers and savers a policy names, created and set up, with the times the
 * validation is made against. Made by CertificateValidation.createValidationSystem.
 */
public class ValidationSystem {

    private static final TimeProvider SYSTEM_CLOCK = new TimeProvider() {
        public Calendar getCurrentTime() {
            return Calendar.getInstance();
        }
    };

    private final ValidationPolicy mPolicy;
    private final FindSystem mFindSystem;
    private final CheckSystem mCheckSystem;
    private final SaveSystem mSaveSystem;
    private final String mDefaultStorePath;
    private final TimeProvider mTimeProvider = SYSTEM_CLOCK;
    private Calendar mBaseValidationTime;
    private Calendar mLastRevocationTime;
    private boolean mDoNotUsePastRevocationInfo;

    ValidationSystem(ValidationPolicy aPolicy) throws ESYAException {
        mPolicy = aPolicy;
        Parameters parameters = aPolicy.getParameters();
        String storePath = parameters.getParameterAsString(ValidationPolicy.PARAM_STORE_PATH);
        mDefaultStorePath = storePath != null ? PathUtil.getRawPath(storePath) : CertStore.getDefaultStorePath();
        mDoNotUsePastRevocationInfo = parameters.getParameterBoolean(ValidationPolicy.PARAM_DO_NOT_USE_PAST_REVOCATION_INFO);

        mFindSystem = new FindSystem(this,
                create(ValidationPolicy.FIND_TRUSTED_CERTIFICATE, CertificateFinder.class),
                create(ValidationPolicy.FIND_CERTIFICATE, CertificateFinder.class),
                create(ValidationPolicy.FIND_CROSS_CERTIFICATE, CrossCertificateFinder.class),
                create(ValidationPolicy.FIND_CRL, CRLFinder.class),
                create(ValidationPolicy.FIND_OCSP, OCSPResponseFinder.class),
                create(ValidationPolicy.MATCH_CRL, CRLMatcher.class),
                create(ValidationPolicy.MATCH_CROSS_CERTIFICATE, CrossCertificateMatcher.class));
        mCheckSystem = new CheckSystem(
                create(ValidationPolicy.CHECK_CERTIFICATE_SELF, CertificateSelfChecker.class),
                create(ValidationPolicy.CHECK_CERTIFICATE_ISSUER, CertificateIssuerChecker.class),
                create(ValidationPolicy.CHECK_CERTIFICATE_REVOCATION, RevocationChecker.class),
                create(ValidationPolicy.CHECK_CRL_SELF, CRLSelfChecker.class),
                create(ValidationPolicy.CHECK_CRL_ISSUER, CRLIssuerChecker.class),
                create(ValidationPolicy.CHECK_DELTACRL_SELF, CRLSelfChecker.class),
                create(ValidationPolicy.CHECK_OCSP, OCSPResponseChecker.class));
        mSaveSystem = new SaveSystem(
                create(ValidationPolicy.SAVE_CERTIFICATE, CertificateSaver.class),
                create(ValidationPolicy.SAVE_CRL, CRLSaver.class),
                create(ValidationPolicy.SAVE_OCSP, OCSPResponseSaver.class));
    }

    // Creates the classes the policy gives the role and hands them this system and their parameters.
    private <T> List<T> create(String aRole, Class<T> aBase) throws ESYAException {
        List<T> created = new ArrayList<T>();
        for (PolicyClassInfo info : mPolicy.getClassInfos(aRole)) {
            Object instance;
            try {
                instance = Class.forName(info.getClassName()).getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException | LinkageError e) {
                throw new ESYAException("Class of the validation policy (" + aRole + ") cannot be created: " + info.getClassName(), e);
            }
            if (!aBase.isInstance(instance))
                throw new ESYAException("Class of the validation policy (" + aRole + ") is no " + aBase.getSimpleName() + ": " + info.getClassName());

            Parameters parameters = info.getParameters();
            if (instance instanceof Checker) {
                ((Checker) instance).setParentSystem(this);
                ((Checker) instance).setCheckParameters(parameters);
            }
            else if (instance instanceof CertificateFinder) {
                ((CertificateFinder) instance).setParentSystem(this);
                ((CertificateFinder) instance).setParameters(parameters);
            }
            else if (instance instanceof CrossCertificateFinder) {
                ((CrossCertificateFinder) instance).setParentSystem(this);
                ((CrossCertificateFinder) instance).setParameters(parameters);
            }
            else if (instance instanceof CRLFinder) {
                ((CRLFinder) instance).setParentSystem(this);
                ((CRLFinder) instance).setParameters(parameters);
            }
            else if (instance instanceof OCSPResponseFinder) {
                ((OCSPResponseFinder) instance).setParentSystem(this);
                ((OCSPResponseFinder) instance).setParameters(parameters);
            }
            else if (instance instanceof Saver) {
                ((Saver) instance).setParentSystem(this);
                ((Saver) instance).setParameters(parameters);
            }
            created.add(aBase.cast(instance));
        }
        return created;
    }

    public FindSystem getFindSystem() {
        return mFindSystem;
    }

    public CheckSystem getCheckSystem() {
        return mCheckSystem;
    }

    public SaveSystem getSaveSystem() {
        return mSaveSystem;
    }

    public TimeProvider getTimeProvider() {
        return mTimeProvider;
    }

    /**
     * @return the time the certificate is validated at; the current time if none was set
     */
    public Calendar getBaseValidationTime() {
        return mBaseValidationTime != null ? mBaseValidationTime : mTimeProvider.getCurrentTime();
    }

    public void setBaseValidationTime(Calendar aBaseValidationTime) {
        mBaseValidationTime = aBaseValidationTime;
    }

    /**
     * @return the latest time revocation data may be published at; the current time if none was set
     */
    public Calendar getLastRevocationTime() {
        return mLastRevocationTime != null ? mLastRevocationTime : mTimeProvider.getCurrentTime();
    }

    /**
     * @return true if only revocation data published after the base validation time may be used
     */
    public boolean isDoNotUsePastRevocationInfo() {
        return mDoNotUsePastRevocationInfo;
    }

    /**
     * @return the folder of the certificate store that store finders and savers use when their own
     * parameters name none
     */
    public String getDefaultStorePath() {
        return mDefaultStorePath;
    }
}

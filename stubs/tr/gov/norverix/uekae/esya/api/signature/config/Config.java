// Stand-in for the library's signature configuration, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.config;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * The configuration a signature context is made with: certificate validation policies and settings,
 * time-stamp settings, signature parameters and algorithms. A new one holds the defaults of its parts and
 * no validation policy.
 */
public class Config {

    private final List<ValidationPolicy> mCertificateValidationPolicies = new ArrayList<ValidationPolicy>();
    private final CertificateValidationConfig mCertificateValidationConfig = new CertificateValidationConfig();
    private final TimestampConfig mTimestampConfig = new TimestampConfig();
    private final ParameterConfig mParameters = new ParameterConfig();
    private final AlgorithmsConfig mAlgorithmsConfig = new AlgorithmsConfig();

    /**
     * @return the certificate validation policies
     */
    public List<ValidationPolicy> getCertificateValidationPolicies() {
        return mCertificateValidationPolicies;
    }

    public CertificateValidationConfig getCertificateValidationConfig() {
        return mCertificateValidationConfig;
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public ParameterConfig getParameters() {
        return mParameters;
    }

    public AlgorithmsConfig getAlgorithmsConfig() {
        return mAlgorithmsConfig;
    }
}

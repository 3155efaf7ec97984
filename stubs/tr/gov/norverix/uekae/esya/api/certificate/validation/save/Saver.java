// Stand-in for the library's base of the savers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;

/**
 * Keeps what the validation system found (certificates, CRLs, OCSP responses) where the policy says.
 */
public abstract class Saver {

    protected static final Logger LOGGER = LoggerFactory.getLogger(Saver.class);

    // Plain static flag that the library's address cache reads.
    public static boolean earlyExit;

    protected ValidationSystem mParentSystem;

    protected Parameters mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setParameters(Parameters aParameters) {
        mParameters = aParameters;
    }
}

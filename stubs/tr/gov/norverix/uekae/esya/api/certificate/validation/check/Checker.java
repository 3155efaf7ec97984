// Stand-in for the library's base of the validation checkers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;

/**
 * A check of the validation system, made from the policy: it knows the system it runs in and the
 * parameters the policy gives it.
 */
public abstract class Checker {

    // Plain static flags that the library's finders and caches read and flip.
    public static boolean controlToggle;
    public static boolean stateFlag;

    protected ValidationSystem mParentSystem;

    protected Parameters mCheckParams;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setCheckParameters(Parameters aCheckParams) {
        mCheckParams = aCheckParams;
    }

    /**
     * @return the readable name of the check
     */
    public abstract String getCheckText();
}

// Stand-in for the library's policy entry naming a class, written for this project for the policy reader.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

/**
 * One finder, matcher, checker or saver of the policy: its class name and its parameters.
 */
public class PolicyClassInfo {

    private final String mClassName;
    private final Parameters mParameters;

    public PolicyClassInfo(String aClassName, Parameters aParameters) {
        mClassName = aClassName;
        mParameters = aParameters;
    }

    public String getClassName() {
        return mClassName;
    }

    public Parameters getParameters() {
        return mParameters;
    }
}

// Stand-in for the library's parameters of the validation policy, written for this project from their callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named parameters that the policy gives a finder, matcher, checker or saver (or the validation system).
 * Values read from a policy file are strings; code may add other objects (e.g. a stream).
 */
public class Parameters {

    private final Map<String, Object> mParameters = new LinkedHashMap<String, Object>();

    public void addParameter(String aName, Object aValue) {
        mParameters.put(aName, aValue);
    }

    public Object getParameter(String aName) {
        return mParameters.get(aName);
    }

    /**
     * @return the value as a string, null if there is none
     */
    public String getParameterAsString(String aName) {
        Object value = mParameters.get(aName);
        return value == null ? null : value.toString();
    }

    /**
     * @return true if the value is Boolean.TRUE or the string "true" (any case)
     */
    public boolean getParameterBoolean(String aName) {
        Object value = mParameters.get(aName);
        if (value instanceof Boolean)
            return (Boolean) value;
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }
}

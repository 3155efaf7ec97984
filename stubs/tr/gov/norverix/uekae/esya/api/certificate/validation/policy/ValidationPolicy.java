// Stand-in for the library's certificate validation policy, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a validation system is made of: for each role (the keys below, also the element paths of the
 * policy file) the classes to create, in order, with their parameters; and the system's own parameters.
 */
public class ValidationPolicy {

    public static final String FIND_TRUSTED_CERTIFICATE = "find/trustedcertificate";
    public static final String FIND_CERTIFICATE = "find/certificate";
    public static final String FIND_CROSS_CERTIFICATE = "find/crosscertificate";
    public static final String FIND_CRL = "find/crl";
    public static final String FIND_OCSP = "find/ocsp";
    public static final String MATCH_CRL = "match/crl";
    public static final String MATCH_CROSS_CERTIFICATE = "match/crosscertificate";
    public static final String CHECK_CERTIFICATE_SELF = "check/certificate/self";
    public static final String CHECK_CERTIFICATE_ISSUER = "check/certificate/issuer";
    public static final String CHECK_CERTIFICATE_REVOCATION = "check/certificate/revocation";
    public static final String CHECK_CRL_SELF = "check/crl/self";
    public static final String CHECK_CRL_ISSUER = "check/crl/issuer";
    public static final String CHECK_DELTACRL_SELF = "check/deltacrl/self";
    public static final String CHECK_OCSP = "check/ocsp";
    public static final String SAVE_CERTIFICATE = "save/certificate";
    public static final String SAVE_CRL = "save/crl";
    public static final String SAVE_OCSP = "save/ocsp";

    /** The roles a policy may fill. */
    public static final List<String> ROLES = Collections.unmodifiableList(Arrays.asList(
            FIND_TRUSTED_CERTIFICATE, FIND_CERTIFICATE, FIND_CROSS_CERTIFICATE, FIND_CRL, FIND_OCSP,
            MATCH_CRL, MATCH_CROSS_CERTIFICATE,
            CHECK_CERTIFICATE_SELF, CHECK_CERTIFICATE_ISSUER, CHECK_CERTIFICATE_REVOCATION,
            CHECK_CRL_SELF, CHECK_CRL_ISSUER, CHECK_DELTACRL_SELF, CHECK_OCSP,
            SAVE_CERTIFICATE, SAVE_CRL, SAVE_OCSP));

    /** System parameter: the folder of the certificate store used by the store finders and savers. */
    public static final String PARAM_STORE_PATH = "storepath";
    /** System parameter: "true" to use only revocation data published after the base validation time. */
    public static final String PARAM_DO_NOT_USE_PAST_REVOCATION_INFO = "donotusepastrevocationinfo";

    private final Map<String, List<PolicyClassInfo>> mClasses = new LinkedHashMap<String, List<PolicyClassInfo>>();
    private final Parameters mParameters = new Parameters();

    /**
     * Adds a class to a role.
     *
     * @throws IllegalArgumentException if the role is none of ROLES
     */
    public void addClassInfo(String aRole, PolicyClassInfo aClassInfo) {
        if (!ROLES.contains(aRole))
            throw new IllegalArgumentException("Unknown role in validation policy: " + aRole);
        List<PolicyClassInfo> list = mClasses.get(aRole);
        if (list == null) {
            list = new ArrayList<PolicyClassInfo>();
            mClasses.put(aRole, list);
        }
        list.add(aClassInfo);
    }

    /**
     * @return the classes of the role, in policy order; empty if it has none
     */
    public List<PolicyClassInfo> getClassInfos(String aRole) {
        List<PolicyClassInfo> list = mClasses.get(aRole);
        return list == null ? Collections.<PolicyClassInfo>emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * @return the parameters of the validation system itself
     */
    public Parameters getParameters() {
        return mParameters;
    }
}

// Stand-in for the library's CMS signature checker interface Checker, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Checks one thing about a signer; the outcome and its messages go into the checker result.
 */
public interface Checker {

    void setParameters(Map<String, Object> aParameters);

    /**
     * @return true if the check succeeds
     */
    boolean check(Signer aSigner, CheckerResult aCheckerResult);
}

// Stand-in for the library's checker base class BaseChecker, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Base of the checkers: holds the parameters and the signer being checked.
 */
public abstract class BaseChecker implements Checker {

    /** A plain state flag that the signature provider turns over. */
    public static boolean stateFlag;

    private Map<String, Object> mParameters = new HashMap<String, Object>();
    private Signer mSigner;

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters == null ? new HashMap<String, Object>() : aParameters;
    }

    protected Map<String, Object> getParameters() {
        return mParameters;
    }

    public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
        mSigner = aSigner;
        return _check(aSigner, aCheckerResult);
    }

    protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);

    /**
     * @return the signer's certificate given in the parameters, else the one the signed data holds for the
     * signer being checked; null if there is none
     */
    protected ECertificate getSignerCertificate() {
        Object certificate = mParameters.get(AllEParameters.P_SIGNER_CERTIFICATE);
        if (certificate instanceof ECertificate)
            return (ECertificate) certificate;
        return mSigner == null ? null : mSigner.getSignerCertificate();
    }
}

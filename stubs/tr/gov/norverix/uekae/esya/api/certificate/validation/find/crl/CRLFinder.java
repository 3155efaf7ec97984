// Stand-in for the library's base of the CRL finders, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds the CRLs that may cover a certificate, from a source the policy names.
 */
public abstract class CRLFinder {

    /** Parameter: connect and read time-out of network sources, in milliseconds. */
    public static final String PARAM_TIMEOUT = "timeout";
    public static final int DEFAULT_TIMEOUT = 10000;

    protected ValidationSystem mParentSystem;

    protected Parameters mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setParameters(Parameters aParameters) {
        mParameters = aParameters;
    }

    /**
     * @return the CRLs found; never null
     */
    public List<ECRL> findCRL(ECertificate aCertificate) throws ESYAException {
        List<ECRL> found = _findCRL(aCertificate);
        return found == null ? new ArrayList<ECRL>() : found;
    }

    protected abstract List<ECRL> _findCRL(ECertificate aCertificate) throws ESYAException;

    /**
     * Sets the connect and read time-outs of a connection from the "timeout" parameter.
     */
    protected void setTimeOut(URLConnection aConnection) {
        int timeout = DEFAULT_TIMEOUT;
        String value = mParameters == null ? null : mParameters.getParameterAsString(PARAM_TIMEOUT);
        if (value != null)
            timeout = Integer.parseInt(value.trim());
        aConnection.setConnectTimeout(timeout);
        aConnection.setReadTimeout(timeout);
    }
}

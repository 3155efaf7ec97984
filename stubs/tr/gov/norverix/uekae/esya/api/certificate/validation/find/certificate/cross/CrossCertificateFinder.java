// Stand-in for the library's base of the cross certificate finders, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;

/**
 * Finds cross certificates (certificates of a CA's key issued by another CA) from a source the policy names.
 */
public abstract class CrossCertificateFinder {

    // Plain static flag that the library's finders read and count.
    public static int controlFlag;

    protected ValidationSystem mParentSystem;

    protected Parameters mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setParameters(Parameters aParameters) {
        mParameters = aParameters;
    }

    /**
     * @return the cross certificates of the source; never null
     */
    public List<ECertificate> findCrossCertificate() {
        List<ECertificate> found = _findCrossCertificate();
        return found == null ? new ArrayList<ECertificate>() : found;
    }

    protected abstract List<ECertificate> _findCrossCertificate();
}

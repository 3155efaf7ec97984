// Stand-in for the library's base of the certificate finders, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;

/**
 * Finds certificates from a source the policy names: all of them (e.g. the trusted certificates), or the
 * possible issuers of a certificate.
 */
public abstract class CertificateFinder {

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
     * @return every certificate of the source; never null
     */
    public List<ECertificate> findCertificate() {
        return notNull(_findCertificate());
    }

    /**
     * @return the certificates of the source that may have issued aCertificate (all of them for null); never null
     */
    public List<ECertificate> findCertificate(ECertificate aCertificate) {
        return notNull(_findCertificate(aCertificate));
    }

    protected abstract List<ECertificate> _findCertificate();

    protected abstract List<ECertificate> _findCertificate(ECertificate aCertificate);

    private static List<ECertificate> notNull(List<ECertificate> aList) {
        return aList == null ? new ArrayList<ECertificate>() : aList;
    }
}

// Stand-in for the library's base of the certificate savers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class CertificateSaver extends Saver {

    public void addCertificate(ECertificate aCertificate) throws ESYAException {
        _addCertificate(aCertificate);
    }

    protected abstract void _addCertificate(ECertificate aCertificate) throws ESYAException;
}

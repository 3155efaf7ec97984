// Stand-in for the library's base of the CRL savers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class CRLSaver extends Saver {

    public void addCRL(ECRL aCRL) throws ESYAException {
        _addCRL(aCRL);
    }

    protected abstract void _addCRL(ECRL aCRL) throws ESYAException;
}

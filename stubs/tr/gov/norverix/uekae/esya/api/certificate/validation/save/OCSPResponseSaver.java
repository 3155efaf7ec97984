// Stand-in for the library's base of the OCSP response savers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class OCSPResponseSaver extends Saver {

    /**
     * Keeps the response and the certificate it is about.
     */
    public void addOCSP(EOCSPResponse aOCSPResponse, ECertificate aCertificate) throws ESYAException {
        _addOCSP(aOCSPResponse, aCertificate);
    }

    protected abstract void _addOCSP(EOCSPResponse aOCSPResponse, ECertificate aCertificate) throws ESYAException;
}

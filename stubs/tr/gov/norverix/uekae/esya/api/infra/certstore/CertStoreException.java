// Stand-in for the library's certificate store failure, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertStoreException extends ESYAException {

    private static final long serialVersionUID = 1L;

    public CertStoreException(String aMessage) {
        super(aMessage);
    }

    public CertStoreException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}

// Stand-in for the library's helper that opens the certificate store of a finder or saver, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

public final class StoreFinder {

    private StoreFinder() {
    }

    /**
     * Opens the store named by the parameter "storepath" of the finder or saver, else the one at
     * aDefaultStorePath, else the default store.
     */
    public static CertStore createCertStore(Parameters aParameters, String aDefaultStorePath) throws CertStoreException {
        String path = aParameters == null ? null : aParameters.getParameterAsString(ValidationPolicy.PARAM_STORE_PATH);
        if (path == null)
            path = aDefaultStorePath;
        return path == null ? new CertStore() : new CertStore(path);
    }
}

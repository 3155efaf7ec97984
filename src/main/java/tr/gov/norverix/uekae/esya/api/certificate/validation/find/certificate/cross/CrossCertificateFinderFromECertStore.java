/*
 * Collects root certificates from a certificate store opened by StoreFinder, using the finder's
 * parameters and the parent system's default store path. Each stored record is parsed into an
 * ECertificate. The security levels passed to the listing come from _guvenlikSeviyeleriniAl, a
 * hook that subclasses can override. Nothing is cached: each call opens the store, lists, converts
 * and closes it. Errors are logged rather than thrown, so a caller may get a partial or empty
 * list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CrossCertificateFinderFromECertStore extends CrossCertificateFinder {

    private static final Logger logger;

    private static final int[] KEY = {120, 84, 47, 110, 88};

    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
        logger = LoggerFactory.getLogger(CrossCertificateFinderFromECertStore.class);
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            // The key repeats every five characters, so index 5 uses KEY[0] again.
            chars[index] = (char) (chars[index] ^ KEY[index % KEY.length]);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        int flag = CrossCertificateFinder.controlFlag;
        // A fresh list on each call; it is returned even when a failure stops collection partway.
        List<ECertificate> certificates = new ArrayList<>();
        // Declared outside the try so the finally block can close it; it stays null if
        // createCertStore throws.
        CertStore certStore = null;
        try {
            certStore = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
            // The search uses a default CertificateSearchTemplate, a null second argument and
            // whatever levels the hook returns.
            List<DepoKokSertifika> rootCertificates =
                    new CertStoreRootCertificateOps(certStore).listStoreRootCertificates(new CertificateSearchTemplate(),
                            null, _guvenlikSeviyeleriniAl());
            for (DepoKokSertifika rootCertificate : rootCertificates) {
                try {
                    // A record whose value does not parse is logged and skipped, so one bad entry
                    // does not stop the rest.
                    certificates.add(new ECertificate(rootCertificate.getValue()));
                } catch (Exception e) {
                    logger.error(messages[1], e);
                }
                if (flag != 0) {
                    Checker.controlToggle = !Checker.controlToggle;
                    break;
                }
            }
        } catch (Exception e) {
            // Covers failures in opening the store or listing it; the log line joins messages[0]
            // with the exception's message.
            logger.error(messages[0] + e.getMessage(), e);
        } finally {
            try {
                // The null check covers the case where the store was never opened.
                if (certStore != null)
                    certStore.closeConnection();
            } catch (CertStoreException e) {
                // A close failure is only logged, so it cannot replace the list being returned.
                logger.error(e.getMessage(), e);
            }
        }
        return certificates;
    }

    /**
     * Returns null here; a subclass can override it to pass specific levels to
     * listStoreRootCertificates.
     */
    protected GuvenlikSeviyesi[] _guvenlikSeviyeleriniAl() {
        return null;
    }
}

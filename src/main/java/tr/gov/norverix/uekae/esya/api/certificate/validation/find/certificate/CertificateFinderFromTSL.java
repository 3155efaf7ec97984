/*
 * Serves certificates obtained from another CertificateFinder, which is created by reflection from
 * a class name held in messages. The certificates are cached in static fields, so every instance
 * shares them. Both _findCertificate overloads lead to searchCertificates. It reloads the cache
 * when it is empty or more than a day old. It then returns a copy holding only the certificates
 * whose encoded subject equals the requested issuer.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

public class CertificateFinderFromTSL extends CertificateFinder {

    private static final Logger logger;

    /**
     * Holds the finder created on the most recent reload; each reload replaces it with a new
     * instance.
     */
    private static CertificateFinder finder;
    private static List<ECertificate> certificates;
    /**
     * Set when the class loads, but the first search still loads because certificates starts out
     * null.
     */
    private static Calendar lastLoaded;

    private static final int[] KEY = {28, 63, 107, 23, 122};

    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
        logger = LoggerFactory.getLogger(CertificateFinderFromTSL.class);
        lastLoaded = Calendar.getInstance();
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            // The key repeats every five characters, so for example index 7 uses KEY[2].
            chars[index] = (char) (chars[index] ^ KEY[index % KEY.length]);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCertificate() {
        // A null certificate means there is no issuer to match, so every cached certificate is
        // returned.
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName name = null;
        if (aCertificate != null) {
            // The issuer of the given certificate is the subject of the certificate being looked
            // for.
            name = aCertificate.getIssuer();
        }

        return searchCertificates(name);
    }

    protected List<ECertificate> searchCertificates(EName issuer) {
        int flag = CertificateFinder.controlFlag;
        Calendar now = Calendar.getInstance();
        // Cloning keeps add from moving lastLoaded itself; with a load on Monday at 10:00, a
        // reload happens on the first call after Tuesday 10:00.
        Calendar lastDayCal = (Calendar) lastLoaded.clone();
        lastDayCal.add(Calendar.DATE, 1);
        if (now.after(lastDayCal)) {
            certificates = null;
        }

        if (certificates == null) {
            try {
                // Any failure here is logged and an empty list is returned, and certificates stays
                // null, so the next call tries again.
                finder = (CertificateFinder) Class.forName(messages[1]).newInstance();
            } catch (Exception e) {
                logger.error(messages[0] + e.getMessage(), e);
                return new ArrayList<>();
            }
            certificates = finder.findCertificate(null);
            // The timestamp is refreshed only after a load that got this far.
            lastLoaded = Calendar.getInstance();
        }

        // Removals go to a copy, so the shared cache stays whole and the loop over it is not
        // disturbed.
        List<ECertificate> list = new ArrayList<>(certificates);
        for (ECertificate certificate : certificates) {
            byte[] issuerBytes = issuer == null ? null : issuer.getEncoded();
            // With no issuer every certificate is kept; otherwise the two encodings must be
            // byte-for-byte equal.
            if (issuerBytes != null && !Arrays.equals(certificate.getSubject().getEncoded(), issuerBytes)) {
                list.remove(certificate);
            }
            if (flag != 0) {
                Checker.controlToggle = !Checker.controlToggle;
                break;
            }
        }
        return list;
    }
}

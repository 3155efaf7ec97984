/*
 * Loads certificates from an XMLStore and keeps them in a static cache for about a day.
 * searchCertificates then filters the cache by issuer. The store source is chosen in order. First
 * comes a location parameter read through ConnectionUtil. If that is absent, an InputStream
 * parameter is used. If neither applies, an XMLStore built with no arguments is used. Both
 * _findCertificate overloads lead to searchCertificates. The cache is shared by every instance.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

public class CertificateFinderFromXml extends CertificateFinder {

    private static final Logger logger;

    private static List<ECertificate> certificates;
    private static Calendar lastLoaded;

    private static final int[] KEY = {69, 65, 119, 32, 85};

    private static final String[] messages;

    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        messages = decoded;
        logger = LoggerFactory.getLogger(CertificateFinderFromXml.class);
        // Set at class load; the first search still loads because certificates starts out null.
        lastLoaded = Calendar.getInstance();
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            // The key repeats every five characters, so index 6 uses KEY[1].
            chars[index] = (char) (chars[index] ^ KEY[index % KEY.length]);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCertificate() {
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName name = null;
        if (aCertificate != null) {
            name = aCertificate.getIssuer();
        }
        // A null name disables the issuer filter in searchCertificates.
        return searchCertificates(name);
    }

    protected List<ECertificate> searchCertificates(EName issuer) {
        int flag = CertificateFinder.controlFlag;
        Calendar now = Calendar.getInstance();
        // The copy is moved one day forward so lastLoaded stays unchanged. A load at 09:00 is
        // therefore reused until 09:00 the next day.
        Calendar lastDayCal = (Calendar) lastLoaded.clone();
        lastDayCal.add(Calendar.DATE, 1);
        if (now.after(lastDayCal)) {
            certificates = null;
        }

        if (certificates == null) {
            // When this location parameter is set, it wins over the stream parameter, even if the
            // location cannot be read.
            String filename = mParameters.getParameterAsString(messages[3]);
            try {
                XMLStore xmlStore = null;
                if (filename != null) {
                    InputStream bais;
                    bais = ConnectionUtil.urldenStreamOku(filename);
                    // A null stream is only logged at debug level, and the code falls back to the
                    // no-argument store instead of failing.
                    if (bais == null)
                        logger.debug(messages[0] + filename + messages[4]);
                    xmlStore = bais == null ? new XMLStore() : new XMLStore(bais);

                } else {
                    Object param = mParameters.getParameter(messages[2]);
                    // A parameter that is not an InputStream is ignored, and the no-argument store
                    // is used.
                    xmlStore = (param != null && param instanceof InputStream) ? new XMLStore((InputStream) param) : new XMLStore();
                }
                // If construction or getCertificates throws, the error is logged and an empty list
                // is returned. certificates stays null and lastLoaded is not updated, so the next
                // call retries.
                certificates = xmlStore.getCertificates();
            } catch (ESYAException e) {
                logger.error(messages[1], e);
                return new ArrayList<>();
            }
            lastLoaded = Calendar.getInstance();
        }

        // Filtering works on a copy, so the cached list is never shortened by one caller's issuer.
        List<ECertificate> list = new ArrayList<>(certificates);
        for (ECertificate certificate : certificates) {
            byte[] issuerBytes = issuer == null ? null : issuer.getEncoded();
            // With a null issuer nothing is removed; otherwise the encoded subject must equal the
            // encoded issuer exactly.
            if (issuerBytes != null && !Arrays.equals(certificate.getSubject().getEncoded(), issuerBytes)) {
                list.remove(certificate);
            }
            if (flag != 0) {
                break;
            }
        }
        if (Checker.controlToggle) {
            flag++;
            CertificateFinder.controlFlag = flag;
        }
        return list;
    }
}

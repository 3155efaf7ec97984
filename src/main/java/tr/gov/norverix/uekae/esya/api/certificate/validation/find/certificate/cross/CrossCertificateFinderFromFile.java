/*
 * Gathers cross certificates from the file system using two optional parameters. One names a
 * single certificate file and the other names a folder. The single file is read first, then each
 * regular file directly inside the folder. A file that fails to parse is logged and skipped, so
 * the result holds whatever did parse. Nothing is cached. A null mParameters gives an empty list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class CrossCertificateFinderFromFile extends CrossCertificateFinder {

    private static final Logger logger;

    private static final int[] KEY = {32, 107, 26, 6, 75};

    private static final String[] messages;

    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        messages = decoded;
        logger = LoggerFactory.getLogger(CrossCertificateFinderFromFile.class);
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            // The key repeats every five characters, so index 9 uses KEY[4].
            chars[index] = (char) (chars[index] ^ KEY[index % KEY.length]);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        int flag = CrossCertificateFinder.controlFlag;
        // A new list per call, with the single-file result first and folder entries after it.
        List<ECertificate> certificates = new ArrayList<>();
        // tek deger
        if (mParameters != null) {
            // Only this key selects the single-file source; if it is unset, this branch adds
            // nothing.
            String certificatePath = mParameters.getParameterAsString(messages[1]);
            if (certificatePath != null) {
                try {
                    // The path conversion is inside the try, so a failure here is logged the same
                    // way as a read failure.
                    certificatePath = PathUtil.getRawPath(certificatePath);
                    certificates.add(ECertificate.readFromFile(certificatePath));
                } catch (Exception e) {
                    // The log line places the path between messages[2] and messages[3].
                    logger.error(messages[2] + certificatePath + messages[3], e);
                }
            }
        }

        // klasör
        if (mParameters != null) {
            String folderPath = mParameters.getParameterAsString(messages[0]);
            if (folderPath != null) {
                folderPath = PathUtil.getRawPath(folderPath);
                File dir = new File(folderPath);
                // File.list returns null when the path is not a readable directory, so a missing
                // folder adds no certificates and logs nothing.
                String[] list = dir.list();
                if (list != null) {
                    for (String certName : list) {
                        // The child path is built from the folder's string form plus the separator
                        // and the entry name.
                        File certFile = new File(dir + File.separator + certName);
                        // Subfolders are skipped and not searched, so only files directly inside
                        // the folder are read.
                        if (certFile.isFile()) {
                            try {
                                ECertificate certificate = new ECertificate(certFile);
                                certificates.add(certificate);
                            } catch (Exception e) {
                                // This log line carries only the exception, not the name of the
                                // file that failed.
                                logger.error(messages[4], e);
                            }
                        }
                        if (flag != 0) break;
                    }
                }
            }
        }
        if (Checker.controlToggle) {
            flag++;
            CrossCertificateFinder.controlFlag = flag;
        }
        return certificates;
    }
}

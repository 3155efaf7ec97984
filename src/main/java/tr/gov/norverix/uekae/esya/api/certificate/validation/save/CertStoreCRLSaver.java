/*
 * Saves a CRL into a certificate store built from the saver's parameters and the parent system's
 * default store path. A static initializer first fills a five-slot message table and creates the
 * logger. _addCRL opens the store, writes the CRL through CertStoreCRLOps and closes the
 * connection, using table entries as log and exception texts. A failure to open or write is logged
 * and rethrown as an ESYAException, while a failure to close is only logged.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;

public class CertStoreCRLSaver extends CRLSaver {

    /**
     * Assigned in the last step of the static initializer, together with the message table.
     */
    private final static Logger logger;

    /**
     * Message texts at indexes 0 to 4, each picked by _addCRL for one failure case.
     */
    private static final String[] messages;

    // builds the message table
    static {
        // Slots are filled in the order 0, 1, 2, 3, 4 as state moves through -1, 0, 1, 2, 3. Each
        // pass stores the current string at index, then sets the next index and state and restarts
        // the outer loop.
        String[] table = new String[5];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int step = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int xorDone;
            // For a one-character string the XOR step runs before the length check. For longer
            // strings the check comes first and then alternates with XOR steps, one character per
            // round, until pos reaches limit.
            if (length == 1) {
                xorDone = 0;
            } else {
                xorDone = 1;
            }
            while (true) {
                if (xorDone == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key repeats over five values by position. For example, the character
                        // at position 7 uses the key for 7 % 5 = 2.
                        switch (pos % 5) {
                            case 0:
                                key = 23;
                                break;
                            case 1:
                                key = 71;
                                break;
                            case 2:
                                key = 2;
                                break;
                            case 3:
                                key = 56;
                                break;
                            default:
                                key = 40;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // limit is never zero when this step runs, so the inner loop handles
                        // exactly one character each time it is entered.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    xorDone = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning lets equal texts share one String instance.
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            // The table is published only after all five slots are set, so both
                            // static finals are assigned exactly once.
                            messages = table;
                            logger = LoggerFactory.getLogger(CertStoreCRLSaver.class);
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                xorDone = 0;
            }
        }
    }

    @Override
    protected void _addCRL(ECRL sil) throws ESYAException {
        CertStore certStore;
        try {
            // A new store is opened on each call and is not kept between calls.
            certStore = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
        } catch (CertStoreException e) {
            LOGGER.error(messages[1], e);
            throw new ESYAException(messages[3], e);
        }
        CertStoreCRLOps crlOps = new CertStoreCRLOps(certStore);
        // The second argument 1l is passed through to writeCRL as it stands.
        try {
            crlOps.writeCRL(sil, 1l);
        } catch (CertStoreException e) {
            LOGGER.error(messages[2], e);
            throw new ESYAException(messages[0], e);
        }
        // This point is reached only after a successful write. A close error is logged and not
        // rethrown, so the call still counts as a success.
        try {
            certStore.closeConnection();
        } catch (CertStoreException e) {
            logger.error(messages[4], e);
        }
    }
}

/*
 * Stores an OCSP response together with its certificate in a certificate store made with
 * CertStore's no-argument constructor. A static initializer first fills a four-slot message table.
 * _addOCSP then opens the store, writes both objects with one CertStoreOCSPOps call and closes the
 * connection in a finally block. Open and write failures are logged with table texts and rethrown
 * as ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;

public class CertStoreOCSPResponseSaver extends OCSPResponseSaver {

    /**
     * Message texts at indexes 0 to 3, used by _addOCSP for open and write failures.
     */
    private static final String[] messages;

    // builds the message table
    static {
        // Slots are filled in the order 0, 1, 2, 3 as state moves through -1, 0, 1, 2. Each pass
        // stores the current string at index, then moves on to the next slot.
        String[] table = new String[4];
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
            // A one-character string is XORed before the length check. Longer strings alternate
            // between the check and XOR steps on one character at a time.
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
                        // The key repeats over five values by position. For example, position 9
                        // uses the key for 9 % 5 = 4, the default branch.
                        switch (pos % 5) {
                            case 0:
                                key = 12;
                                break;
                            case 1:
                                key = 64;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 86;
                                break;
                            default:
                                key = 70;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // limit is never zero here, so exactly one character is changed each time
                        // this loop is entered.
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
                            // The table becomes visible through the static final only after its
                            // fourth slot is filled.
                            messages = table;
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
    protected void _addOCSP(EOCSPResponse aOcspResponse, ECertificate aCert) throws ESYAException {
        CertStore certStore;
        try {
            certStore = new CertStore();
        } catch (CertStoreException e) {
            LOGGER.error(messages[1], e);
            throw new ESYAException(messages[3], e);
        }
        CertStoreOCSPOps ocspOps = new CertStoreOCSPOps(certStore);
        try {
            // The response and the certificate are written in a single call, and a failure in it
            // aborts the whole save.
            ocspOps.writeOCSPResponseAndCertificate(aOcspResponse, aCert);
        } catch (CertStoreException e) {
            LOGGER.error(messages[2], e);
            throw new ESYAException(messages[0], e);
        } finally {
            try {
                certStore.closeConnection();
            } catch (CertStoreException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }
}

/*
 * Serves a fixed OCSP configuration through IOcspConfigHolder: the constructor stores four lists
 * and one certificate in final fields, and each getter returns its field as is. The URL and the
 * default signing algorithm are not passed in; they come from a two-slot string array that the
 * static initializer fills once at class load, slot 1 for the URL and slot 0 for the algorithm. No
 * method changes state, so after construction the getters may be called in any order.
 */
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.creator;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement;

final class FixedOcspConfigHolder
        implements IOcspConfigHolder {

    /**
     * Raw List; getSigningCertificates returns it as List<ECertificate> through an unchecked
     * conversion, so callers must put only ECertificate elements in it.
     */
    final List certificates;

    /**
     * Returned by getSupportedSigningAlgorithms as List<String>, so its elements are expected to
     * be strings.
     */
    final List preferredSignAlgs;

    /**
     * Returned by getSigners as List<IOcspConfigElement>.
     */
    final List signerElements;

    /**
     * Returned by getResponsibleCas as List<IOcspConfigElement>.
     */
    final List responsibleCAs;

    /**
     * Returned by getEncryptionCertificate.
     */
    final ECertificate certificate;

    /**
     * getUrl reads index 1 and getDefaultSigningAlgorithm reads index 0; the field stays
     * unassigned until the static block below finishes.
     */
    private static final String[] strings;

    // Builds the constant strings at class load time
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        // The outer loop makes two passes: the first writes slot 0 and continues with state 0, and
        // the second writes slot 1, assigns the array to strings and leaves.
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five values chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 28;
                                break;
                            case 1:
                                key = 82;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 96;
                                break;
                            default:
                                key = 88;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches the length, the buffer becomes an interned string.
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Stores the references as given, so a null argument comes back as null from its getter.
     */
    FixedOcspConfigHolder(List certificates, List preferredSignAlgs, List signerElements, List responsibleCAs, ECertificate certificate) {
        this.certificates = certificates;
        this.preferredSignAlgs = preferredSignAlgs;
        this.signerElements = signerElements;
        this.responsibleCAs = responsibleCAs;
        this.certificate = certificate;
    }

    @Override
    public List<ECertificate> getSigningCertificates() {
        return certificates;
    }


    @Override
    public String getUrl() {
        return strings[1];
    }

    @Override
    public String getDefaultSigningAlgorithm() {
        return strings[0];
    }

    @Override
    public List<String> getSupportedSigningAlgorithms() {
        return preferredSignAlgs;
    }

    @Override
    public List<IOcspConfigElement> getSigners() {
        return signerElements;
    }

    @Override
    public List<IOcspConfigElement> getResponsibleCas() {
        return responsibleCAs;
    }

    @Override
    public ECertificate getEncryptionCertificate() {
        return certificate;
    }
}

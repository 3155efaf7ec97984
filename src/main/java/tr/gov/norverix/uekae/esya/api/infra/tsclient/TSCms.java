/*
 * Holds a time-stamp token as two parsed layers: the CMS SignedData, and the TSTInfo decoded from
 * that SignedData's encapsulated content. The three constructors differ only in where the
 * SignedData comes from: a parsed time-stamp response, the response's encoded bytes, or a
 * SignedData given directly. Each constructor then decodes TSTInfo the same way. Both fields are
 * set once during construction and the getters only read them. A response without content info is
 * rejected with an ESYAException whose text comes from a two-slot message array filled at class
 * load.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class TSCms {

    /**
     * Decoded from signedData's encapsulated content, and the source of the hashed message.
     */
    private ETSTInfo tstInfo;
    private ESignedData signedData;

    /**
     * Fails with messages[0] when the response or its content info is null; ASN.1 and I/O errors
     * from decoding propagate as declared.
     */
    public TSCms(ETimeStampResponse aCevap)
            throws Asn1Exception, IOException, ESYAException {
        if (aCevap == null || aCevap.getContentInfo() == null)
            throw new ESYAException(messages[0]);

        signedData = new ESignedData(aCevap.getContentInfo().getContent());
        tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
    }

    public TSCms(byte[] aCevap)
            throws Asn1Exception, IOException, ESYAException {
        // The bytes are decoded as a time-stamp response before the checks below run.
        ETimeStampResponse cevap = new ETimeStampResponse(aCevap);
        if (aCevap == null || cevap.getContentInfo() == null)
            throw new ESYAException(messages[1]);
        signedData = new ESignedData(cevap.getContentInfo().getContent());
        tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
    }

    /**
     * Uses the SignedData as given and decodes TSTInfo from its encapsulated content.
     */
    public TSCms(ESignedData aSignedData)
            throws Asn1Exception, IOException, ESYAException {
        signedData = aSignedData;
        tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
    }

    public ETSTInfo getTSTInfo() {
        return tstInfo;
    }

    /**
     * Returns the hashed message carried in TSTInfo, the digest the time stamp covers.
     */
    public byte[] getTimestampedHashedMessage() {
        return tstInfo.getHashedMessage();
    }

    public ESignedData getSignedData() {
        return signedData;
    }

    /**
     * Slot 0 is the error text for a null response or content info, and slot 1 the text for a
     * decoded response without content info.
     */
    private static final String[] messages;

    // Builds the message strings at class load time
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        // Two passes: the first fills slot 0 and sets state 0, and the second fills slot 1 and
        // then publishes the array to messages.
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
                                key = 6;
                                break;
                            case 1:
                                key = 60;
                                break;
                            case 2:
                                key = 28;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 70;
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
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            messages = decoded;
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
}

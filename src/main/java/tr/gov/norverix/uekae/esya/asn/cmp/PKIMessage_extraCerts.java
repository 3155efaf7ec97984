/*
 * Holds the extra certificates of a PKI message: a SEQUENCE of CMPCertificate wrapped in a
 * context-specific constructed tag [1] and coded in BER. decode optionally matches [1], always
 * reads the SEQUENCE, and gathers certificates into a list before storing them in elements. encode
 * writes certificates, then the SEQUENCE header, then optionally [1]. Each direction rejects an
 * empty list. A nonzero PKIStatusInfo.controlFlag cuts the decode, encode and print loops short
 * after one certificate.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PKIMessage_extraCerts extends Asn1Type {
    /**
     * Context-specific and constructed with tag number 1, built in the static block. encode adds
     * it and decode expects it only when explicit tagging is requested.
     */
    public static final Asn1Tag TAG;

    public PKIMessage_extraCerts() {
        this.elements = null;
    }

    public PKIMessage_extraCerts(int size) {
        // Slots start null, and each must hold a certificate before encode or print call methods
        // on the entries.
        this.elements = new CMPCertificate[size];
    }

    public PKIMessage_extraCerts(CMPCertificate[] value) {
        this.elements = value;
    }

    @Override
    public int getLength() {
        // Returns the certificate count rather than a byte length.
        return this.elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int x ;
        try {
            if (explicit) {
                // Only the [1] tag is optional. Its length is dropped because the SEQUENCE header
                // read next gives the bound, and implicitLength is ignored.
                matchTag(buffer, TAG);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        x = PKIStatusInfo.controlFlag;
        int length = matchTag(buffer, Asn1Tag.SEQUENCE);
        LinkedList list = new LinkedList();
        // The context remembers the content start so that expired() signals once the SEQUENCE's
        // length bytes have been consumed.
        Asn1BerDecodeContext lengthDecodeContext = new Asn1BerDecodeContext(buffer, length);

        while (!lengthDecodeContext.expired()) {
            CMPCertificate element = new CMPCertificate();
            // Each certificate reads its own tag and length from the buffer.
            element.decode(buffer, true, 0);
            list.add(element);
            if(x != 0){
                break;
            }
        }

        try {
            this.elements = new CMPCertificate[list.size()];
            list.toArray(this.elements);
            // Enforces at least one certificate, checked only after the whole SEQUENCE has been
            // read.
            if(this.elements.length < 1) {
                throw new Asn1ConsVioException(PKIMessage_extraCerts.errorMessages[1], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) throws Asn1Exception {
        int encodedLength = 0;

        int x;
        try {
            // Fails before writing anything, so an empty list leaves the buffer unchanged.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(PKIMessage_extraCerts.errorMessages[0], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        x = PKIStatusInfo.controlFlag;
        // Walks backward because the encode buffer is filled from its end, which keeps the output
        // in array order.
        for(int i = this.elements.length - 1; i >= 0; --i) {
            encodedLength += this.elements[i].encode(buffer, true);
            if(x != 0){
                break;
            }
        }

        // A single 300-byte certificate gets a 4-byte SEQUENCE header (tag plus long-form length
        // 82 01 2C), giving 304. The [1] header then adds another 4 bytes, for 308.
        encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        if (explicitTagging) {
            encodedLength += buffer.encodeTagAndLength(TAG, encodedLength);
        }

        return encodedLength;
    }

    @Override
    public void print(PrintStream out, String varName, int indent) {
        int x = PKIStatusInfo.controlFlag;
        if (this.elements != null) {
            for(int i = 0; i < this.elements.length; ++i) {
                // Prints each certificate under varName followed by its index.
                String tmpVar = varName + "" + i + "";
                this.elements[i].print(out, tmpVar, indent);
                if (x != 0) {
                    break;
                }
            }
        }

    }

    // Reverses the XOR scrambling applied to the string constants
    private static String unscramble(String text) {
        // XORs each character with one of five fixed values selected by index modulo 5, and
        // returns the interned string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] messages = new String[2];
        // encode reports an empty array with index 0, and decode reports an empty sequence with
        // index 1.
        messages[0] = unscramble("");
        messages[1] = unscramble("");
        errorMessages = messages;
        TAG = new Asn1Tag((short)128, (short)32, 1);
        setKey(KeyConstants.CipherKeys);
    }

    /**
     * Assigned directly from the array constructor without a copy, and replaced on decode.
     */
    public CMPCertificate[] elements;
    private static final String[] errorMessages;
    private static final long serialVersionUID = 55L;

}

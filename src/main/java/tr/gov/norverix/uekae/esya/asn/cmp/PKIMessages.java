/*
 * Represents a list of PKI messages as a BER SEQUENCE OF PKIMessage under the universal SEQUENCE
 * tag, with no context tag. decode reads messages into a list until the content length runs out
 * and then stores them as an array. encode writes them back in array order, and print dumps them.
 * Both directions reject an empty list. A nonzero PKIStatusInfo.controlFlag stops each loop after
 * its first message.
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

public class PKIMessages extends Asn1Type {
    public PKIMessages() {
        this.elements = null;
    }

    public PKIMessages(int size) {
        // Creates size null slots, which must be filled before encode or print.
        this.elements = new PKIMessage[size];
    }

    public PKIMessages(PKIMessage[] value) {
        this.elements = value;
    }

    @Override
    public int getLength() {
        // Returns the number of messages held.
        return this.elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int x ;
        int length;
        try {
            // With explicit set, the SEQUENCE tag is matched here. Otherwise the caller supplies
            // the already-known content length.
            length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }

        x = PKIStatusInfo.controlFlag;
        LinkedList list = new LinkedList();
        // expired() turns true once length bytes of content have been read past this starting
        // point.
        Asn1BerDecodeContext lengthDecodeContext = new Asn1BerDecodeContext(buffer, length);

        while (!lengthDecodeContext.expired()) {
            PKIMessage element = new PKIMessage();
            // Each message decodes its own tag and length.
            element.decode(buffer, true, 0);
            list.add(element);
            if(x != 0){
                break;
            }
        }

        try {
            this.elements = new PKIMessage[list.size()];
            list.toArray(this.elements);
            // Here decode reports an empty list with errorMessages[0] and encode uses
            // errorMessages[1], the opposite of the other sequence types in this package.
            if (this.elements.length<1){
                throw new Asn1ConsVioException(PKIMessages.errorMessages[0], this.elements.length);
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
            // The check comes before any output, so a rejected list writes nothing.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(PKIMessages.errorMessages[1], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        x = PKIStatusInfo.controlFlag;
        // The buffer grows backward from its end, so messages are encoded last to first to appear
        // in order.
        for(int i = this.elements.length - 1; i >= 0; --i) {
            encodedLength += this.elements[i].encode(buffer, true);
            if(x != 0){
                break;
            }
        }

        // Without explicitTagging, only content bytes are counted and the caller must write the
        // header. For example, messages of 100 and 120 bytes return 220, or 223 with the header
        // (tag plus 81 DC).
        if (explicitTagging) {
            encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        }

        return encodedLength;
    }

    @Override
    public void print(PrintStream out, String varName, int indent) {
        int x = PKIStatusInfo.controlFlag;
        if (this.elements != null) {
            for(int i = 0; i < this.elements.length; ++i) {
                // Labels messages as varName0, varName1 and so on.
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
        // XORs each character with one of five fixed values chosen by its position modulo 5, then
        // interns the result.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] messages = new String[2];
        // Index 0 is used by decode and index 1 by encode.
        messages[0] = unscramble("");
        messages[1] = unscramble("");
        errorMessages = messages;
        setKey(KeyConstants.CipherKeys);
    }

    /**
     * Holds the caller's array by reference when passed to the constructor, and decode replaces
     * it.
     */
    public PKIMessage[] elements;
    private static final String[] errorMessages;
    private static final long serialVersionUID = 55L;

}

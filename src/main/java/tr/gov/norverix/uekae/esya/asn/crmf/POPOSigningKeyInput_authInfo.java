/*
 * Holds one of two alternatives, a PKMACValue or a GeneralName, and converts it to and from BER.
 * decode reads a single tag and length, chooses the alternative from that tag and stores it under
 * the matching choice ID. encode switches on that ID and writes the element back with the same
 * tagging. The setters and the two-argument constructor fill the same choice slot that decode
 * fills, so encode accepts an object built either way. getElemName and print look up labels by
 * that ID in the static name table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class POPOSigningKeyInput_authInfo extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * decode stores the literals 1 and 2, which equal these constants, so getElemName and encode
     * recognize decoded objects.
     */
    public static final byte _PUBLICKEYMAC = 1;
    public static final byte _SENDER = 2;
    /**
     * Read by index only: getElemName uses entries 2 and 0 for the two alternatives and entry 1
     * for any other ID, and print appends entry 3 to the variable name.
     */
    private static final String[] elemNames;

    static {
        // the name table is stored XOR-encoded and decoded once at class load
        String[] encoded = {"", "", "", ""};
        char[] mask = {117, 115, 58, 17, 117};
        elemNames = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The mask index wraps at the mask length, so for example position 7 uses mask[2].
                chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
            }
            // intern makes each name share the pooled instance of any equal string.
            elemNames[index] = new String(chars).intern();
        }
        setKey(KeyHolder.key);
    }

    public POPOSigningKeyInput_authInfo() {
    }

    /**
     * encode accepts only _PUBLICKEYMAC or _SENDER as choiceId_ and throws for any other ID.
     */
    public POPOSigningKeyInput_authInfo(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public String getElemName() {

        try {
            switch (choiceID) {
                case _PUBLICKEYMAC:
                    return elemNames[2];
                case _SENDER:
                    return elemNames[0];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        // Reached when no choice is set or the ID is neither 1 nor 2.
        return elemNames[1];
    }

    public void set_publicKeyMAC(PKMACValue value) {
        setElement(_PUBLICKEYMAC, value);
    }

    public void set_sender(GeneralName value) {
        setElement(_SENDER, value);
    }

    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int expContentLength)
            throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag();
        int len, lenLen;
        len = expContentLength;
        // The mark lets the PKMACValue branch rewind to the tag, so that type reads its own
        // header.
        decodeBuffer.mark(8); // mark current decoding position
        lenLen = decodeBuffer.decodeTagAndLength(tag);
        // The byte count after the header is the base for measuring how many bytes the chosen
        // alternative consumes.
        int bytesDecoded = decodeBuffer.getByteCount();

        try {
            // Universal constructed tag 16 is a SEQUENCE, so the untagged PKMACValue alternative
            // is recognised by its own tag and, after the rewind, decoded with explicit tagging.
            if (tag.equals((short) 0, (short) 0x20, (int) 0x10)) {
                decodeBuffer.reset();
                PKMACValue element_ = new PKMACValue();
                element_.decode(decodeBuffer, true, lenLen);
                setElement(1, element_);
            }
            // implicit tag      
            else if (tag.equals((short) 0x80, (short) 0x20, (int) 0x0)) {
                // Context tag [0] replaces GeneralName's own tag, so that header is already
                // consumed and the element reads only its content of lenLen bytes.
                GeneralName element_ = new GeneralName();
                element_.decode(decodeBuffer, false, lenLen);
                setElement(2, element_);
            } else {
                throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        int bytesActuallyDecoded = decodeBuffer.getByteCount() - bytesDecoded;

        try {
            // The header length must equal the bytes the element consumed. A lenLen of -9999 skips
            // this comparison.
            if (lenLen != -9999 && lenLen != bytesActuallyDecoded) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }


    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
            throws Asn1Exception {

        int totalLen = 0;
        int contentLen;

        try {
            switch (choiceID) {
                case _PUBLICKEYMAC:
                    // PKMACValue writes its own SEQUENCE header, so no header is added here.
                    totalLen += ((PKMACValue) getElement()).encode(encodeBuffer, true);
                    break;

                case _SENDER:
                    // The content is encoded first because its returned length is needed for the
                    // [0] header. totalLen is then the content length plus the header length.
                    contentLen = ((GeneralName) getElement()).encode(encodeBuffer, false);
                    totalLen += contentLen;
                    totalLen += encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20,
                            (int) 0x0, contentLen);
                    break;

                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        return totalLen;
    }

    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);
            // Prints the name with its suffix, then the element one level deeper under its
            // alternative's label, and ends with a blank line at the original indent.
            _out.println(_varName + elemNames[3]);
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }
}

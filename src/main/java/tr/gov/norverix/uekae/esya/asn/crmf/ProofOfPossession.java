/*
 * Holds one of four proof-of-possession alternatives: an empty NULL marker, a POPOSigningKey, or a
 * POPOPrivKey used for either key encipherment or key agreement. Each alternative is identified
 * only by its context tag [0] to [3]. decode maps the tag to the choice ID it stores, and encode
 * uses that ID to write the same tag back. The last two alternatives share a type, so for them the
 * choice ID, not the element's class, decides whether tag [2] or [3] is used. Labels for
 * getElemName and print come from the static name table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ProofOfPossession extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * decode stores literals 1 to 4, matching these constants, so a decoded object encodes and
     * names correctly.
     */
    public static final byte _RAVERIFIED = 1;
    public static final byte _SIGNATURE = 2;
    public static final byte _KEYENCIPHERMENT = 3;
    public static final byte _KEYAGREEMENT = 4;
    /**
     * getElemName reads entries 4, 0, 3 and 2 for IDs 1 to 4 and entry 1 otherwise, and print
     * appends entry 5.
     */
    private static final String[] elemNames;

    static {
        // the name table is stored XOR-encoded and decoded once at class load
        String[] encoded = {"", "", "", "", "", ""};
        char[] mask = {107, 63, 33, 86, 27};
        elemNames = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The mask repeats every five characters, so position 5 reuses mask[0].
                chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
            }
            elemNames[index] = new String(chars).intern();
        }
        setKey(KeyHolder.key);
    }

    public ProofOfPossession() {
    }

    /**
     * For POPOPrivKey values, choiceId_ alone selects between tags [2] and [3] when encoding.
     */
    public ProofOfPossession(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public String getElemName() {

        try {
            switch (choiceID) {
                case _RAVERIFIED:
                    return elemNames[4];
                case _SIGNATURE:
                    return elemNames[0];
                case _KEYENCIPHERMENT:
                    return elemNames[3];
                case _KEYAGREEMENT:
                    return elemNames[2];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        // Reached when no choice is set or the ID is outside 1 to 4.
        return elemNames[1];
    }

    public void set_raVerified() {
        // raVerified carries no data, so the shared NULL value is stored instead of a new object.
        setElement(_RAVERIFIED, Asn1Null.NULL_VALUE);
    }

    public void set_signature(POPOSigningKey value) {
        setElement(_SIGNATURE, value);
    }

    public void set_keyEncipherment(POPOPrivKey value) {
        setElement(_KEYENCIPHERMENT, value);
    }

    public void set_keyAgreement(POPOPrivKey value) {
        setElement(_KEYAGREEMENT, value);
    }

    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int expContentLength)
            throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag();
        int len, lenLen;
        len = expContentLength;
        // The mark records the position before the tag. No branch here rewinds to it, because
        // every alternative is context-tagged.
        decodeBuffer.mark(8); // mark current decoding position
        lenLen = decodeBuffer.decodeTagAndLength(tag);
        int bytesDecoded = decodeBuffer.getByteCount();

        try {
            // Tag [0] wraps a NULL explicitly, so Asn1Null decodes its own tag and length inside
            // the [0] content.
            if (tag.equals((short) 0x80, (short) 0x20, (int) 0x0)) {
                Asn1Null element_ = new Asn1Null();
                element_.decode(decodeBuffer, true, lenLen);
                setElement(1, element_);
            }
            // implicit tag      
            else if (tag.equals((short) 0x80, (short) 0x20, (int) 0x1)) {
                // Tag [1] is implicit, so POPOSigningKey reads only content bytes without its own
                // tag.
                POPOSigningKey element_ = new POPOSigningKey();
                element_.decode(decodeBuffer, false, lenLen);
                setElement(2, element_);
            }
            // implicit tag      
            else if (tag.equals((short) 0x80, (short) 0x20, (int) 0x2)) {
                // Tags [2] and [3] both decode a POPOPrivKey. Only the choice ID stored by
                // setElement records which tag was seen, so the two must stay distinct.
                POPOPrivKey element_ = new POPOPrivKey();
                element_.decode(decodeBuffer, false, lenLen);
                setElement(3, element_);
            }
            // implicit tag      
            else if (tag.equals((short) 0x80, (short) 0x20, (int) 0x3)) {
                POPOPrivKey element_ = new POPOPrivKey();
                element_.decode(decodeBuffer, false, lenLen);
                setElement(4, element_);
            } else {
                throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        int bytesActuallyDecoded = decodeBuffer.getByteCount() - bytesDecoded;

        try {
            // The header length must equal the bytes the alternative consumed, unless lenLen is
            // -9999.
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
                case _RAVERIFIED:
                    // The NULL is encoded with its own tag and then wrapped in [0]. For example,
                    // the NULL takes 2 bytes (tag and zero length) and the [0] header adds 2, so
                    // totalLen is 4.
                    contentLen = ((Asn1Null) getElement()).encode(encodeBuffer, true);
                    totalLen += contentLen;
                    totalLen += encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20,
                            (int) 0x0, contentLen);
                    break;

                case _SIGNATURE:
                    // The implicit alternatives encode the content without its own tag, then add a
                    // context header carrying the returned content length.
                    contentLen = ((POPOSigningKey) getElement()).encode(encodeBuffer, false);
                    totalLen += contentLen;
                    totalLen += encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20,
                            (int) 0x1, contentLen);
                    break;

                case _KEYENCIPHERMENT:
                    contentLen = ((POPOPrivKey) getElement()).encode(encodeBuffer, false);
                    totalLen += contentLen;
                    totalLen += encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20,
                            (int) 0x2, contentLen);
                    break;

                // This branch differs from _KEYENCIPHERMENT only in tag [3], so the element type
                // cannot tell the two alternatives apart.
                case _KEYAGREEMENT:
                    contentLen = ((POPOPrivKey) getElement()).encode(encodeBuffer, false);
                    totalLen += contentLen;
                    totalLen += encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20,
                            (int) 0x3, contentLen);
                    break;

                default:
                    // An unset choice or an unknown ID fails here instead of producing output.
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
            _out.println(_varName + elemNames[5]);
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

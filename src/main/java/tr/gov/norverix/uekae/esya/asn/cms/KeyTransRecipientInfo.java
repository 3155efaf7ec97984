/*
 * Holds one key-transport recipient entry of a CMS message as four public fields, and converts it
 * to and from a BER SEQUENCE. The SEQUENCE holds, in order, the version, the recipient identifier,
 * the key-encryption algorithm and the encrypted key. decode reads the four elements in that
 * order, each one required, and rejects a known element tag found after the last one. encode
 * writes them last to first, then prefixes the SEQUENCE header with their summed length, and print
 * dumps the non-null fields as an indented tree. Field labels and missing-field names come from
 * the static strings table, which the static initializer fills before any method can use it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55;
    public CMSVersion version;
    public RecipientIdentifier rid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;
    /**
     * Fourteen labels and error texts looked up by index: 0 to 4 by print, 5 to 8 by encode errors
     * and 9 to 13 by decode errors; filled once by the static initializer.
     */
    private static final String[] strings;

    /**
     * Leaves every field null through init, which is the state decode starts from; encode rejects
     * the object until all four fields are set.
     */
    public KeyTransRecipientInfo() {
        init();
    }

    /**
     * Stores the given objects as they are, without null checks; encode reports any field that is
     * still null.
     */
    public KeyTransRecipientInfo(CMSVersion version_, RecipientIdentifier rid_,
            AlgorithmIdentifier keyEncryptionAlgorithm_, Asn1OctetString encryptedKey_) {
        this.version = version_;
        this.rid = rid_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.encryptedKey = encryptedKey_;
    }

    /**
     * Wraps the raw version number and key bytes in their ASN.1 types, so (2, rid, alg, bytes)
     * gives a CMSVersion built from 2 and an OCTET STRING over bytes.
     */
    public KeyTransRecipientInfo(long version_, RecipientIdentifier rid_, AlgorithmIdentifier keyEncryptionAlgorithm_,
            byte[] encryptedKey_) {
        this.version = new CMSVersion(version_);
        this.rid = rid_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.encryptedKey = new Asn1OctetString(encryptedKey_);
    }

    /**
     * Also called at the start of decode, so a reused object keeps no field from an earlier
     * message.
     */
    public void init() {
        this.version = null;
        this.rid = null;
        this.keyEncryptionAlgorithm = null;
        this.encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int flag = CMSVersion.controlFlag;
        // With explicit set, the outer SEQUENCE tag is matched here and its length read; otherwise
        // the caller has already consumed the tag and passes the content length.
        int length = explicit ? matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context bounds reading to this SEQUENCE's content, so expired() reports when that
        // length is used up.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder intHolder = new IntHolder();

        // Universal primitive tag 2 is INTEGER. matchElemTag reads the element's tag and stores
        // its length in intHolder for the decode that follows; a failed match means the required
        // version is absent.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[11]);
        }
        this.version = new CMSVersion();
        this.version.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[11]);
        }

        // Running out of content right after the version means the recipient identifier is
        // missing.
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[12]);
        }
        // The identifier accepts two encodings: a universal constructed SEQUENCE (class 0, form
        // 32, id 16) or a context-specific primitive [0] (class 128, id 0). The tag is only
        // peeked, which leaves it for RecipientIdentifier.decode to read itself.
        Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
        if (!peekTag.equals((short) 0, (short) 32, 16) && !peekTag.equals((short) 128, (short) 0, 0)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[9]);
        }
        this.rid = new RecipientIdentifier();
        this.rid.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[9]);
        }

        // The key-encryption algorithm must arrive as a universal constructed SEQUENCE.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[10]);
        }
        this.keyEncryptionAlgorithm = new AlgorithmIdentifier();
        this.keyEncryptionAlgorithm.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[10]);
        }

        // Universal primitive tag 4 is OCTET STRING, which carries the encrypted key bytes.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[13]);
        }
        this.encryptedKey = new Asn1OctetString();
        this.encryptedKey.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[13]);
        }

        // A known element tag after the last field means the elements came out of order
        if (!asn1BerDecodeContext.expired()) {
            // Any other tag is left unread here, so trailing elements with unrecognised tags do
            // not raise this error.
            Asn1Tag peekTag2 = asn1BerDecodeBuffer.peekTag();
            if (peekTag2.equals((short) 0, (short) 0, 2)
                    || peekTag2.equals((short) 0, (short) 32, 16)
                    || peekTag2.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

        // -9999 is the length the code treats as indefinite. Such an encoding ends with an
        // end-of-contents marker, which must be consumed so the buffer is left after this
        // SEQUENCE.
        if (explicit && length == -9999) {
            matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the number of bytes written. Fields go in reverse SEQUENCE order because the BER
     * encode buffer builds output back to front, so the header is added last, once the content
     * length is known. For example, contents of 3, 15, 20 and 130 bytes give encode = 168 before
     * the header. A null field raises a missing-required error naming it, after the fields encoded
     * before it are already in the buffer.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.controlFlag;
        if (this.encryptedKey == null) {
            throw new Asn1MissingRequiredException(strings[6]);
        }
        int encode = this.encryptedKey.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(strings[6]);
        }
        if (this.keyEncryptionAlgorithm == null) {
            throw new Asn1MissingRequiredException(strings[5]);
        }
        encode += this.keyEncryptionAlgorithm.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(strings[5]);
        }
        if (this.rid == null) {
            throw new Asn1MissingRequiredException(strings[8]);
        }
        encode += this.rid.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(strings[8]);
        }
        if (this.version == null) {
            throw new Asn1MissingRequiredException(strings[7]);
        }
        encode += this.version.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(strings[7]);
        }
        // Without explicit, no tag or length is written and only the content length is returned,
        // leaving the caller to supply its own header.
        if (explicit) {
            encode += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encode);
        }
        return encode;
    }

    /**
     * Writes the name line at level, then each non-null field one level deeper with its label from
     * strings, then an indented empty line. Null fields are skipped, so print also works on a
     * partly filled object.
     */
    @Override
    public void print(PrintStream printStream, String varName, int level) {
        try {
            indent(printStream, level);
            printStream.println(new StringBuffer().append(varName).append(strings[3]).toString());
            if (this.version != null) {
                this.version.print(printStream, strings[1], level + 1);
            }
            try {
                if (this.rid != null) {
                    this.rid.print(printStream, strings[2], level + 1);
                }
                try {
                    if (this.keyEncryptionAlgorithm != null) {
                        this.keyEncryptionAlgorithm.print(printStream, strings[0], level + 1);
                    }
                    try {
                        if (this.encryptedKey != null) {
                            this.encryptedKey.print(printStream, strings[4], level + 1);
                        }
                        indent(printStream, level);
                        printStream.println("");
                    } catch (Asn1MissingRequiredException e) {
                        throw e;
                    }
                } catch (Asn1MissingRequiredException e2) {
                    throw e2;
                }
            } catch (Asn1MissingRequiredException e3) {
                throw e3;
            }
        } catch (Asn1MissingRequiredException e4) {
            throw e4;
        }
    }

    // Decodes the obfuscated string table
    static {
        // Fills the fourteen entries one per pass of the outer loop. Each pass turns the current
        // encoded text into chars, transforms them in place, interns the result and stores it at
        // index.
        String[] decoded = new String[14];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Step -1 selects the default case on the first pass, which fills index 0. Each later case
        // fills the index set on the previous pass and sets up the next one, until case 12 fills
        // index 13.
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] charArray = encoded.toCharArray();
            int length = charArray.length;
            int pos = 0;
            int end = length;
            char[] chars = charArray;
            int state;
            // A one-character text enters the transform state directly; a longer text starts at
            // the end check in state 1.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                // State 0 transforms the character at pos with a mask chosen by pos % 5, advances
                // pos by one and then hands back to state 1.
                if (state == 0) {
                    char[] work = chars;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 93;
                                break;
                            case 1:
                                mask = 93;
                                break;
                            case 2:
                                mask = 108;
                                break;
                            case 3:
                                mask = 29;
                                break;
                            default:
                                mask = 9;
                                break;
                        }
                        work[at] = (char) (c ^ mask);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = chars;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches end, every character has been transformed and the entry is
                // complete.
                if (end <= pos) {
                    String intern = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = intern;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = intern;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = intern;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = intern;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = intern;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = intern;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = intern;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[index] = intern;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            target[index] = intern;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            target[index] = intern;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            target[index] = intern;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            target[index] = intern;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        case 12:
                            target[index] = intern;
                            // The table is published to strings only after all fourteen entries
                            // are in place; setKey is then called once with KeyHolder.CipherKeys
                            // before the loop exits.
                            strings = decoded;
                            setKey(KeyHolder.CipherKeys);
                            break outer;
                        default:
                            target[index] = intern;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                // Characters remain, so control goes back to state 0 for the next one.
                state = 0;
            }
        }
    }
}

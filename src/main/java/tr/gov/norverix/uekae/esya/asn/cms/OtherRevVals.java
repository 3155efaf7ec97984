/*
 * Encodes, decodes and prints in BER an ASN.1 SEQUENCE of an OBJECT IDENTIFIER in otherRevValType
 * followed by a constructed SEQUENCE in otherRevVals, both required. decode resets the fields
 * through init, reads the two components in wire order and returns as soon as the content is used
 * up. encode writes otherRevVals first and the identifier second, then the SEQUENCE header, so
 * bytes go into the buffer from its end. print walks the same fields. Every label and exception
 * message comes from the static strings table, which the class initializer fills with seven
 * entries before any instance use.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevVals extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * First component; decode fails with strings[4] and encode with strings[5] when it is absent.
     */
    public Asn1ObjectIdentifier otherRevValType;
    /**
     * Second component, laid out by OtherRevVals_otherRevVals; decode reports its absence with
     * strings[3] and encode with strings[6].
     */
    public OtherRevVals_otherRevVals otherRevVals;

    /**
     * Both components start null, ready for decode; encode throws until both are set.
     */
    public OtherRevVals() {
        this.init();
    }

    /**
     * Keeps the given references; nulls pass here and only surface at encode.
     */
    public OtherRevVals(final Asn1ObjectIdentifier otherRevValType, final OtherRevVals_otherRevVals otherRevVals) {
        this.otherRevValType = otherRevValType;
        this.otherRevVals = otherRevVals;
    }

    /**
     * Builds the identifier from an arc array, for example {2, 5, 4} becomes the OID 2.5.4.
     */
    public OtherRevVals(final int[] otherRevValType, final OtherRevVals_otherRevVals otherRevVals) {
        this.otherRevValType = new Asn1ObjectIdentifier(otherRevValType);
        this.otherRevVals = otherRevVals;
    }

    /**
     * decode calls this first, so a failure part-way leaves the later components null instead of
     * holding values from a previous decode.
     */
    public void init() {
        this.otherRevValType = null;
        this.otherRevVals = null;
    }

    /**
     * With explicit true the universal SEQUENCE tag is matched and its content length read here;
     * with false, implicitLength is the content length left by a caller that consumed an implicit
     * tag.
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer berDecodeBuffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        final int flowFlag = CMSVersion.flowFlag;

        int length;
        if (explicit) {
            try {
                length = this.matchTag(berDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            length = implicitLength;
        }

        final int contentLength = length;
        this.init();
        // Bounding the context to contentLength lets expired() report when both components have
        // used all the content bytes.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(berDecodeBuffer, contentLength);
        final IntHolder intHolder = new IntHolder();

        // Tag class 0, form 0 and number 6 identify a universal primitive OBJECT IDENTIFIER; its
        // length lands in intHolder for the decode call.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
            throw new Asn1MissingRequiredException(berDecodeBuffer, OtherRevVals.strings[4]);
        }

        this.otherRevValType = new Asn1ObjectIdentifier();
        this.otherRevValType.decode(berDecodeBuffer, true, intHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(berDecodeBuffer, OtherRevVals.strings[4]);
        }

        // Tag class 0, constructed form 32 and number 16 identify a SEQUENCE; when it does not
        // match, the else branch throws with strings[3] instead.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
            this.otherRevVals = new OtherRevVals_otherRevVals();
            this.otherRevVals.decode(berDecodeBuffer, true, intHolder.value);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(berDecodeBuffer, OtherRevVals.strings[3]);
            }

            // A sequence with exactly two elements ends here; for example, a 20-byte content
            // holding an 8-byte identifier element and a 12-byte sequence element is fully used at
            // this point.
            if (asn1BerDecodeContext.expired()) {
                return;
            }

            // Left-over bytes are examined only for a second OBJECT IDENTIFIER or SEQUENCE tag,
            // which would be out-of-order components; any other tag is left unread without an
            // error.
            final Asn1Tag peekTag = berDecodeBuffer.peekTag();

            try {
                if (peekTag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex3) {
                throw ex3;
            }

            try {
                if (peekTag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex4) {
                throw ex4;
            }
        } else {
            throw new Asn1MissingRequiredException(berDecodeBuffer, OtherRevVals.strings[3]);
        }
    }

    /**
     * Writes in reverse: if otherRevVals takes 30 bytes and the identifier 11, totalLength is 41
     * before the header, and explicit adds tag 0x30 and length 0x29, so 43 is returned.
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
        final int flowFlag = CMSVersion.flowFlag;
        int encodedLength = 0;

        try {
            if (this.otherRevVals != null) {
                encodedLength += this.otherRevVals.encode(asn1BerEncodeBuffer, true);
            } else {
                throw new Asn1MissingRequiredException(OtherRevVals.strings[6]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(OtherRevVals.strings[6]);
        }

        int totalLength;
        if (this.otherRevValType != null) {
            // totalLength starts from the sequence bytes already counted and adds the identifier's
            // bytes.
            totalLength = encodedLength + this.otherRevValType.encode(asn1BerEncodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(OtherRevVals.strings[5]);
        }
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(OtherRevVals.strings[5]);
        }

        // The header is added only for explicit encoding; implicit callers write their own tag
        // over the returned content length.
        if (explicit) {
            totalLength += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }

    /**
     * Prints varName with the header label strings[2], then each non-null component one level
     * deeper under strings[0] or strings[1], then an indented blank line; null components are
     * silently skipped.
     */
    @Override
    public void print(final PrintStream printStream, final String varName, final int level) {
        this.indent(printStream, level);
        printStream.println(varName + OtherRevVals.strings[2]);

        try {
            if (this.otherRevValType != null) {
                this.otherRevValType.print(printStream, OtherRevVals.strings[0], level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (this.otherRevVals != null) {
                this.otherRevVals.print(printStream, OtherRevVals.strings[1], level + 1);
            }
        } catch (Asn1MissingRequiredException ex2) {
            throw ex2;
        }

        this.indent(printStream, level);
        printStream.println("");
    }

    /**
     * Seven entries used by index: 0 and 1 are the component labels in print, 2 is the header
     * label, 3 and 4 are the decode messages for a missing sequence and identifier, and 5 and 6
     * are the encode messages for a missing identifier and sequence.
     */
    private static final String[] strings;

    // Builds the obfuscated string table used by decode, encode and print.
    static {
        final String[] array = new String[7];
        String[] target = array;
        int index = 0;
        String encoded = "";
        // Starting at -1 routes the first finished text to slot 0 through the default branch; step
        // k afterwards stores slot k+1.
        int step = -1;

        outer:
        while (true) {
            final int currentStep = step;
            // Each outer pass copies the current text into a fresh char array, so the XOR below
            // changes only this copy.
            final char[] chars = encoded.toCharArray();
            final int charCount = chars.length;
            int position = 0;
            final int remaining = charCount;
            final char[] buffer = chars;
            int decoded;
            // Only a single-character text takes the XOR branch before its length is compared with
            // position.
            if (charCount == 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        final char c = current[offset];
                        int mask;
                        // The mask cycles with position modulo 5 over five fixed values, so a
                        // character's mask depends only on where it sits in the text.
                        switch (position % 5) {
                            case 0: {
                                mask = 89;
                                break;
                            }
                            case 1: {
                                mask = 28;
                                break;
                            }
                            case 2: {
                                mask = 26;
                                break;
                            }
                            case 3: {
                                mask = 92;
                                break;
                            }
                            default: {
                                mask = 15;
                                break;
                            }
                        }
                        current[offset] = (char) (c ^ mask);
                        ++position;
                        // For non-empty text the inner loop handles one character and exits; the
                        // middle loop then checks whether position has reached the text length
                        // before XORing the next one.
                        if (remaining != 0) {
                            break;
                        }
                        current = buffer;
                        offset = remaining;
                    }
                    decoded = 1;
                    continue;
                }
                if (remaining <= position) {
                    // The finished characters become an interned String, shared with any equal
                    // string constant.
                    final String intern = new String(buffer).intern();
                    switch (currentStep) {
                        case 0: {
                            target[index] = intern;
                            target = array;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        }
                        case 1: {
                            target[index] = intern;
                            target = array;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        }
                        case 2: {
                            target[index] = intern;
                            target = array;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        }
                        case 3: {
                            target[index] = intern;
                            target = array;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        }
                        case 4: {
                            target[index] = intern;
                            target = array;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        }
                        case 5: {
                            target[index] = intern;
                            // Only step 5 assigns the completed array to strings and calls
                            // setKey(CipherKeys.KEY), once per class load, before leaving both
                            // loops.
                            strings = array;
                            setKey(CipherKeys.KEY);
                            break outer;
                        }
                        default: {
                            target[index] = intern;
                            target = array;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                        }
                    }
                }
                decoded = 0;
            }
        }
    }
}

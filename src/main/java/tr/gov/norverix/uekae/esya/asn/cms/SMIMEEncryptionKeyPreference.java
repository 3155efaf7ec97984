/*
 * Holds one of three alternatives of a BER-encoded ASN.1 CHOICE, each carried under its own
 * context-specific tag: [0] for an IssuerAndSerialNumber, [1] for a RecipientKeyIdentifier, and
 * [2] for an octet string. The setters and the constructor store the element together with its
 * choice identifier in the inherited Asn1Choice state. decode reads one tag and length, picks the
 * alternative by tag, and checks that the bytes consumed match the declared length. encode
 * switches on the stored identifier and writes the content before its tag. print labels its output
 * from the choiceNames table, which the static initializer builds.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SMIMEEncryptionKeyPreference extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice identifiers stored in choiceID by setElement. encode switches on their numeric values
     * 1 to 3, and decode sets them from the matching context tag [0], [1] or [2].
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _RECEIPENTKEYID = 2;
    public static final byte _SUBJECTALTKEYIDENTIFIER = 3;

    public SMIMEEncryptionKeyPreference() {
    }

    /**
     * choiceID_ must agree with the element's class, because encode casts getElement() to the
     * class for that identifier and fails on a mismatch.
     */
    public SMIMEEncryptionKeyPreference(byte choiceID_, Asn1Type element_) {
        setElement(choiceID_, element_);
    }

    /**
     * Maps choiceID to a label for print: 1 gives choiceNames[4], 2 gives [3], 3 gives [1], and
     * any other value gives [2]. Slot [0] is used for print's header line.
     */
    public String getElemName() {
        switch (choiceID) {
            case (int) _ISSUERANDSERIALNUMBER:
                return choiceNames[4];

            case (int) _RECEIPENTKEYID:
                return choiceNames[3];

            case (int) _SUBJECTALTKEYIDENTIFIER:
                return choiceNames[1];

            default:
                return choiceNames[2];
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    public void set_receipentKeyId(RecipientKeyIdentifier value) {
        setElement(_RECEIPENTKEYID, value);
    }

    public void set_subjectAltKeyIdentifier(Asn1OctetString value) {
        setElement(_SUBJECTALTKEYIDENTIFIER, value);
    }

    /**
     * aReadTag and implicitLen are not consulted; the tag and length are always read here, because
     * each alternative carries its own context tag.
     */
    public void decode(Asn1BerDecodeBuffer aDecBuf, boolean aReadTag, int implicitLen) throws Asn1Exception, IOException {
        int fFlag5 = CMSVersion.flag;
        int len = implicitLen;
        Asn1Tag tag = new Asn1Tag();
        int provLen;
        int curBufPos;
        aDecBuf.mark(8);
        // provLen receives the declared content length, or -9999 when the header uses indefinite
        // length.
        provLen = aDecBuf.decodeTagAndLength(tag);
        // curBufPos is the byte count just after the header, the base for measuring how many
        // content bytes the chosen alternative consumes.
        curBufPos = aDecBuf.getByteCount();
        // an alternative that matched goes on to the next check unless CMSVersion.flag is 0
        decoded: {
            // Context-specific (128), constructed (32), number 0. The inner decode gets aReadTag
            // false because the [0] tag stands in for the element's own tag, and it gets provLen
            // as the content length.
            if (tag.equals((short) 128, (short) 32, 0)) {
                IssuerAndSerialNumber cNew = new IssuerAndSerialNumber();
                try {
                    cNew.decode(aDecBuf, false, provLen);
                    setElement(_ISSUERANDSERIALNUMBER, cNew);
                    // With indefinite length the content ends in end-of-contents octets, which
                    // must be consumed so the buffer is left after this element.
                    if (provLen == -9999)
                        matchTag(aDecBuf, Asn1Tag.EOC);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
                if (fFlag5 == 0)
                    break decoded;
            }
            if (tag.equals((short) 128, (short) 32, 1)) {
                RecipientKeyIdentifier cNew = new RecipientKeyIdentifier();
                try {
                    cNew.decode(aDecBuf, false, provLen);
                    setElement(_RECEIPENTKEYID, cNew);
                    if (provLen == -9999)
                        matchTag(aDecBuf, Asn1Tag.EOC);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
                if (fFlag5 == 0)
                    break decoded;
            }
            // Tag [2] is primitive (form 0), so the octet string bytes sit directly under the
            // context tag.
            if (tag.equals((short) 128, (short) 0, 2)) {
                Asn1OctetString cNew = new Asn1OctetString();
                try {
                    cNew.decode(aDecBuf, false, provLen);
                    setElement(_SUBJECTALTKEYIDENTIFIER, cNew);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
                if (fFlag5 == 0)
                    break decoded;
            }
            // Reached when no tag matched, or when CMSVersion.flag is nonzero and control passes
            // through the blocks without a break.
            throw new Asn1InvalidChoiceOptionException(aDecBuf, tag);
        }
        // Example: a [1] header declaring 24 bytes with curBufPos 10 must leave the count at 34,
        // and 33 or 35 throws. Indefinite length skips this check because the end-of-contents
        // marker fixes the end instead.
        int parsedLen = aDecBuf.getByteCount() - curBufPos;
        if (provLen != -9999 && provLen != parsedLen)
            throw new Asn1InvalidLengthException();
    }

    /**
     * ldebug is not consulted, because the tag written comes from the chosen alternative rather
     * than from an outer tag.
     */
    public int encode(Asn1BerEncodeBuffer aEncBuf, boolean ldebug) throws Asn1Exception {
        int fFlag5 = CMSVersion.flag;
        int len = 0;
        int elemLen;
        try {
            // each alternative falls through to the next one unless CMSVersion.flag is 0
            switch (choiceID) {
                case 1:
                    // The content is encoded first, and its returned length feeds the header. For
                    // example, 50 content bytes get a two-byte header (tag plus one length byte,
                    // since 50 < 128), so len becomes 52.
                    elemLen = ((IssuerAndSerialNumber) getElement()).encode(aEncBuf, false);
                    len += elemLen;
                    len += aEncBuf.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
                    if (fFlag5 == 0)
                        break;

                case 2:
                    elemLen = ((RecipientKeyIdentifier) getElement()).encode(aEncBuf, false);
                    len += elemLen;
                    len += aEncBuf.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
                    if (fFlag5 == 0)
                        break;

                case 3:
                    elemLen = ((Asn1OctetString) getElement()).encode(aEncBuf, false);
                    len += elemLen;
                    len += aEncBuf.encodeTagAndLength((short) 128, (short) 0, 2, elemLen);
                    if (fFlag5 == 0) {
                        break;
                    }

                default:
                    // Any choiceID outside 1 to 3 lands here.
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        return len;
    }

    /**
     * Prints varName with header label choiceNames[0], then the element one level deeper under its
     * getElemName() label, then a closing blank line.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + choiceNames[0]);
        if (element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("");
    }

    private static final String[] choiceNames;
    static {
        // Fills the five label slots in order 0 to 4. state starts at -1, each pass stores the
        // transformed string at index, and the switch advances index and state until state 3 ends
        // the loop.
        String[] strings = new String[5];
        String s = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] strArray = s.toCharArray();
            int strArrayLen = strArray.length;
            int pos = 0;
            while (pos < strArrayLen) {
                int ch = strArray[pos];
                // Each character is XORed with one of five fixed values chosen by its position
                // modulo 5, so the pattern repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        ch ^= 118;
                        break;

                    case 1:
                        ch ^= 127;
                        break;

                    case 2:
                        ch ^= 69;
                        break;

                    case 3:
                        ch ^= 4;
                        break;

                    default:
                        ch ^= 32;
                }
                strArray[pos] = (char) ch;
                pos++;
            }
            String decoded = new String(strArray).intern();
            strings[index] = decoded;
            switch (state) {
                case 0:
                    index = 2;
                    s = "";
                    state = 1;
                    continue;

                case 1:
                    index = 3;
                    s = "";
                    state = 2;
                    continue;

                case 2:
                    index = 4;
                    s = "";
                    state = 3;
                    continue;

                case 3:
                    break;

                default:
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
            break;
        }
        choiceNames = strings;
        // Runs only after choiceNames has been assigned, as the last step of class initialisation.
        setKey(KeyHolder.CipherKeys);
    }
}

/*
 * Represents a BER SEQUENCE with two optional components, a NoticeReference and a DisplayText,
 * both held in public fields. decode clears the fields, then reads noticeRef if a SEQUENCE tag
 * comes next, then reads explicitText if one of three string tags follows. It rejects a SEQUENCE
 * found after that point. encode hands the components to the buffer in reverse field order and can
 * add the outer SEQUENCE header. print labels its lines from fieldNames, which the static
 * initializer fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SPUserNotice extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SPUserNotice() {
        init();
    }

    /**
     * Stores the arguments as given, without calling init(). Either may be null, and encode and
     * print skip null fields.
     */
    public SPUserNotice(NoticeReference noticeRef_, DisplayText explicitText_) {
        noticeRef = noticeRef_;
        explicitText = explicitText_;
    }

    public void init() {
        noticeRef = null;
        explicitText = null;
    }

    public void decode(Asn1BerDecodeBuffer aDecBuf, boolean aReadTag, int implicitLen) throws Asn1Exception, IOException {
        int len = implicitLen;
        Asn1BerDecodeContext ctxt;
        IntHolder vlen;
        try {
            // When aReadTag is false, the caller has already consumed the SEQUENCE header, and
            // implicitLen gives the content length.
            if (aReadTag)
                len = matchTag(aDecBuf, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        // Clears both fields so that a reused object keeps nothing from an earlier decode when a
        // component is absent.
        init();
        // Bounds the reads to len content bytes; expired() reports when they are used up.
        ctxt = new Asn1BerDecodeContext(aDecBuf, len);
        vlen = new IntHolder();
        try {
            // Tests for a universal constructed SEQUENCE (16) tag. If the tag is absent, noticeRef
            // stays null.
            if (ctxt.matchElemTag((short) 0, (short) 32, 16, vlen, false)) {
                noticeRef = new NoticeReference();
                noticeRef.decode(aDecBuf, true, vlen.value);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        if (!ctxt.expired()) {
            Asn1Tag tag = aDecBuf.peekTag();
            // DisplayText is recognised by the universal string tags UTF8String (12),
            // VisibleString (26) and BMPString (30). Any other tag leaves explicitText null.
            if (tag.equals((short) 0, (short) 0, 12)
                    || tag.equals((short) 0, (short) 0, 26)
                    || tag.equals((short) 0, (short) 0, 30)) {
                try {
                    explicitText = new DisplayText();
                    explicitText.decode(aDecBuf, true, vlen.value);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
        }
        // A SEQUENCE still pending after explicitText would be a noticeRef out of order, so it is
        // rejected.
        if (!ctxt.expired()) {
            Asn1Tag tag1 = aDecBuf.peekTag();
            if (tag1.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Content is written before its header, so the components are passed last first: explicitText,
     * then noticeRef. The output then reads noticeRef first, as decode expects.
     */
    public int encode(Asn1BerEncodeBuffer aEncBuf, boolean ldebug) throws Asn1Exception {
        int len = 0;
        try {
            if (explicitText != null)
                len += explicitText.encode(aEncBuf, true);
            if (noticeRef != null)
                len += noticeRef.encode(aEncBuf, true);
        } catch (Asn1Exception e) {
            throw e;
        }
        // When ldebug is true, the SEQUENCE header wraps the content; for example, 30 content
        // bytes gain two header bytes and 32 is returned. When it is false, only the content
        // length is returned, for a caller that writes its own tag.
        if (ldebug)
            len += aEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Prints varName with header label fieldNames[2], then noticeRef under [1] and explicitText
     * under [0], each one level deeper.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + fieldNames[2]);
        if (noticeRef != null)
            noticeRef.print(out, fieldNames[1], level + 1);
        if (explicitText != null)
            explicitText.print(out, fieldNames[0], level + 1);
        indent(out, level);
        out.println("");
    }

    public NoticeReference noticeRef;
    public DisplayText explicitText;
    private static final String[] fieldNames;
    static {
        // Fills slots 0, 1 and 2 once each. state goes from -1 to 0 to 1, and state 1 ends the
        // loop.
        String[] strings = new String[3];
        String s = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] strArray = s.toCharArray();
            int strArrayLen = strArray.length;
            int pos = 0;
            while (pos < strArrayLen) {
                int ch = strArray[pos];
                // XORs each character with one of five values chosen by its position modulo 5.
                switch (pos % 5) {
                    case 0:
                        ch ^= 42;
                        break;

                    case 1:
                        ch ^= 68;
                        break;

                    case 2:
                        ch ^= 87;
                        break;

                    case 3:
                        ch ^= 96;
                        break;

                    default:
                        ch ^= 71;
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
                    break;

                default:
                    index = 1;
                    s = "";
                    state = 0;
                    continue;
            }
            break;
        }
        fieldNames = strings;
        // Called once fieldNames has been assigned.
        setKey(CipherKeys.key);
    }
}

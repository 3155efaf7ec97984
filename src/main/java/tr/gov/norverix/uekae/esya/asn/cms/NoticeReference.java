/*
 * Reads and writes an ASN.1 SEQUENCE of two required fields, an organization display text followed
 * by a notice-number sequence, using the BER runtime. decode() clears both fields, checks each
 * element's tag in turn and hands the content to the field's own decoder. encode() works the other
 * way round: it writes the last field first and the SEQUENCE header last, because the header's
 * length is the sum of the field lengths already written. print() writes an indented dump with
 * each field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NoticeReference extends Asn1Type {


    private static final long serialVersionUID = 55L;

    /**
     * Both fields are required on the wire; null means unset, which init() produces and which
     * makes encode() throw.
     */
    public DisplayText        organization;
    public NoticeReference_noticeNumbers noticeNumbers;

    private static final String messages[];

    static {
        messages = new String[] {
                reveal(""), reveal(""), reveal(""), reveal(""),
                reveal(""), reveal(""), reveal(""), reveal("")
        };
        setKey(RuntimeKey.value);
    }

    // Undoes the character-wise XOR applied to the stored message texts
    private static String reveal(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by character position, so index 7 gives 7 % 5 =
            // 2 and is XORed with 88.
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the one shared instance for equal texts.
        return new String(chars).intern();
    }

    public NoticeReference() {
        init();
    }

    /**
     * Stores the given references as they are, without calling init() and without null checks.
     */
    public NoticeReference(
            DisplayText organization_,
            NoticeReference_noticeNumbers noticeNumbers_)
    {
        organization = organization_;
        noticeNumbers = noticeNumbers_;
    }

    public void init() {
        organization = null;
        noticeNumbers = null;
    }

    @Override
    public void
            decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int _p = CMSVersion.controlFlag;
        int seqLength;
        Asn1BerDecodeContext   _dc;

        // With an outer tag the sequence length comes from matching the SEQUENCE tag; with
        // implicit tagging the caller has already read the tag and passes the length.
        if( explicit ) seqLength = matchTag(_decBuf, Asn1Tag.SEQUENCE);
        else seqLength = implicitLen;
        // Clearing first means a decode that throws part way leaves null in every field it had not
        // reached.
        init();
        // The context limits the element checks below to the seqLength bytes of this sequence.
        _dc = new Asn1BerDecodeContext (_decBuf, seqLength);
        IntHolder _lenH = new IntHolder();

        // A sequence with no content at all fails here, before any tag is peeked.
        if( _dc.expired())
            throw new Asn1MissingRequiredException (_decBuf, messages[6]);
        Asn1Tag _peektag = _decBuf.peekTag();
        // DisplayText is accepted as UTF8String (12), VisibleString (26) or BMPString (30)
        if (!(_peektag.equals((short)0, (short)0, 12)
                || _peektag.equals((short)0, (short)0, 26)
                || _peektag.equals((short)0, (short)0, 30))) {
            throw new Asn1MissingRequiredException (_decBuf, messages[7]);
        }
        organization = new DisplayText ();
        // _lenH has not been filled at this point; passing explicit true makes DisplayText read
        // its own tag and length.
        organization.decode(_decBuf, true, _lenH.value);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (_decBuf, messages[7]);
        }

        // Accepts only a universal constructed tag 16 (SEQUENCE) for noticeNumbers; the tag is
        // only checked here, and the decode call below reads it again itself.
        if (!_dc.matchElemTag ((short)(0), (short)32, 16, _lenH, false))
            throw new Asn1MissingRequiredException (_decBuf, messages[5]);
        noticeNumbers = new NoticeReference_noticeNumbers ();
        noticeNumbers.decode(_decBuf, true, _lenH.value);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (_decBuf, messages[5]);
        }

        // Leftover content is rejected only when it starts with another SEQUENCE tag; leftover
        // content with any other tag passes silently.
        if( !_dc.expired()) {
            Asn1Tag _nextTag = _decBuf.peekTag();
            if (_nextTag.equals ((short)0, (short)32, 16))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int
            encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception {
        int _p = CMSVersion.controlFlag;
        int seqLength = 0;

        // Fields are written last-first, so noticeNumbers goes in before organization.
        if (noticeNumbers == null) {
            throw new Asn1MissingRequiredException (messages[1]);
        }
        seqLength += noticeNumbers.encode(_bb, true);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (messages[1]);
        }
        if (organization == null) {
            throw new Asn1MissingRequiredException (messages[0]);
        }
        seqLength += organization.encode(_bb, true);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (messages[0]);
        }
        // The tag and length are added only when asked for; an implicit caller writes its own tag
        // over the returned length.
        if (explicit)  {
            seqLength += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLength);
        }
        return seqLength;
    }

    @Override
    public void
            print (PrintStream _out, String _varName, int _level) {
        // Prints the variable name with a header text, then each non-null field one level deeper,
        // then a closing line at the starting level.
        indent(_out, _level);
        _out.println(_varName + messages[2]);
        if (organization != null) {
            organization.print(_out, messages[3], _level + 1);
        }
        if (noticeNumbers != null) {
            noticeNumbers.print(_out, messages[4], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}

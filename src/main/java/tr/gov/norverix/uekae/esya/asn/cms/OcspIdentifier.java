/*
 * Reads and writes an ASN.1 SEQUENCE that pairs an OCSP responder identity with the time a
 * response was produced, using the BER runtime. decode() clears both fields, then requires a
 * responder choice tagged [1] or [2], followed by a GeneralizedTime. encode() writes the same
 * fields in reverse, producedAt first and the SEQUENCE header last, so the header's length covers
 * both encoded fields. print() dumps any non-null fields one indentation level below the header
 * line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class OcspIdentifier extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Both fields are required: encode() throws if either is null.
     */
    public ResponderID ocspResponderID;
    public Asn1GeneralizedTime producedAt;

    private static final String messages[];

    static {
        messages = new String[] {
            reveal(""), reveal(""), reveal(""), reveal(""),
            reveal(""), reveal(""), reveal(""), reveal("")
        };
        setKey(RuntimeKey.value);
    }

    // Undoes the character-wise XOR applied to the stored message texts
    private static String reveal(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position, so index 6
            // gives 6 % 5 = 1 and mask 72.
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the one shared instance for equal texts.
        return new String(chars).intern();
    }

    public OcspIdentifier()
    {
        init();
    }

    public OcspIdentifier(
        ResponderID ocspResponderID_,
        Asn1GeneralizedTime producedAt_)
    {
        ocspResponderID = ocspResponderID_;
        producedAt = producedAt_;
    }

    /**
     * Takes the time as text and wraps it in a new Asn1GeneralizedTime; any check of the text's
     * format is left to that class.
     */
    public OcspIdentifier(
    	ResponderID ocspResponderID_,
        String producedAt_)
    {
        ocspResponderID = ocspResponderID_;
        producedAt = new Asn1GeneralizedTime(producedAt_);
    }

    public void init()
    {
        ocspResponderID = null;
        producedAt = null;
    }

    @Override
    public void
    decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int _p = CMSVersion.controlFlag;
        int seqLength;

        Asn1BerDecodeContext _dc;

        // With an outer tag the length comes from matching the SEQUENCE tag; otherwise the caller
        // supplies the already-read length.
        if( explicit ) seqLength =
            matchTag(_decBuf, Asn1Tag.SEQUENCE);
        else seqLength = implicitLen;

        // Clearing first leaves null in every field a failed decode did not reach.
        init();
        _dc = new Asn1BerDecodeContext (_decBuf, seqLength);
        IntHolder _lenH = new IntHolder ();

        // An empty sequence fails here, before the responder tag is peeked.
        if( _dc.expired())
            throw new Asn1MissingRequiredException
                (_decBuf, messages[7]);
        Asn1Tag _peektag = _decBuf.peekTag();

        // ResponderID is a choice carried under context tag [1] or [2]
        if( _peektag.equals((short)128, (short)32,
            1) || _peektag.equals((short)128, (short)32, 2))
        {

            ocspResponderID =
                new ResponderID ();

            // _lenH is still unset here, so the choice decoder reads its own tag and length
            // because explicit is true.
            ocspResponderID.decode(_decBuf, true,
                    _lenH.value);

        } else {
            throw new Asn1MissingRequiredException
                (_decBuf, messages[6]);
        }
        if(_p != 0) {
            throw new Asn1MissingRequiredException
                (_decBuf, messages[6]);
        }

        // producedAt must carry the universal primitive tag 24 (GeneralizedTime); the match only
        // checks the tag, and decode then reads it itself.
        if (!_dc.matchElemTag ((short)(0), (short)(0), 24,
                                _lenH, false))
            throw new Asn1MissingRequiredException (_decBuf,
                                                messages[5]);

        producedAt = new Asn1GeneralizedTime (true);

        producedAt.decode(_decBuf, true, _lenH.value);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (_decBuf,
                                                messages[5]);
        }

        // Trailing content is rejected only if it begins with another GeneralizedTime tag;
        // trailing content with other tags is ignored.
        if( !_dc.expired ()) {
            Asn1Tag _nextTag = _decBuf.peekTag();
            if (_nextTag.equals ((short)0, (short)0, 24))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int
    encode (Asn1BerEncodeBuffer _bb,
            boolean explicit)
        throws Asn1Exception
    {
        int seqLength = 0, _p = CMSVersion.controlFlag;
        // Encoding runs back to front: producedAt is written before the responder, matching the
        // reverse order in which the buffer is filled.
        if (producedAt == null) {
            throw new Asn1MissingRequiredException (messages[0]);
        }
        seqLength += producedAt.encode(_bb, true);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (messages[0]);
        }
        if (ocspResponderID == null) {
            throw new Asn1MissingRequiredException (messages[1]);
        }
        seqLength += ocspResponderID.encode(_bb, true);
        if(_p != 0) {
            throw new Asn1MissingRequiredException (messages[1]);
        }
        // Without explicit, only the field bytes are counted, and the caller writes its own tag
        // around them.
        if( explicit)
            seqLength += _bb.encodeTagAndLength
              (Asn1Tag.SEQUENCE, seqLength);
        return seqLength;
    }

    @Override
    public void
    print(PrintStream _out, String _var, int _level)
    {
        // The header line carries the variable name; fields follow one level deeper, responder
        // first, and a closing line ends the block.
        indent (_out, _level);_out.println (_var + messages[2]);
        if (ocspResponderID != null) {
            ocspResponderID.print(_out, messages[4], _level + 1);
        }
        if (producedAt != null) {
            producedAt.print(_out, messages[3], _level + 1);
        }
        indent (_out, _level);_out.println ("");
    }

} // SEQUENCE

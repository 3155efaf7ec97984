/*
 * Holds a BER SEQUENCE of two required RevReq components. The first carries its own universal
 * SEQUENCE tag, and the second is wrapped in a constructed context tag [0]. decode reads the
 * components in order inside a context bounded by the content length. encode writes them
 * last-first, because each tag and length is emitted after the content it wraps. Both directions
 * read SignPolExtensions.controlFlag once at the start and stop with a missing-element error after
 * the first component whenever it is set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRevReq extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public RevReq endCertRevReq;

    public RevReq caCerts;

    /**
     * Leaves both fields null for decode to fill; the two-argument form stores the given
     * references as they are.
     */
    public CertRevReq()
    {
        init();
    }

    public CertRevReq (RevReq endCertRevReq_, RevReq caCerts_)
    {
        endCertRevReq = endCertRevReq_;
        caCerts = caCerts_;
    }

    public void init()
    {
        endCertRevReq = null;
        caCerts = null;
    }

    public void decode (Asn1BerDecodeBuffer _b, boolean _explicit,
                        int _explen)
        throws Asn1Exception, IOException
    {
        // when the shared flag is set, decoding stops with a missing-element error
        boolean flag = SignPolExtensions.controlFlag;
        int _len;
        // When explicit, matchTag consumes the outer SEQUENCE tag and returns its content length;
        // otherwise the caller supplies that length.
        if (_explicit)
            _len = matchTag (_b, Asn1Tag.SEQUENCE);
        else
            _len = _explen;

        // Clears both fields so that a reused instance keeps nothing from an earlier decode.
        init();

        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, _len);
        IntHolder _l = new IntHolder();

        // Class 0 (universal), constructed form 32 and id 16 is the SEQUENCE tag; RevReq.decode is
        // called as explicit, so it handles that tag itself.
        if (_c.matchElemTag ((short)0, (short)32, 16, _l, false)) {
            endCertRevReq = new RevReq();
            endCertRevReq.decode (_b, true, _l.value);
        }
        else
            throw new Asn1MissingRequiredException (_b, texts[0]);
        if (flag)
            throw new Asn1MissingRequiredException (_b, texts[0]);

        // Class 128 (context), constructed, id 0 is the [0] wrapper around caCerts, whose inner
        // value is decoded with its own tag.
        if (_c.matchElemTag ((short)128, (short)32, 0, _l, true)) {
            int __tlvByteCount = _b.getByteCount();
            caCerts = new RevReq();
            caCerts.decode (_b, true, _l.value);
            // Checks that caCerts used exactly the wrapper's length unless that length is -9999;
            // for example, a wrapper length of 10 with 8 bytes consumed throws.
            if (_b.getByteCount() - __tlvByteCount != _l.value &&
                _l.value != -9999)
            {
                throw new Asn1InvalidLengthException();
            }
        }
        else
            throw new Asn1MissingRequiredException (_b, texts[1]);
        if (flag)
            throw new Asn1MissingRequiredException (_b, texts[1]);

        // If content bytes remain and the next tag repeats either component's tag, the element is
        // duplicated or out of order; any other trailing tag is left unread.
        if (!_c.expired())
        {
            Asn1Tag __t;

            __t = _b.peekTag();
            if (__t.equals ((short)0, (short)32, 16) ||
                __t.equals ((short)128, (short)32, 0))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        // when the shared flag is set, encoding stops with a missing-element error
        boolean flag = SignPolExtensions.controlFlag;
        int _bytesEncoded = 0;

        // At this point _bytesEncoded counts only caCerts, so the [0] wrapper's length covers just
        // that component.
        if (caCerts != null) {
            _bytesEncoded += caCerts.encode (_b, true);
            _bytesEncoded += _b.encodeTagAndLength ((short)128, (short)32,
                                                    0, _bytesEncoded);
        }
        else
            throw new Asn1MissingRequiredException (texts[3]);
        if (flag)
            throw new Asn1MissingRequiredException (texts[3]);

        // Written after the [0] element, so it lands in front of it in the output and the order
        // matches what decode expects.
        if (endCertRevReq != null) {
            _bytesEncoded += endCertRevReq.encode (_b, true);
        }
        else
            throw new Asn1MissingRequiredException (texts[2]);
        if (flag)
            throw new Asn1MissingRequiredException (texts[2]);

        // The outer length spans both components and the [0] wrapper.
        if (_explicit)
            _bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);

        return (_bytesEncoded);
    }

    public void print (PrintStream _out, String _varName, int _level)
    {
        try {
        // The heading is printed at the given level, present components one level deeper with
        // endCertRevReq first, and null components are skipped.
        indent (_out, _level);
        _out.println (_varName + texts[4]);

        try {
            if (endCertRevReq != null)
                endCertRevReq.print (_out, texts[6], _level + 1);
        }
        catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try {
            if (caCerts != null)
                caCerts.print (_out, texts[5], _level + 1);
        }
        catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        indent (_out, _level);
        _out.println ("");
    }
    catch (Asn1MissingRequiredException _e) {
        throw _e;
    }
    }

    private static final String[] texts;
    static
    {
        String[] textTable = new String[7];

        textTable[0] = "";
        textTable[1] = "";
        textTable[2] = "";
        textTable[3] = "";
        textTable[4] = "";
        textTable[5] = "";
        textTable[6] = "";
texts = textTable;

CertRevReq.setKey (KeyConstants.CipherKeys);

}

}

/*
 * Reads and writes a BER-encoded SEQUENCE of three optional fields, each inside an explicit
 * context-specific wrapper: [0] crlUrl (IA5String), [1] crlNum (INTEGER) and [2] crlTime
 * (GeneralizedTime). decode clears the fields with init, then fills each field whose wrapper
 * appears, in tag order. encode writes whichever fields are non-null. print dumps the present
 * fields using names from the labels table, which is built once in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CrlID extends Asn1Type {

    private static final long serialVersionUID = 0x37L;
    public Asn1IA5String crlUrl;
    public Asn1Integer crlNum;
    public Asn1GeneralizedTime crlTime;
    /**
     * Four print labels; print uses slot 2 for the header line and slots 0, 1 and 3 for the
     * crlUrl, crlNum and crlTime lines.
     */
    private static final String[] labels;
    // the label strings are stored XOR-masked and unmasked here
    static {
        final String[] w = new String[4];
        int wi = 0;
        final String[] lst = w;
        String s = "";
        int[] byteArray = {-1};
        // Each pass unmasks s, interns it and stores it at slot wi. The state in byteArray[0]
        // steps -1, 0, 1, 2, so slots 0, 1, 2, 3 are filled in that order, and state 2 leaves the
        // loop.
        unmask:
        do {
            int mask = byteArray[0];
            char[] a = s.toCharArray();
            int i = 0;
            // The loop body runs only for a non-empty string; character i is XORed with key i%5,
            // so the sixth character (i=5) uses 98 again.
            if (a.length > 0) do {
                int m;
                switch (i%5) {
                    case 0: m = 98; break;
                    case 1: m = 62; break;
                    case 2: m = 113; break;
                    case 3: m = 9; break;
                    default: m = 21;
                }
                a[i] = (char) (a[i] ^ m);
            } while (++i < a.length);
            s = new String(a);
            String word = s.intern();
            switch (mask) {
                case 0: lst[wi] = word; wi = 2; byteArray[0] = 1; break;
                case -1: lst[wi] = word; wi = 1; byteArray[0] = 0; break;
                case 2: lst[wi] = word; break unmask;
                case 1: lst[wi] = word; wi = 3; byteArray[0] = 2; break;
            }
            s = "";
        } while (true);
        labels = w;
        setKey(KeyConstants.CipherKeys);
    }
    
    /**
     * Stores the given objects as they are; any of them may be null, and encode and print then
     * leave that field out.
     */
    public CrlID(Asn1IA5String crlUrl, Asn1Integer crlNum, Asn1GeneralizedTime crlTime) {
        this.crlUrl = crlUrl;
        this.crlNum = crlNum;
        this.crlTime = crlTime;
    }
    
    /**
     * Builds all three fields from plain values, so str_time must be text that Asn1GeneralizedTime
     * accepts.
     */
    public CrlID(String str_crlUrl, long long_crlNum, String str_time) {
        crlUrl = new Asn1IA5String(str_crlUrl);
        crlNum = new Asn1Integer(long_crlNum);
        crlTime = new Asn1GeneralizedTime(str_time);
    }
    
    public CrlID() {
        init();
    }

    /**
     * Null marks a field as absent. decode calls this first, so fields missing from the input end
     * up null rather than keeping earlier values.
     */
    public void init()
    {
        crlUrl = null;
        crlNum = null;
        crlTime = null;
    }
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int lenImplicit)
    throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext _c;
        Asn1Tag _tag;
        int _vlen;
        IntHolder vlen;
        int _bytesDecoded;
        int _totalBytesDecoded;

        // With explicit set, the outer SEQUENCE tag and length are read here; otherwise the caller
        // has already consumed them and passes the content length.
        if (explicit)
            _vlen = matchTag(_b, Asn1Tag.SEQUENCE);
        else
            _vlen = lenImplicit;
        init();
        // The context limits matching to the _vlen content bytes, so each matchElemTag stops at
        // the end of this sequence.
        _c = new Asn1BerDecodeContext(_b, _vlen);
        vlen = new IntHolder();

        // Class 128 (context-specific), form 32 (constructed), number 0 is the [0] wrapper. vlen
        // receives the wrapper's length, and the inner decode reads its own universal tag because
        // explicit is true.
        if (_c.matchElemTag((short)128,
            (short)32, (int)0, vlen, true)) {

            _totalBytesDecoded = _b.getByteCount();
            crlUrl = new Asn1IA5String();
            crlUrl.decode(_b, true, vlen.value);
            // Bytes consumed are measured as the change in the buffer's count and must match the
            // wrapper length. For example, a wrapper of 12 bytes whose string uses only 10 is
            // rejected, unless the length reported was -9999.
            _bytesDecoded = _b.getByteCount() - _totalBytesDecoded;

            if ((_bytesDecoded != vlen.value) &&
                (vlen.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        if (_c.matchElemTag((short)128,
            (short)32, (int)1, vlen, true)) {

            _totalBytesDecoded = _b.getByteCount();
            crlNum = new Asn1Integer();
            crlNum.decode(_b, true, vlen.value);
            _bytesDecoded = _b.getByteCount() - _totalBytesDecoded;

            if ((_bytesDecoded != vlen.value) &&
                (vlen.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        if (_c.matchElemTag((short)128,
            (short)32, (int)2, vlen, true)) {

            _totalBytesDecoded = _b.getByteCount();
            crlTime = new Asn1GeneralizedTime(true);
            crlTime.decode(_b, true, vlen.value);
            _bytesDecoded = _b.getByteCount() - _totalBytesDecoded;

            if ((_bytesDecoded != vlen.value) &&
                (vlen.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        // Content left after the three fields that starts with a known wrapper means the fields
        // were out of order or repeated, for example [1] followed by [0]. Other tags are left
        // unread.
        if (!_c.expired()) {
            _tag = _b.peekTag();
            if ((_tag.equals((short)128, (short)32, (int)0)) || 
                (_tag.equals((short)128, (short)32, (int)1)) || 
                (_tag.equals((short)128, (short)32, (int)2))) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Fields are written last to first, each tag after its contents, so the buffer is built from
     * the end toward the front. The return value is the number of bytes written.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception
    {
        int _vlen;
        int _totalVlen = 0;

        if (crlTime != null) {
            _vlen = crlTime.encode(_b, true);
            _totalVlen += _vlen;
            _totalVlen += _b.encodeTagAndLength((short)128,
                (short)32, (int)2, _vlen);
        }

        if (crlNum != null) {
            _vlen = crlNum.encode(_b, true);
            _totalVlen += _vlen;
            _totalVlen += _b.encodeTagAndLength((short)128,
                (short)32, (int)1, _vlen);
        }

        if (crlUrl != null) {
            _vlen = crlUrl.encode(_b, true);
            _totalVlen += _vlen;
            _totalVlen += _b.encodeTagAndLength((short)128,
                (short)32, (int)0, _vlen);
        }

        if (explicit) {
            // The SEQUENCE length covers only the field bytes; the returned total also includes
            // this header.
            _totalVlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalVlen);
        }
        return _totalVlen;
    }

    public void print(PrintStream _ps, String _varName, int _level)
    {
        indent(_ps, _level);
        _ps.println(_varName + labels[2]);
        if (crlUrl != null)
            crlUrl.print(_ps, labels[0], _level + 1);

        if (crlNum != null)
            crlNum.print(_ps, labels[1], _level + 1);

        if (crlTime != null)
            crlTime.print(_ps, labels[3], _level + 1);

        indent(_ps, _level);
        // A blank line closes the block so that nested prints stay apart.
        _ps.println("");
    }
}

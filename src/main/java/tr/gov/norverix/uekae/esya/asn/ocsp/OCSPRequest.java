/*
 * Reads and writes the BER SEQUENCE of a request: a required tbsRequest, given as a universal
 * SEQUENCE, followed by an optional signature inside an explicit [0] wrapper. decode requires
 * tbsRequest to come first and raises a missing-field error when it is absent or when
 * _ocspValues.errorFlag is nonzero after it is decoded. encode works back to front and rejects a
 * null tbsRequest. print writes the present parts under labels from the static table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

public class OCSPRequest extends Asn1Type {

    private static final long serialVersionUID = 0x37L;
    public TBSRequest tbsRequest;
    public Signature optionalSignature;
    /**
     * Five labels. Slot 0 names the field in decode errors, slot 1 in encode errors, slot 3 is the
     * print header, and slots 2 and 4 name the printed fields.
     */
    private static final String[] labels;
    // the label strings are stored XOR-masked and unmasked here
    static {
        final String[] w = new String[5];
        int wi = 0;
        final String[] lst = w;
        String s = "";
        int[] byteArray = {-1};
        // The state in byteArray[0] steps -1, 0, 1, 2, 3, filling slots 0 through 4 in order;
        // state 3 stores the last slot and leaves the loop.
        unmask:
        do {
            int mask = byteArray[0];
            char[] a = s.toCharArray();
            int i = 0;
            if (a.length > 0) do {
                int m;
                switch (i%5) {
                    case 0: m = 79; break;
                    case 1: m = 62; break;
                    case 2: m = 51; break;
                    case 3: m = 118; break;
                    default: m = 29;
                }
                a[i] = (char) (a[i] ^ m);
            } while (++i < a.length);
            s = new String(a);
            String word = s.intern();
            switch (mask) {
                case 0: lst[wi] = word; wi = 2; byteArray[0] = 1; break;
                case -1: lst[wi] = word; wi = 1; byteArray[0] = 0; break;
                case 2: lst[wi] = word; wi = 4; byteArray[0] = 3; break;
                case 3: lst[wi] = word; break unmask;
                case 1: lst[wi] = word; wi = 3; byteArray[0] = 2; break;
            }
            s = "";
        } while (true);
        labels = w;
        setKey(KeyConstants.CipherKeys);
    }
    
    public OCSPRequest(TBSRequest tbsRequest, Signature optionalSignature) {
        this.tbsRequest = tbsRequest;
        this.optionalSignature = optionalSignature;
    }
    
    /**
     * optionalSignature stays null here, so encode writes no [0] part.
     */
    public OCSPRequest(TBSRequest tbsRequest) {
        this.tbsRequest = tbsRequest;
    }
    
    public OCSPRequest() {
        init();
    }

    public void init()
    {
        tbsRequest = null;
        optionalSignature = null;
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

        if (explicit)
            _vlen = matchTag(_b, Asn1Tag.SEQUENCE);
        else
            _vlen = lenImplicit;
        // Clears both fields so that an absent signature decodes as null.
        init();
        _c = new Asn1BerDecodeContext(_b, _vlen);
        vlen = new IntHolder();

        // The first element must carry class 0, constructed, number 16 (universal SEQUENCE).
        // Unlike the [0] field, its consumed length is not compared with vlen here.
        if (_c.matchElemTag((short)0,
            (short)32, (int)16, vlen, false)) {

            tbsRequest = new TBSRequest();
            tbsRequest.decode(_b, true, vlen.value);

            // Both a failed check after decoding and a missing tag are reported as the same
            // missing-required error, naming labels[0].
            if (_ocspValues.errorFlag != 0) {
                throw new Asn1MissingRequiredException(_b, labels[0]);
            }
        }
        else throw new Asn1MissingRequiredException(_b, labels[0]);

        if (_c.matchElemTag((short)128,
            (short)32, (int)0, vlen, true)) {

            _totalBytesDecoded = _b.getByteCount();
            optionalSignature = new Signature();
            optionalSignature.decode(_b, true, vlen.value);
            _bytesDecoded = _b.getByteCount() - _totalBytesDecoded;

            // A signature whose decoded size differs from its [0] wrapper length fails, unless the
            // length reported was -9999.
            if ((_bytesDecoded != vlen.value) &&
                (vlen.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        // A leftover SEQUENCE or [0] tag means a field repeated or out of order.
        if (!_c.expired()) {
            _tag = _b.peekTag();
            if ((_tag.equals((short)0, (short)32, (int)16)) || 
                (_tag.equals((short)128, (short)32, (int)0))) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception
    {
        int _vlen;
        int _totalVlen = 0;

        // The signature is written first because the buffer fills from the end; in the output it
        // follows tbsRequest.
        if (optionalSignature != null) {
            _vlen = optionalSignature.encode(_b, true);
            _totalVlen += _vlen;
            _totalVlen += _b.encodeTagAndLength((short)128,
                (short)32, (int)0, _vlen);
        }

        // tbsRequest writes its own SEQUENCE header (explicit true), so no extra tag is added. A
        // null field or a nonzero error flag aborts encoding with labels[1].
        if (tbsRequest != null) {
            _vlen = tbsRequest.encode(_b, true);
            _totalVlen += _vlen;
            if (_ocspValues.errorFlag != 0) {
                throw new Asn1MissingRequiredException(labels[1]);
            }
        }
        else throw new Asn1MissingRequiredException(labels[1]);

        if (explicit) {
            // The outer length counts both parts, including any [0] header.
            _totalVlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalVlen);
        }
        return _totalVlen;
    }

    public void print(PrintStream _ps, String _varName, int _level)
    {
        indent(_ps, _level);
        // The header line joins the caller's variable name with labels[3]; present parts are
        // indented one level deeper.
        _ps.println(_varName + labels[3]);
        if (tbsRequest != null)
            tbsRequest.print(_ps, labels[2], _level + 1);

        if (optionalSignature != null)
            optionalSignature.print(_ps, labels[4], _level + 1);

        indent(_ps, _level);
        _ps.println("");
    }
}

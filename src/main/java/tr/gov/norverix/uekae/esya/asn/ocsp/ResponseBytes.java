package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ResponseBytes extends Asn1Type {

    public Asn1ObjectIdentifier responseType;
    public Asn1OctetString response;

    public ResponseBytes() {
        init();
    }

    public ResponseBytes(Asn1ObjectIdentifier responseType, Asn1OctetString response) {
        this.responseType = responseType;
        this.response = response;
    }

    public ResponseBytes(int [] responseType, byte [] response) {
        this.responseType = new Asn1ObjectIdentifier(responseType);
        this.response = new Asn1OctetString(response);
    }

    public void init() {
        responseType = null;
        response = null;
    }

    private static final long serialVersionUID = 55L;

    /**
     * Decode from stream.
     *
     * @param binStrm Stream containing encoded ASN.1.
     * @param lenImplicit true if the SEQUENCE tag and length are present in
     *                    the stream; false if the component is IMPLICIT tagged.
     * @param len Number of bytes of encoded component (only matters
     *            if lenImplicit == false).
     */
    public void decode(Asn1BerDecodeBuffer binStrm, boolean lenImplicit,
            int len) throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext _dc;

    
        if (lenImplicit)
            len = matchTag(binStrm, Asn1Tag.SEQUENCE);
          
        init ();
    
        _dc = new Asn1BerDecodeContext(binStrm, len);
    
        IntHolder elemLen = new IntHolder(); 


        if (_dc.matchElemTag(
            (short) 0,
            (short) 0, (int) 6, elemLen, false))	{
            responseType = new Asn1ObjectIdentifier();
            responseType.decode(binStrm, true, elemLen.value);
        }
        else
        throw new Asn1MissingRequiredException(binStrm, strings[2]);

        if (_dc.matchElemTag(
            (short) 0,
            (short) 0, (int) 4, elemLen, false))	{
            response = new Asn1OctetString();
            response.decode(binStrm, true, elemLen.value);
        }
        else
        throw new Asn1MissingRequiredException(binStrm, strings[3]);


        // Make sure we didn't overrun
        //
        if (!_dc.expired()) {
            Asn1Tag _tag = binStrm.peekTag();
            if (_tag.equals((short) 0, (short) 0, (int) 6) ||
                _tag.equals((short) 0, (short) 0, (int) 4)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Encode ASN.1 object to stream.
     *
     * @param binStrm Stream to encode to.
     * @param lenImplicit true to also encode the SEQUENCE tag and length;
     *                    false to only encode the component value
     *                    (for IMPLICIT-tagged components).
     * @return Number of bytes encoded.
     */
    public int encode(Asn1BerEncodeBuffer binStrm, boolean lenImplicit) throws Asn1Exception {
        int _total_len = 0; // Running total length of BER.

        // Encode all elements of the sequence in reverse order
        //
    
    
        // encode of component `response' elemType=[UNIVERSAL 4]
        if (response != null) {
            _total_len += response.encode(binStrm, true);
        }
        else
            throw new Asn1MissingRequiredException (strings[0]);
        // encode of component `responseType' elemType=[UNIVERSAL 6]
        if (responseType != null) {
            _total_len += responseType.encode(binStrm, true);
        }
        else
            throw new Asn1MissingRequiredException (strings[1]);
        if (lenImplicit)
            _total_len += binStrm.encodeTagAndLength(Asn1Tag.SEQUENCE, _total_len);
        return _total_len;
   }

    /**
     * Print contents of object to a stream.
     *
     * @param strm PrintStream to print to.
     * @param varName Name of variable to assign value to, or null.
     * @param indent Number of levels to indent.
     */
    public void print(PrintStream strm, String varName, int indent) {

        try {
            indent(strm, indent);
            strm.println(varName + strings[4]);
            if (responseType != null)
                responseType.print(strm, strings[6], indent + 1);
    
            if (response != null)
                response.print(strm, strings[5], indent + 1);
    
            indent(strm, indent);
            strm.println("");
            return;
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
    }


    // **********************************************************************
    // Private data
    // **********************************************************************

    private static final String[] strings;
    static {
        // Masked string table, unmasked with a repeating five-value XOR key
        String[] _t_ = { "", "", "", "", "", "", "" };
        String[] _s_ = new String[7];
        for (int _i_ = 0; _i_ < _s_.length; _i_++) {
            char[] _b_ = _t_[_i_].toCharArray();
            int _len_ = _b_.length;
            for (int _index_ = 0; _index_ < _len_; _index_++) {
                switch ((_index_ % 5)) {
                case 0:
                    _b_[_index_] = (char) (_b_[_index_] ^ 87);
                    break;
                case 1:
                    _b_[_index_] = (char) (_b_[_index_] ^ 42);
                    break;
                case 2:
                    _b_[_index_] = (char) (_b_[_index_] ^ 27);
                    break;
                case 3:
                    _b_[_index_] = (char) (_b_[_index_] ^ 91);
                    break;
                default:
                    _b_[_index_] = (char) (_b_[_index_] ^ 41);
                    break;
                }
            }
            _s_[_i_] = (new String(_b_)).intern();
        }
        strings = _s_;
        setKey(KeyConstants.CipherKeys);
    }

}

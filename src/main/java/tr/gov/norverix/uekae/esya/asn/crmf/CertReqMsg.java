/*
 * Models a BER SEQUENCE holding a mandatory CertRequest, followed by an optional ProofOfPossession
 * and an optional CertReqMsg_regInfo, and decodes, encodes and prints it through the asn1j
 * runtime. decode reads the children front to back inside one Asn1BerDecodeContext that is bounded
 * by the content length. encode writes the children back to front and then prepends the SEQUENCE
 * header when explicit. print walks the same fields one indentation level deeper. Labels and
 * exception messages come from a static string table that is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class CertReqMsg extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required field
     */
    public CertRequest certReq;
    /**
     * Optional field
     */
    public ProofOfPossession pop;
    /**
     * Optional field
     */
    public CertReqMsg_regInfo regInfo;

    /**
     * Starts with every field null, so the object is an empty shell until decode or the caller
     * fills it.
     */
    public CertReqMsg() {
        init();
    }

    /**
     * Stores the three references as given without checking them, so a null certReq only shows up
     * later, when encode throws Asn1MissingRequiredException.
     */
    public CertReqMsg( CertRequest certReq_ , ProofOfPossession pop_ , CertReqMsg_regInfo regInfo_ )
    {
        certReq = certReq_;
        pop = pop_;
        regInfo = regInfo_;
    }

    /**
     * Constructor for optionals and defaults - required fields only.
     */
    public CertReqMsg( CertRequest certReq_)
    {
        certReq = certReq_;
    }

    /**
     * decode calls this before reading, so a reused object keeps no optional field from an earlier
     * decode.
     */
    public void init() {
        certReq = null;
        pop = null;
        regInfo = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b,
             boolean _explicit, int _len)
        throws Asn1Exception,  IOException
    {
        Asn1Tag _t;
        Asn1BerDecodeContext _c;
        // Starts as the caller's length; when _explicit is true, matchTag consumes the SEQUENCE
        // tag and length and returns the content length instead.
        int _explicitLen = _len;

        if (_explicit) {
            try {
                _explicitLen = matchTag (_b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
        init();
        // The context counts the content bytes still left, so expired() can tell whether optional
        // elements may still follow.
        _c = new Asn1BerDecodeContext (_b, _explicitLen);
        IntHolder _elmtLen = new IntHolder ();

        try {
       // The first element must carry the universal constructed SEQUENCE tag; matchElemTag stores
       // its length in _elmtLen, and any other tag reports certReq as missing.
       if (_c.matchElemTag
                ((short)0, (short)32, 16, _elmtLen, false)) {
                certReq = new CertRequest ();
                certReq.decode (_b, true, _elmtLen.value);
            if (CertId.single)
              throw new Asn1MissingRequiredException
                ( _b, strings[4]); 
            }
            else
              throw new Asn1MissingRequiredException
                ( _b, strings[4]);
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }


        // pop is tried only while content remains; peekTag looks at the next tag without consuming
        // it.
        if (!_c.expired()) {
            _t = _b.peekTag();
            try {
                // Only the context-specific constructed tags [0] to [3] start a proof of
                // possession; any other tag leaves pop null and moves on to regInfo.
                if ((_t.equals
                    ((short)128, (short)32, 0)) ||
                    (_t.equals
                    ((short)128, (short)32, 1)) ||
                    (_t.equals
                    ((short)128, (short)32, 2)) ||
                    (_t.equals
                    ((short)128, (short)32, 3))) {
                    pop = new ProofOfPossession ();
                    pop.decode (_b, true, _elmtLen.value);
                }
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }


        }



        try {
       // regInfo is recognised by a SEQUENCE tag in the position after pop; when it is absent, the
       // field stays null.
       if (_c.matchElemTag
                ((short)0, (short)32, 16, _elmtLen, false)) {
                regInfo = new CertReqMsg_regInfo ();
                regInfo.decode (_b, true, _elmtLen.value);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }





        // A SEQUENCE tag still present after all three fields means elements are out of order;
        // leftover tags of other kinds are not rejected here.
        if (!_c.expired()) {
            _t = _b.peekTag();
            try {
                if (_t.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException ();
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }



        return;
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _b,
             boolean _explicit)
        throws Asn1Exception
    {
        // The buffer fills from its end, so writing regInfo first places it last in the output;
        // each child returns its byte count, and the sum becomes the outer length.
        int _totalLen = 0;


        // Encode values in reverse order

            if (regInfo != null)
                _totalLen += (regInfo.encode (_b, true));

            if (pop != null)
                _totalLen += (pop.encode (_b, true));


	   // certReq is mandatory: a null value throws before any outer header is written.
	   if (certReq != null)
		_totalLen += certReq.encode( _b , true );
	   else
		throw new Asn1MissingRequiredException( strings[5] );
       if( CertId.single)
        throw new Asn1MissingRequiredException( strings[5] );


        // Example: 200 content bytes get tag 0x30 plus the long-form length 0x81 0xC8, which is 3
        // bytes, so encode returns 203.
        if (_explicit)
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    @Override
    public void print (PrintStream _out, String _varName,  int _level)
    {
            // Prints the name with its label, then each present child one level deeper; absent
            // optional fields produce no output.
            indent (_out, _level); _out.println (_varName + strings[0]);

	   if( certReq != null)
		certReq.print( _out , strings[3] , _level+1 );

            if (pop != null) {
                pop.print (_out, strings[1], _level+1);
            }

            if (regInfo != null) {
                regInfo.print (_out, strings[2], _level+1);
            }

            indent (_out, _level); _out.println ("");


    }


    /**
     * Indexes 0 to 3 serve as print labels, and 4 and 5 as the missing-element names in decode and
     * encode.
     */
    private static final String[] strings;
    static {
        // XOR-decodes the obfuscated string table with a five-value key
        String[] sourceStrings = { "", "", "", "", "", "" };
        String[] targetArray = new String[6];
        char[] targetCharArray;
        int sourceChar;
        int state;
        int offset;

        for (state = 0; state < targetArray.length; state++) {
            targetCharArray = sourceStrings[state].toCharArray();
            offset = 0;
            while (offset < targetCharArray.length) {
                sourceChar = targetCharArray[offset];
                switch (offset % 5) {
                    case 0:
                        sourceChar = sourceChar ^ 19;
                        break;
                    case 1:
                        sourceChar = sourceChar ^ 71;
                        break;
                    case 2:
                        sourceChar = sourceChar ^ 85;
                        break;
                    case 3:
                        sourceChar = sourceChar ^ 47;
                        break;
                    default:
                        sourceChar = sourceChar ^ 20;
                        break;
                    }
                targetCharArray[offset] = (char) sourceChar;
                offset = offset + 1;
            }
            // Interning makes equal table entries share one String instance.
            targetArray [state] = new String(targetCharArray).intern();
        }
        strings = targetArray;
        setKey (tr.gov.norverix.uekae.esya.asn.crmf.KeyConstants.CipherKeys);
    }


}

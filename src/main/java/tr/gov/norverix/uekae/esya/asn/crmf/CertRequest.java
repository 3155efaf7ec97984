/*
 * Models a SEQUENCE made of a mandatory INTEGER request id, a mandatory CertTemplate and an
 * optional Controls. The constructors accept the id either as an Asn1Integer or as a long that
 * they wrap. decode reads id, template and controls in that order within one bounded context and
 * rejects leftover INTEGER or SEQUENCE tags. encode writes controls, template and id back to front
 * and adds the SEQUENCE header when explicit, while print lists the present fields one level
 * deeper.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; decode expects it under the universal primitive INTEGER tag.
     */
    public Asn1Integer certReqId;
    /**
     * Required; encode throws if it is null.
     */
    public CertTemplate certTemplate;
    /**
     * Optional; decode leaves it null when the element after the template is absent.
     */
    public Controls controls;

    public CertRequest() {
        init();
    }

    public CertRequest( Asn1Integer certReqId_ , CertTemplate certTemplate_ , Controls controls_ )
    {
        certReqId = certReqId_;
        certTemplate = certTemplate_;
        controls = controls_;
    }

    /**
     * Constructor for optionals and defaults - required fields only.
     */
    public CertRequest( Asn1Integer certReqId_, CertTemplate certTemplate_)
    {
        certReqId = certReqId_;
        certTemplate = certTemplate_;
    }

    /**
     * Wraps the long in a new Asn1Integer; for example, 5 encodes as 02 01 05.
     */
    public CertRequest(long init_, CertTemplate certTemplate_ , Controls controls_)
    {
        certReqId = new Asn1Integer (init_);
        certTemplate = certTemplate_;
        controls = controls_;
    }

    public CertRequest(long init_, CertTemplate certTemplate_)
    {
        certReqId = new Asn1Integer (init_);
        certTemplate = certTemplate_;
    }

    /**
     * Clears all fields so that decode starts from nulls.
     */
    public void init() {
        certReqId = null;
        certTemplate = null;
        controls = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b,
             boolean _explicit, int _len)
        throws Asn1Exception,  IOException
    {
        Asn1Tag _t;
        Asn1BerDecodeContext _c;
        // Replaced by the content length when _explicit is true and matchTag consumes the SEQUENCE
        // header.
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
        _c = new Asn1BerDecodeContext (_b, _explicitLen);
        IntHolder _elmtLen = new IntHolder ();

        try {
       // Tag class 0, form 0, number 2 is the universal INTEGER; any other first tag reports the
       // id as missing, named by strings[4].
       if (_c.matchElemTag
                ((short)0, (short)0, 2, _elmtLen, false)) {
                certReqId = new Asn1Integer ();
                certReqId.decode (_b, true, _elmtLen.value);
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


        try {
       // The template must be a SEQUENCE; if it is not, the exception names strings[5].
       if (_c.matchElemTag
                ((short)0, (short)32, 16, _elmtLen, false)) {
                certTemplate = new CertTemplate ();
                certTemplate.decode (_b, true, _elmtLen.value);
            if (CertId.single)
              throw new Asn1MissingRequiredException
                ( _b, strings[5]); 
            }
            else
              throw new Asn1MissingRequiredException
                ( _b, strings[5]);
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }


        try {
       // Controls uses the same SEQUENCE tag as the template, so only its position after the
       // template identifies it.
       if (_c.matchElemTag
                ((short)0, (short)32, 16, _elmtLen, false)) {
                controls = new Controls ();
                controls.decode (_b, true, _elmtLen.value);
            }
        }

        catch (Asn1Exception _ex) {
            throw _ex;
        }






        // A further INTEGER or SEQUENCE left in the content means the elements are out of order;
        // other leftover tags pass.
        if (!_c.expired()) {
            _t = _b.peekTag();
            try {
                if ((_t.equals
                    ((short)0, (short)0, 2)) ||
                    (_t.equals
                    ((short)0, (short)32, 16))) {
                    throw new Asn1SeqOrderException ();
                }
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
        // Writing from the end of the buffer means controls goes in first and certReqId last, so
        // the id leads the output.
        int _totalLen = 0;


        // Encode values in reverse order

            if (controls != null)
                _totalLen += (controls.encode (_b, true));


	   // A null template throws before the id or any header is written.
	   if (certTemplate != null)
		_totalLen += certTemplate.encode( _b , true );
	   else
		throw new Asn1MissingRequiredException( strings[6] );
       if( CertId.single)
        throw new Asn1MissingRequiredException( strings[6] );


	   // The id is mandatory as well; its bytes end up at the front of the content.
	   if (certReqId != null)
		_totalLen += certReqId.encode( _b , true );
	   else
		throw new Asn1MissingRequiredException( strings[7] );
       if( CertId.single)
        throw new Asn1MissingRequiredException( strings[7] );


        // Example: 10 content bytes get 30 0A, which is 2 bytes, so encode returns 12.
        if (_explicit)
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    @Override
    public void print (PrintStream _out, String _varName,  int _level)
    {
            // Absent fields are skipped, and each present one prints at _level+1.
            indent (_out, _level); _out.println (_varName + strings[2]);

	   if( certReqId != null)
		certReqId.print( _out , strings[1] , _level+1 );

	   if( certTemplate != null)
		certTemplate.print( _out , strings[3] , _level+1 );

            if (controls != null) {
                controls.print (_out, strings[0], _level+1);
            }

            indent (_out, _level); _out.println ("");


    }


    /**
     * Indexes 0 to 3 are print labels, 4 and 5 are missing-element names for decode, and 6 and 7
     * are the ones for encode.
     */
    private static final String[] strings;
    static {
        // XOR-decodes the obfuscated string table with a five-value key
        String[] sourceStrings = { "", "", "", "", "", "", "", "" };
        String[] targetArray = new String[8];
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
                        sourceChar = sourceChar ^ 68;
                        break;
                    case 1:
                        sourceChar = sourceChar ^ 55;
                        break;
                    case 2:
                        sourceChar = sourceChar ^ 100;
                        break;
                    case 3:
                        sourceChar = sourceChar ^ 31;
                        break;
                    default:
                        sourceChar = sourceChar ^ 22;
                        break;
                    }
                targetCharArray[offset] = (char) sourceChar;
                offset = offset + 1;
            }
            // Interning lets equal entries share one String instance.
            targetArray [state] = new String(targetCharArray).intern();
        }
        strings = targetArray;
        setKey (tr.gov.norverix.uekae.esya.asn.crmf.KeyConstants.CipherKeys);
    }


}

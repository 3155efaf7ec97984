/*
 * Reads and writes a BER-encoded SEQUENCE that holds a required PKIStatusInfo and an optional
 * ContentInfo token. decode reads the two elements in order within the bounds of the outer length
 * and rejects a surplus SEQUENCE. encode writes them back to front and then prefixes the SEQUENCE
 * header. print dumps whichever fields are set as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class TimeStampResp extends Asn1Type {

	/**
	 * Required element: decode fails when it is absent, and encode throws when it is null.
	 */
	public PKIStatusInfo status;
	/**
	 * Optional element that stays null when the input has no second SEQUENCE after the status.
	 */
	public ContentInfo timeStampToken;
	
    public TimeStampResp()
    {
        init();
    }

    /**
     * Stores both references as given, with no checks; a null status is only caught later, in
     * encode.
     */
    public TimeStampResp(PKIStatusInfo status,ContentInfo timeStampToken) {
    	this.status = status;
    	this.timeStampToken = timeStampToken;
    }
    
    public TimeStampResp(PKIStatusInfo status) {
    	this.status = status;
    }

    /**
     * decode calls this before reading, so a reused object keeps nothing from an earlier message.
     */
    public void init()
    {
            status = null;
            timeStampToken = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
                    throws Asn1Exception, IOException
    {
        int len;
        Asn1BerDecodeContext _cxt;
        IntHolder _lenHolder;
        
        // With explicit tagging the outer SEQUENCE tag is consumed here and its content length
        // returned; otherwise the caller has already read the tag and passes that length in.
        if (explicit) {
            try {
                len = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
                len = implicitLength;
        }

        init();
        
        // The context counts the len content bytes, so matchElemTag and expired stop at the end of
        // this SEQUENCE rather than at the end of the buffer.
        _cxt = new Asn1BerDecodeContext(_b, len);
        _lenHolder = new IntHolder();
        
        try {
                // Class 0, form 0x20 (constructed) and number 16 make a universal SEQUENCE; a
                // match fills _lenHolder with that element's length for the nested decode.
                if (_cxt.matchElemTag((short)0, (short)0x20, 16, _lenHolder, false)) {
                        status = new PKIStatusInfo();
                         status.decode(_b, true, _lenHolder.value);
                         if (MessageImprint.failMode) {
                                 throw new Asn1MissingRequiredException(_b, strings[0]);
                         }
                }
                else {
                        throw new Asn1MissingRequiredException(_b, strings[0]);
                }
        }
        catch (Asn1Exception ex) {
                throw ex;
        }
        
        try {
                // A missing token is not an error; the field keeps the null that init set.
                if (_cxt.matchElemTag((short)0, (short)0x20, 16, _lenHolder, false)) {
                        timeStampToken = new ContentInfo();
                        timeStampToken.decode(_b, true, _lenHolder.value);
                }
        }
        catch (Asn1Exception ex) {
                throw ex;
        }
        
        // If content bytes remain and the next tag is yet another SEQUENCE, the elements are out
        // of order or repeated; any other trailing tag is left unread without error.
        if (!_cxt.expired()) {
                Asn1Tag _tag = _b.peekTag();
                
                try {
                        if (_tag.equals((short)0, (short)0x20, 16)) {
                                throw new Asn1SeqOrderException();
                        }
                }
                catch (Asn1Exception ex) {
                        throw ex;
                }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int _bytes = 0;
        
	// Elements go in last-to-first because the SEQUENCE header is added after them and needs their
	// summed length; for a 10-byte status and a 300-byte token, _bytes is 310 before the header.
	if (timeStampToken != null) {
		_bytes += timeStampToken.encode(_b, true);
	}
        
	if (status != null) {
		_bytes += status.encode( _b, true);
		if (MessageImprint.failMode) {
			throw new Asn1MissingRequiredException(strings[1]);
		}
	}
        else {
			throw new Asn1MissingRequiredException(strings[1]);
        }
        
        // With explicit false, the caller wraps the returned content count in its own tag and
        // length.
        if (explicit)
           _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        return _bytes;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        // Prints the label line, then each present field one level deeper, then an indented blank
        // line; null fields are skipped without output.
        indent(_out, _level);
        _out.println(_varName + strings[2]);
        
        if (status != null) {
            status.print(_out, strings[3], _level + 1);
        }
        
	if (timeStampToken != null) {
		timeStampToken.print(_out, strings[4], _level + 1);
	}
        
	indent(_out, _level);
		_out.println("");
    }
    private static final long serialVersionUID = 55;
    
    private static final String strings[] = {
        decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt("")
    };

    static {
        setKey(RuntimeKey.KEY);
    }

    // XOR string cipher with a repeating five-value key
    private static String decrypt(String s) {
        // Each char is XORed with the value chosen by its index mod 5; for example, index 7 uses
        // the case-2 value. Running the result through again restores the input, and intern
        // returns the pooled copy.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

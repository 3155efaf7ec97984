/*
 * Reads and writes a BER SEQUENCE of an algorithm object identifier, an optional minimum key
 * length integer and optional SignPolExtensions. decode matches each element by its universal tag
 * in that fixed order, inside the outer length. It then rejects a leftover element that carries
 * any of those three tags. encode emits the fields back to front before adding the SEQUENCE
 * header, and print shows only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class AlgAndLength extends Asn1Type {

	/**
	 * Required: decode throws when it is absent, and so does encode when it is null.
	 */
	public Asn1ObjectIdentifier algID;
	/**
	 * Optional; null means the INTEGER is neither read nor written.
	 */
	public Asn1Integer minKeyLength;
    /**
     * Optional nested SEQUENCE; null when absent.
     */
    public SignPolExtensions signPolExtensions;

    public AlgAndLength()
    {
        init();
    }

    /**
     * Stores the references as given; a null algID is only rejected at encode time.
     */
    public AlgAndLength(Asn1ObjectIdentifier algID, Asn1Integer minKeyLength, SignPolExtensions signPolExtensions) {
    	this.algID = algID;
    	this.minKeyLength = minKeyLength;
        this.signPolExtensions = signPolExtensions;
    }
    
    public AlgAndLength(Asn1ObjectIdentifier algID) {
    	this.algID = algID;
    }

    /**
     * Builds the OID from its arc array and the INTEGER from the long, so callers need not wrap
     * the values themselves.
     */
    public AlgAndLength(int[] algID, long minKeyLength, SignPolExtensions signPolExtensions) {
    	this.algID = new Asn1ObjectIdentifier(algID);
    	this.minKeyLength = new Asn1Integer(minKeyLength);
        this.signPolExtensions = signPolExtensions;
    }

    public AlgAndLength(int[] algID) {
    	this.algID = new Asn1ObjectIdentifier(algID);
    }
    
    /**
     * Clears all three fields so that optional ones missing from the input end up null after
     * decode.
     */
    public void init()
    {
        algID = null;
        minKeyLength = null;
        signPolExtensions  = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
                    throws Asn1Exception, IOException
    {
        int len;
        Asn1BerDecodeContext _cxt;
        IntHolder _lenHolder;
        
        // Explicit mode reads the outer SEQUENCE tag itself; implicit mode trusts the
        // caller-supplied content length.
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
        
        // Bounds all following element matches to the len bytes of this SEQUENCE.
        _cxt = new Asn1BerDecodeContext(_b, len);
        _lenHolder = new IntHolder();
        
        try {
                // Universal primitive tag 6 is OBJECT IDENTIFIER; it must come first, or decode
                // stops with a missing-required error.
                if (_cxt.matchElemTag((short)0, (short)0, 6, _lenHolder, false)) {
                        algID = new Asn1ObjectIdentifier();
                         algID.decode(_b, true, _lenHolder.value);
                         if (SignPolExtensions.failMode) {
                                 throw new Asn1MissingRequiredException(_b, strings[1]);
                         }
                }
                else {
                        throw new Asn1MissingRequiredException(_b, strings[1]);
                }
        }
        catch (Asn1Exception ex) {
                throw ex;
        }
        
        try {
                // Universal primitive tag 2 is INTEGER; when it is absent, decoding moves on to
                // the extensions check and minKeyLength stays null.
                if (_cxt.matchElemTag((short)0, (short)0, 2, _lenHolder, false)) {
                        minKeyLength = new Asn1Integer();
                        minKeyLength.decode(_b, true, _lenHolder.value);
                }
        }
        catch (Asn1Exception ex) {
                throw ex;
        }
        
        try {
                // Constructed universal tag 16 is SEQUENCE, matched only after the optional
                // INTEGER position.
                if (_cxt.matchElemTag((short)0, (short)0x20, 16, _lenHolder, false)) {
                        signPolExtensions = new SignPolExtensions();
                        signPolExtensions.decode(_b, true, _lenHolder.value);
                }
        }
        catch (Asn1Exception ex) {
                throw ex;
        }
        
        // Any bytes left that start with one of the three expected tags mean an element is
        // repeated or out of place, such as an INTEGER after the extensions; other trailing tags
        // pass without error.
        if (!_cxt.expired()) {
                Asn1Tag _tag = _b.peekTag();
                
                try {
                        if (false
                                        ||_tag.equals((short)0, (short)0, 6)
        								||_tag.equals((short)0, (short)0, 2)
                                        ||_tag.equals((short)0, (short)0x20, 16)) {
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
        
	// Written in reverse field order so that the summed length is known when encodeTagAndLength
	// prefixes the header; for example, a 12-byte OID and a 4-byte integer give 16 content bytes.
	if (signPolExtensions != null) {
		_bytes += signPolExtensions.encode(_b, true);
	}
        
    	if (minKeyLength != null) {
    		_bytes += minKeyLength.encode(_b, true);
    	}
        
        // The required OID is written last, so it ends up first in the output, directly after the
        // header.
        if (algID != null) {
        	_bytes += algID.encode( _b, true);
        	if (SignPolExtensions.failMode) {
        		throw new Asn1MissingRequiredException(strings[0]);
        	}
        }
        else {
			throw new Asn1MissingRequiredException(strings[0]);
        }
        
        // Only explicit encoding adds the SEQUENCE tag and length; otherwise the count covers the
        // contents alone.
        if (explicit)
           _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        return _bytes;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        // Prints the label line, then algID, minKeyLength and signPolExtensions one level deeper
        // when set, then an indented blank line.
        indent(_out, _level);
        _out.println(_varName + strings[4]);
        
        if (algID != null) {
            algID.print(_out, strings[5], _level + 1);
        }
        
    	if (minKeyLength != null) {
    		minKeyLength.print(_out, strings[2], _level + 1);
    	}
        
	if (signPolExtensions != null) {
		signPolExtensions.print(_out, strings[3], _level + 1);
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
		decrypt(""),
		decrypt("")
    };

    static {
        setKey(RuntimeKey.KEY);
    }

    // XOR string cipher with a repeating five-value key
    private static String decrypt(String s) {
        // Each char is XORed with the value picked by index mod 5, so index 5 reuses the case-0
        // value; the result is interned so that repeated labels share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Holds an ASN.1 SEQUENCE of two required members, a BIT STRING seed followed by an INTEGER
 * pgenCounter, and converts it to and from BER. decode resets both fields, reads them in sequence
 * order inside a context bounded by the sequence length, and rejects a sequence that lacks either
 * one. encode writes them in reverse order and the SEQUENCE header last. print dumps the same two
 * fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class ValidationParms extends Asn1Type
{
	private static final long serialVersionUID = (long)55L;
	private final static String[] TEXTS = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};
	/**Field is required.*/
	public Asn1BitString seed;
	/**Field is required.*/
	public Asn1Integer pgenCounter;

	// String literals are stored XOR-masked and unmasked at class load
	private static String unmask (String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 41;
					break;
				default:
					mask = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ValidationParms ()
	{
		init ();
	}
  
                       	public ValidationParms (Asn1BitString seed_, Asn1Integer pgenCounter_) {
    	seed = seed_;
    	pgenCounter = pgenCounter_;
	}
  
	public ValidationParms (Asn1BitString seed_, long pgenCounter_) {
		seed = seed_;
		pgenCounter = new Asn1Integer(pgenCounter_);
	}
  
                            	
	/**
	 * Clearing both fields lets decode tell afterwards, by a null check, which required members
	 * were not found.
	 */
	public void init ()
	{
		seed = null;
		pgenCounter = null;
	}  
  
	public void decode (Asn1BerDecodeBuffer _buf,boolean _explicit, int implicitLen)
					    throws Asn1Exception, java.io.IOException
	{
		boolean key = _algorithmsValues.forceMissing;
		int _seqLen;
		try {
			// With an explicit tag the SEQUENCE tag is read here and its content length used;
			// otherwise the caller has already consumed the tag and supplies the length in
			// implicitLen.
			if(_explicit)
				_seqLen=matchTag (_buf, Asn1Tag.SEQUENCE);
			else
				_seqLen=implicitLen;
		} catch (Asn1Exception _ex) {
			throw _ex;
		}
    
		init ();
		Asn1BerDecodeContext _aCtxt = new Asn1BerDecodeContext (_buf, _seqLen);
     	IntHolder _aLen = new IntHolder ();
		
     	try {
			// Universal tag 3 is BIT STRING; the member is only decoded when the next element
			// inside the sequence carries it, so an absent seed leaves the field null.
			if(_aCtxt.matchElemTag((short)0, (short)0, 3, _aLen, false))
			{
				seed = new Asn1BitString();
				seed.decode (_buf, true, _aLen.value);
			}
		} catch (Asn1Exception _ex){
           	throw _ex;
		}
		if (seed == null || key){
			try {
				throw new Asn1MissingRequiredException(_buf, TEXTS[6]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
    
		try {
			if(_aCtxt.matchElemTag((short)0, (short)0, 2, _aLen, false))
			{
				pgenCounter = new Asn1Integer();
				pgenCounter.decode (_buf, true, _aLen.value);
			}
		} catch (Asn1Exception _ex){
				throw _ex;
		}
		if (pgenCounter == null || key){
			try {
				throw new Asn1MissingRequiredException(_buf, TEXTS[5]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
    
		// Once both members are read, leftover content that starts with either member's tag means
		// a repeated or misplaced field and fails with a sequence order error; any other tag does
		// not raise here.
		if (_aCtxt.expired ())
			return;
		else
		{
			Asn1Tag _tag = _buf.peekTag ();
			try {
				if (_tag.equals((short)0, (short)0, 3) || _tag.equals((short)0, (short)0, 2))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
	}
  
	public int encode (Asn1BerEncodeBuffer _buf, boolean  _explicit)
					   throws Asn1Exception
	{
		boolean key = _algorithmsValues.forceMissing;
		int _totalLen,_seqLen = 0;
   
		// pgenCounter is checked and encoded first because the buffer is filled back to front: the
		// last member of the sequence is written first so that the SEQUENCE header, which needs
		// the summed length, can go in front at the end.
		if (pgenCounter == null)
			try {
				throw new Asn1MissingRequiredException(TEXTS[1]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		_seqLen += pgenCounter.encode (_buf, true);
		if (key)
			try {
				throw new Asn1MissingRequiredException(TEXTS[1]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
    
		if (seed == null)
			try {
				throw new Asn1MissingRequiredException(TEXTS[0]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		_seqLen += seed.encode (_buf,true);
		if (key)
			try {
				throw new Asn1MissingRequiredException(TEXTS[0]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
    
		_totalLen = _seqLen;
    	// The returned count covers only the contents unless the caller asks for the explicit
    	// header, in which case the tag and length bytes are added.
    	if (_explicit) {
			_totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
		}
    	return _totalLen;
	}
  
	public void print (java.io.PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println(_varName + TEXTS[4]);
		try {
			if (seed != null)
				seed.print (_out, TEXTS[3], _level + 1);
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (pgenCounter != null)
				pgenCounter.print (_out, TEXTS[2], _level + 1);
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent (_out, _level);
		_out.println("");
	}
	static
	{
		setKey(KeySource.KEY);
	}
}

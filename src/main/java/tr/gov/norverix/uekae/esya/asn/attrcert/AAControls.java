/*
 * Holds an ASN.1 SEQUENCE of four optional members, a non-negative INTEGER pathLenConstraint, two
 * AttrSpec values under context tags [0] and [1], and a BOOLEAN permitUnSpecified whose default is
 * true, and converts it to and from BER. decode reads the members in that order within a context
 * bounded by the sequence length, checking the integer range and the length of each tagged member.
 * encode writes them in reverse and leaves out permitUnSpecified when it holds the default. print
 * lists the members present at one deeper indent.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class AAControls extends Asn1Type
{
	private static final long serialVersionUID = (long)55L;
	private final static String[] TEXTS = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};
	/**Field is optional.*/
	public Asn1Integer pathLenConstraint;
	/**Field is optional.*/
	public AttrSpec permittedAttrs;
	/**Field is optional.*/
	public AttrSpec excludedAttrs;
	/**Field is optional and has default value true.*/
	public Asn1Boolean permitUnSpecified;

	// String literals are stored XOR-masked and unmasked at class load
	private static String unmask (String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AAControls ()
	{
		init ();
	}
  
                       	public AAControls (Asn1Integer pathLenConstraint_, AttrSpec permittedAttrs_, AttrSpec excludedAttrs_, Asn1Boolean permitUnSpecified_) {
    	pathLenConstraint = pathLenConstraint_;
    	permittedAttrs = permittedAttrs_;
    	excludedAttrs = excludedAttrs_;
    	permitUnSpecified = permitUnSpecified_;
	}
  
	public AAControls (long pathLenConstraint_, AttrSpec permittedAttrs_, AttrSpec excludedAttrs_, boolean permitUnSpecified_) {
		pathLenConstraint = new Asn1Integer(pathLenConstraint_);
        permittedAttrs = permittedAttrs_;
        excludedAttrs = excludedAttrs_;
		permitUnSpecified = new Asn1Boolean(permitUnSpecified_);
	}
  
						                                            	
	/**
	 * permitUnSpecified starts as true rather than null, so a decoded sequence without the BOOLEAN
	 * still reports the default value.
	 */
	public void init ()
	{
		pathLenConstraint = null;
		permittedAttrs = null;
		excludedAttrs = null;
		permitUnSpecified = new Asn1Boolean(true);
	}  
  
	public void decode (Asn1BerDecodeBuffer _buf,boolean _explicit, int implicitLen)
					    throws Asn1Exception, java.io.IOException
	{
		int _seqLen;
		try {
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
			if(_aCtxt.matchElemTag((short)0, (short)0, 2, _aLen, false))
			{
				pathLenConstraint = new Asn1Integer();
				pathLenConstraint.decode (_buf, true, _aLen.value);
				// Negative values break the non-negative range of this member and raise a
				// constraint violation carrying the decoded value, for example -1.
				if (pathLenConstraint.value < 0)
					try {
						throw new Asn1ConsVioException(TEXTS[0],pathLenConstraint.value);
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
			}
		} catch (Asn1Exception _ex){
           	throw _ex;
		}
    
		try {
			// Class 128 with form 32 is a context-specific constructed tag, here [0]; the AttrSpec
			// inside is decoded implicitly with the length taken from that tag.
			if(_aCtxt.matchElemTag((short)128, (short)32, 0, _aLen, true))
			{
				int _lastOffset = _buf.getByteCount();
				permittedAttrs = new AttrSpec();
				permittedAttrs.decode (_buf, false, _aLen.value);
				// Compares the bytes the AttrSpec consumed against the length announced by the [0]
				// tag, so a member that under- or over-reads fails with an invalid length error;
				// the check is skipped when the length holds -9999.
				if(_buf.getByteCount() - _lastOffset != _aLen.value && _aLen.value != -9999)
					try {
						throw new Asn1InvalidLengthException();
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
			}
		} catch (Asn1Exception _ex){
           	throw _ex;
		}
    
		try {
			if(_aCtxt.matchElemTag((short)128, (short)32, 1, _aLen, true))
			{
				int _lastOffset = _buf.getByteCount();
				excludedAttrs = new AttrSpec();
				excludedAttrs.decode (_buf, false, _aLen.value);
				if(_buf.getByteCount() - _lastOffset != _aLen.value && _aLen.value != -9999)
					try {
						throw new Asn1InvalidLengthException();
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
			}
		} catch (Asn1Exception _ex){
           	throw _ex;
		}
    
		try {
			// Only an explicit BOOLEAN replaces the default set by init; without one the field
			// keeps its true value.
			if(_aCtxt.matchElemTag((short)0, (short)0, 1, _aLen, false))
			{
				permitUnSpecified = new Asn1Boolean();
				permitUnSpecified.decode (_buf, true, _aLen.value);
			}
		} catch (Asn1Exception _ex){
				throw _ex;
		}
    
		if (_aCtxt.expired ())
			return;
		else
		{
			Asn1Tag _tag = _buf.peekTag ();
			try {
				if (_tag.equals((short)0, (short)0, 2) || _tag.equals((short)128, (short)32, 0) || _tag.equals((short)128, (short)32, 1) || _tag.equals((short)0, (short)0, 1))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
      
	}
  
	public int encode (Asn1BerEncodeBuffer _buf, boolean  _explicit)
					   throws Asn1Exception
	{
		int _totalLen,_seqLen = 0;
   
		try {
			// Follows the DER rule that a value equal to its default is omitted: the BOOLEAN is
			// written only when it is present and not true.
			if (permitUnSpecified != null && !permitUnSpecified.equals(true))
			{
				_seqLen += permitUnSpecified.encode (_buf, true);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}  
    
		if (excludedAttrs != null) {
			// The length before encoding is saved so the difference gives the AttrSpec content
			// length for the [1] header; for example 12 content bytes give a header of one tag
			// byte and one length byte, adding 14 in all.
			int _seqLenCpy = _seqLen;
			_seqLen += excludedAttrs.encode (_buf, false);
			_seqLen += _buf.encodeTagAndLength((short)128, (short)32, 1, _seqLen - _seqLenCpy);
		}
    
		if (permittedAttrs != null) {
			int _seqLenCpy = _seqLen;
			_seqLen += permittedAttrs.encode (_buf, false);
			_seqLen += _buf.encodeTagAndLength((short)128, (short)32, 0, _seqLen - _seqLenCpy);
		}
    
		try {
			if (pathLenConstraint != null)
			{
				// The same range rule as in decode applies, so a negative value is refused before
				// anything for this member is written.
				if (pathLenConstraint.value < 0)
					try {
						throw new Asn1ConsVioException(TEXTS[1],pathLenConstraint.value);
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
				_seqLen += pathLenConstraint.encode (_buf, true);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}  
    
		_totalLen = _seqLen;
    	if (_explicit) {
			_totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
		}
    	return _totalLen;
	}
  
	/**
	 * Prints a header line with the variable name, each present member one level deeper in
	 * declaration order, and a closing line back at the original indent.
	 */
	public void print (java.io.PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println(_varName + TEXTS[5]);
		try {
			if (pathLenConstraint != null)
				pathLenConstraint.print (_out, TEXTS[6], _level + 1);
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if (permittedAttrs != null)
				permittedAttrs.print (_out, TEXTS[2], _level + 1);
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if (excludedAttrs != null)
				excludedAttrs.print (_out, TEXTS[4], _level + 1);
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if (permitUnSpecified != null)
				permitUnSpecified.print (_out, TEXTS[3], _level + 1);
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		indent (_out, _level);
		_out.println("");
	}
	static
	{
		setKey(KeyConstants.CipherKeys);
	}
}

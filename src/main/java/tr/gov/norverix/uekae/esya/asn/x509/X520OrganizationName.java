/*
 * Holds a string value as an ASN.1 CHOICE among five string types, each limited to 1 to 256
 * characters. A choice id and the matching string object are stored through setElement, by a typed
 * setter, by the two-argument constructor, or by decode, which picks the alternative from the
 * universal tag it reads. encode, getElemName and print then dispatch on the stored choice id.
 * Exception messages and printed labels come from a name table that the static initializer builds
 * once.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationName extends Asn1Choice
{
	private static final long serialVersionUID = (long)55;
	/**
	 * Choice ids 1 to 5 select the alternative. The typed setters, getElemName and encode key on
	 * them, and decode stores the one whose tag it finds.
	 */
	public static final byte _UTF8STRING = 0x1;
	public static final byte _PRINTABLESTRING = 0x2;
	public static final byte _TELETEXSTRING = 0x3;
	public static final byte _UNIVERSALSTRING = 0x4;
	public static final byte _BMPSTRING = 0x5;
	/**
	 * Holds seventeen labels used in constraint-violation messages, element names and the print
	 * heading. The static block fills it once, and the code here only reads it afterwards.
	 */
	private static final String[] choiceNames;
	static {
		String[] names = new String[17];
		String fdata = "";
		int kn=-1;
		while(true){
			char[] temp = fdata.toCharArray();
			// each character is XORed with a repeating five-character key
			for(int keyInd = 0; keyInd < temp.length; keyInd++){
				char k;
				// The key character depends on the position modulo 5, so characters at indexes 0,
				// 5 and 10 are all XORed with the same value.
				switch(keyInd%5){
				case 0:k=(char)0x42;break;
				case 1:k=(char)0x31;break;
				case 2:k=(char)0x27;break;
				case 3:k=(char)0x4;break;
				default:k=(char)0x1b;break;
				}
				temp[keyInd] ^= k;
			}
			// Interning lets equal labels share one String instance.
			fdata = new String(temp).intern();
			// kn starts at -1, so the first pass takes the default branch and stores names[0].
			// Each later case stores the next slot and advances kn. Case 15 fills names[16] and
			// leaves the switch, and the break after it ends the loop, so there are exactly
			// seventeen passes.
			switch(kn){
				case 0: names[1]=fdata;fdata="";kn=1;continue;
				case 1: names[2]=fdata;fdata="";kn=2;continue;
				case 2: names[3]=fdata;fdata="";kn=3;continue;
				case 3: names[4]=fdata;fdata="";kn=4;continue;
				case 4: names[5]=fdata;fdata="";kn=5;continue;
				case 5: names[6]=fdata;fdata="";kn=6;continue;
				case 6: names[7]=fdata;fdata="";kn=7;continue;
				case 7: names[8]=fdata;fdata="";kn=8;continue;
				case 8: names[9]=fdata;fdata="";kn=9;continue;
				case 9: names[10]=fdata;fdata="";kn=10;continue;
				case 10: names[11]=fdata;fdata="";kn=11;continue;
				case 11: names[12]=fdata;fdata="";kn=12;continue;
				case 12: names[13]=fdata;fdata="";kn=13;continue;
				case 13: names[14]=fdata;fdata="";kn=14;continue;
				case 14: names[15]=fdata;fdata="";kn=15;continue;
				case 15: names[16]=fdata;break;
				default: names[0]=fdata;fdata="";kn=0;continue;
			}
			break;
		}
		choiceNames = names;
		setKey(KeyConstants.CipherKeys_String);
	}

	public X520OrganizationName()
	{
		super();
	}

	/**
	 * The id must match the element's type, because encode casts getElement() to the type that
	 * choiceID implies. A mismatched pair fails with ClassCastException when encoding.
	 */
	public X520OrganizationName(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps each of the five choice ids to its label. Any other id falls through to a shared
	 * fallback label.
	 */
	public String getElemName()
	{
		switch (choiceID)
		{
			case _UTF8STRING:
				return choiceNames[5];
			case _PRINTABLESTRING:
				return choiceNames[6];
			case _TELETEXSTRING:
				return choiceNames[10];
			case _UNIVERSALSTRING:
				return choiceNames[8];
			case _BMPSTRING:
				return choiceNames[9];
		}
		return choiceNames[7];
	}

	/**
	 * Each setter pairs its own string type with its id, which keeps the cast in encode valid.
	 */
	public void set_utf8String(Asn1UTF8String val_)
	{
		setElement(_UTF8STRING, val_);
	}

	public void set_printableString(Asn1PrintableString val_)
	{
		setElement(_PRINTABLESTRING, val_);
	}

	public void set_teletexString(Asn1T61String val_)
	{
		setElement(_TELETEXSTRING, val_);
	}

	public void set_universalString(Asn1UniversalString val_)
	{
		setElement(_UNIVERSALSTRING, val_);
	}

	public void set_bmpString(Asn1BMPString val_)
	{
		setElement(_BMPSTRING, val_);
	}

	/**
	 * Reads one tag-and-length header and selects the alternative by universal tag: 12 UTF8String,
	 * 19 PrintableString, 20 TeletexString, 28 UniversalString, 30 BMPString. It then decodes that
	 * alternative with its own tag, bounds-checks it and stores it.
	 */
	public void decode(Asn1BerDecodeBuffer decBuf, boolean _explicit, int _len)
	throws Asn1Exception, IOException
	{
		boolean _bcont;
		_bcont = AlgorithmIdentifier.decodeFallThrough;
		int _tlen = _len;
		Asn1Tag _tag = new Asn1Tag();
		// Marking before the header lets each branch reset, so the element's own decode rereads
		// the tag with explicit set to true.
		decBuf.mark(8);
		int _llen = decBuf.decodeTagAndLength(_tag);
		// This is the byte count just after the header, the baseline for the length check at the
		// end.
		int _blen = decBuf.getByteCount();
		// The do-while(false) only provides a block that break can leave. A tag that matches no
		// branch drops through to the throw below.
		do {
		if (_tag.equals((short)0, (short)0, 12))
		{
			decBuf.reset();
			Asn1UTF8String elem = new Asn1UTF8String();
			try {
			elem.decode(decBuf, true, _llen);
			} catch(Asn1Exception _e) { throw _e; }
			try {
			// Enforces 1 to 256 characters. An empty value (0) fails, 256 passes and 257 fails,
			// and the exception carries the actual length.
			if ((elem.getLength() < 1)||(elem.getLength() > 256))
				throw new Asn1ConsVioException(choiceNames[15],
				                               elem.getLength());
			} catch(Asn1Exception _e) { throw _e; }
			try {
			setElement(_UTF8STRING, elem);
			} catch(Asn1Exception _e) { throw _e; }
			// With the flag false, break skips the remaining tag tests and the invalid-option
			// throw.
			if(!_bcont) break;
		}
		if (_tag.equals((short)0, (short)0, 19))
		{
			decBuf.reset();
			Asn1PrintableString elem = new Asn1PrintableString();
			try {
			elem.decode(decBuf, true, _llen);
			} catch(Asn1Exception _e) { throw _e; }
			try {
			if ((elem.getLength() < 1)||(elem.getLength() > 256))
				throw new Asn1ConsVioException(choiceNames[16],
				                               elem.getLength());
			} catch(Asn1Exception _e) { throw _e; }
			try {
			setElement(_PRINTABLESTRING, elem);
			} catch(Asn1Exception _e) { throw _e; }
			if(!_bcont) break;
		}
		if (_tag.equals((short)0, (short)0, 20))
		{
			decBuf.reset();
			Asn1T61String elem = new Asn1T61String();
			try {
			elem.decode(decBuf, true, _llen);
			} catch(Asn1Exception _e) { throw _e; }
			try {
			if ((elem.getLength() < 1)||(elem.getLength() > 256))
				throw new Asn1ConsVioException(choiceNames[12],
				                               elem.getLength());
			} catch(Asn1Exception _e) { throw _e; }
			try {
			setElement(_TELETEXSTRING, elem);
			} catch(Asn1Exception _e) { throw _e; }
			if(!_bcont) break;
		}
		if (_tag.equals((short)0, (short)0, 28))
		{
			decBuf.reset();
			Asn1UniversalString elem = new Asn1UniversalString();
			try {
			elem.decode(decBuf, true, _llen);
			} catch(Asn1Exception _e) { throw _e; }
			try {
			if ((elem.getLength() < 1)||(elem.getLength() > 256))
				throw new Asn1ConsVioException(choiceNames[13],
				                               elem.getLength());
			} catch(Asn1Exception _e) { throw _e; }
			try {
			setElement(_UNIVERSALSTRING, elem);
			} catch(Asn1Exception _e) { throw _e; }
			if(!_bcont) break;
		}
		if (_tag.equals((short)0, (short)0, 30))
		{
			decBuf.reset();
			Asn1BMPString elem = new Asn1BMPString();
			try {
			elem.decode(decBuf, true, _llen);
			} catch(Asn1Exception _e) { throw _e; }
			try {
			if ((elem.getLength() < 1)||(elem.getLength() > 256))
				throw new Asn1ConsVioException(choiceNames[14],
				                               elem.getLength());
			} catch(Asn1Exception _e) { throw _e; }
			try {
			setElement(_BMPSTRING, elem);
			} catch(Asn1Exception _e) { throw _e; }
			if(!_bcont) break;
		}
		try {
		// Reached when no branch has broken out, and reports the tag that was read.
		throw new Asn1InvalidChoiceOptionException(decBuf, _tag);
		} catch(Asn1Exception _e) {throw _e;}
		} while(false);
		int _bdif = decBuf.getByteCount() - _blen;
		try {
		// The sentinel -9999 skips the check. Otherwise the bytes consumed must equal the length
		// from the header.
		if ((_llen != -9999) && (_llen != _bdif))
			throw new Asn1InvalidLengthException();
		} catch(Asn1Exception _e) { throw _e; }
	}

	/**
	 * Writes the chosen element with its own universal tag into the reverse buffer and returns the
	 * number of bytes written. The choice itself adds no tag.
	 */
	public int encode(Asn1BerEncodeBuffer reverseOS, boolean explicit)
	throws Asn1Exception
	{
		boolean _bcont;
		_bcont = AlgorithmIdentifier.decodeFallThrough;
		int _codeLen = 0;
		switch (choiceID)
		{
			case _UTF8STRING:
			{
				Asn1UTF8String elem = (Asn1UTF8String)getElement();
				try {
				// The same 1 to 256 bound is checked before anything is written, so an
				// out-of-range value leaves the buffer untouched.
				if ((elem.getLength() < 1)||(elem.getLength() > 256))
					throw new Asn1ConsVioException(choiceNames[2],
					                               elem.getLength());
				} catch(Asn1Exception _e) { throw _e; }
				_codeLen += elem.encode(reverseOS, true);
				// Returning here ends the case. Without the return, control would fall into the
				// next case and its cast.
				if(!_bcont) return _codeLen;
			}
			case _PRINTABLESTRING:
			{
				Asn1PrintableString elem = (Asn1PrintableString)getElement();
				try {
				if ((elem.getLength() < 1)||(elem.getLength() > 256))
					throw new Asn1ConsVioException(choiceNames[1],
					                               elem.getLength());
				} catch(Asn1Exception _e) { throw _e; }
				_codeLen += elem.encode(reverseOS, true);
				if(!_bcont) return _codeLen;
			}
			case _TELETEXSTRING:
			{
				Asn1T61String elem = (Asn1T61String)getElement();
				try {
				if ((elem.getLength() < 1)||(elem.getLength() > 256))
					throw new Asn1ConsVioException(choiceNames[4],
					                               elem.getLength());
				} catch(Asn1Exception _e) { throw _e; }
				_codeLen += elem.encode(reverseOS, true);
				if(!_bcont) return _codeLen;
			}
			case _UNIVERSALSTRING:
			{
				Asn1UniversalString elem = (Asn1UniversalString)getElement();
				try {
				if ((elem.getLength() < 1)||(elem.getLength() > 256))
					throw new Asn1ConsVioException(choiceNames[0],
					                               elem.getLength());
				} catch(Asn1Exception _e) { throw _e; }
				_codeLen += elem.encode(reverseOS, true);
				if(!_bcont) return _codeLen;
			}
			case _BMPSTRING:
			{
				Asn1BMPString elem = (Asn1BMPString)getElement();
				try {
				if ((elem.getLength() < 1)||(elem.getLength() > 256))
					throw new Asn1ConsVioException(choiceNames[3],
					                               elem.getLength());
				} catch(Asn1Exception _e) { throw _e; }
				_codeLen += elem.encode(reverseOS, true);
				if(!_bcont) return _codeLen;
			}
			// Any choice id outside 1 to 5 is rejected here, including a choice with no element
			// set through a setter.
			default:
				try {
				throw new Asn1InvalidChoiceOptionException();
				} catch(Asn1Exception _e) {throw _e;}
		}
	}

	// print to a stream
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints the variable name followed by a label, then the element one level deeper under
		// its choice label, then a blank line at the original indent. With no element, only the
		// heading and the blank line appear.
		try {
		indent(_out, _level);
		_out.println(_varName + choiceNames[11]);
		if (element != null)
			element.print(_out, getElemName(), _level + 1);
		} catch(Asn1ConsVioException _e) {throw _e;}
		indent(_out, _level);
		_out.println("");
	}
}

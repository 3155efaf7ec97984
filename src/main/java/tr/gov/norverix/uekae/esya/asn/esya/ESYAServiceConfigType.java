/*
 * A BER SEQUENCE with one required element, configType, which is a universal ENUMERATED (tag
 * number 10). decode optionally consumes the outer SEQUENCE tag and clears the field. It then
 * requires the configType element inside the sequence length and rejects a second element with the
 * same tag. encode writes the element and then adds the SEQUENCE tag and length, computed from the
 * content length already totalled. print writes the field nested one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYAServiceConfigType extends Asn1Type
{
		private static final long serialVersionUID = 55L;

/**
 * Required element; leaving it null makes encode throw Asn1MissingRequiredException.
 */
public ESYAServiceConfigType_configType  configType = null;

public ESYAServiceConfigType()
{
	init();
}

public ESYAServiceConfigType(ESYAServiceConfigType_configType 
  configType_) 
{
	 configType = configType_;

}
   

public void init()
{
	 configType = null;
}

public void decode(Asn1BerDecodeBuffer _b,
                   boolean _explicit,
                   int _expectedTagNum)
throws Asn1Exception, IOException
{
int _len;

	try{
		// When explicit, matchTag consumes the SEQUENCE tag and returns its content length;
		// otherwise the caller has already read the tag and passes the length in _expectedTagNum.
		_len = (_explicit) ?
	          matchTag(_b, Asn1Tag.SEQUENCE) :
	          _expectedTagNum;
	} catch(Asn1Exception ex) {
		throw ex;
	}

	// Clears any earlier value, so if decoding throws before the assignment below, configType
	// stays null.
	init();

	Asn1BerDecodeContext _context =
	  new Asn1BerDecodeContext(_b, _len);
	
	IntHolder _elemLen = new IntHolder();

	 // Class 0 (universal), form 0 (primitive), number 10 (ENUMERATED); if no such element is
	 // found, the required-field exception is thrown.
	 if (_context.matchElemTag((short)0,
	  (short)0, 10, _elemLen, false))  {
		
		int _enumValue = _b.decodeEnumValue(ESYAServiceConfigType_configType.TAG, true, _elemLen.value);

		try {
		
		// Throws Asn1InvalidEnumException for numbers outside 0..3.
		configType = ESYAServiceConfigType_configType.valueOf(_enumValue);
		if (_esyaValues.disabled) throw new Asn1MissingRequiredException(
		  _b, labels[3]);
		} catch (Asn1Exception ex) { throw ex; }
		
	}
	else throw new Asn1MissingRequiredException(
	  _b, labels[3]);

	// a second configType element is out of order
	if (!_context.expired()) {
		// peekTag does not consume input; a trailing element with any other tag is left unread
		// without error.
		Asn1Tag _tag = _b.peekTag();
		try {
			if (_tag.equals((short)0, (short)0, 10))
				throw new Asn1SeqOrderException();
		} catch (Asn1Exception ex) { throw ex; }
		
	}
}

public int encode(Asn1BerEncodeBuffer _b,
                  boolean _explicit)
throws Asn1Exception
{
	int _totalLen = 0;
	


	 if (configType != null) {
		
		// Encoded with its own ENUMERATED tag, which is what decode looks for.
		_totalLen += configType.encode(_b, true);
		if (_esyaValues.disabled) throw new Asn1MissingRequiredException(labels[2]);
	}
	else throw new Asn1MissingRequiredException(labels[2]);

	if (_explicit) {
		 // The header's length is added so the caller gets the full encoded size.
		 _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
	}
	return _totalLen;
}

public void print(PrintStream _out, String _varName, int _level)
{
    try {
		indent(_out, _level);
		_out.println(_varName + labels[0]);
		// A null field is skipped here rather than treated as an error.
		if (configType != null)
			configType.print(_out, labels[1],  _level + 1);
		
	} catch (Asn1MissingRequiredException ex) { throw ex; }
	indent(_out, _level);
	_out.println("");
}


/**
 * Slot 3 is the decode error text, slot 2 the encode error text, and slots 0 and 1 are used by
 * print.
 */
private static final String[] labels  = new String[4]; 
static {
	labels[0] = decode("");
	labels[1] = decode("");
	labels[2] = decode("");
	labels[3] = decode("");
	setKey(RuntimeKey.KEY);
					
};

// string literals are stored XOR-masked with a repeating five-value key
private static String decode(String masked)
{
	// The key differs from those in the other enum classes, so each table can only be read through
	// its own class's decode.
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int mask;
		switch (i % 5) {
			case 0: mask = 56; break;
			case 1: mask = 86; break;
			case 2: mask = 64; break;
			case 3: mask = 112; break;
			default: mask = 85; break;
		}
		chars[i] = (char) (chars[i] ^ mask);
	}
	return new String(chars).intern();
}

}

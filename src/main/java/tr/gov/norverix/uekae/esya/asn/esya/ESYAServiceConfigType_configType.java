/*
 * An ASN.1 ENUMERATED type with four allowed values (0 through 3), each backed by one shared
 * instance. valueOf turns a decoded number into its instance and throws for anything else. encode
 * repeats the same range check before using the base BER encoding. ESYAServiceConfigType uses this
 * type for its configType element. It reads that element itself with decodeEnumValue and valueOf
 * rather than through the nested Decoder. toString and print read from a six-entry label table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAServiceConfigType_configType extends Asn1Enumerated
{
		private static final long serialVersionUID = 55L;

public static final int _UNDEFINED_ = 0;
public static final int _ESYA = 1;
public static final int _MOBIL = 2;
public static final int _EKK = 3;

/**
 * Slots 0 to 4 serve toString with no match to the value's number, e.g. value 0 reads labels[4]
 * and value 2 reads labels[0]; slot 5 is the separator used by print.
 */
private static final String[] labels  = new String[6]; 
static {
	labels[0] = decode("");
	labels[1] = decode("");
	labels[2] = decode("");
	labels[3] = decode("");
	labels[4] = decode("");
	labels[5] = decode("");
	setKey(RuntimeKey.KEY);
					
};

// string literals are stored XOR-masked with a repeating five-value key
private static String decode(String masked)
{
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int mask;
		switch (i % 5) {
			case 0: mask = 97; break;
			case 1: mask = 124; break;
			case 2: mask = 12; break;
			case 3: mask = 35; break;
			default: mask = 49; break;
		}
		chars[i] = (char) (chars[i] ^ mask);
	}
	return new String(chars).intern();
}

/**
 * Built after the label block above, because static fields and blocks initialize in textual order.
 */
protected final static ESYAServiceConfigType_configType _undefined_ = 
  new ESYAServiceConfigType_configType(_UNDEFINED_);
protected static final ESYAServiceConfigType_configType _esya = 
  new ESYAServiceConfigType_configType(_ESYA);
protected static final ESYAServiceConfigType_configType _mobil = 
  new ESYAServiceConfigType_configType(_MOBIL);
protected static final ESYAServiceConfigType_configType _ekk = 
  new ESYAServiceConfigType_configType(_EKK);



protected ESYAServiceConfigType_configType(int value_)
{
	super (value_);
}

public static ESYAServiceConfigType_configType 
  undefined_()
{
	return _undefined_;
}
public static ESYAServiceConfigType_configType 
  esya()
{
	return _esya;
}
public static ESYAServiceConfigType_configType 
  mobil()
{
	return _mobil;
}
public static ESYAServiceConfigType_configType 
  ekk()
{
	return _ekk;
}


/**
 * For example, 3 returns ekk(), while -1 or 4 matches no case and throws.
 */
public static ESYAServiceConfigType_configType 
  valueOf(int _value)
  throws Asn1InvalidEnumException
{

	try {
	switch(_value) {
		case _UNDEFINED_ : return undefined_();
		case _ESYA : return esya();
		case _MOBIL : return mobil();
		case _EKK : return ekk();
	}
	} catch (Asn1InvalidEnumException ex) { throw ex; }
	throw new Asn1InvalidEnumException(_value);
}


public int encode(Asn1BerEncodeBuffer _b,
                  boolean _explicit)
throws Asn1Exception
{
	
	try {
		
	// The check comes before super.encode, so an out-of-range value writes nothing to the buffer.
	switch (value) {
		case _UNDEFINED_:
		case _ESYA:
		case _MOBIL:
		case _EKK:
			    break; 
		default:
	    throw new Asn1InvalidEnumException(value);
	}
	} catch (Asn1Exception ex) { throw ex; }
	
	 
	return super.encode(_b, _explicit);
}


public String toString()
{
	
	try {
		
	switch(value) {
		case _UNDEFINED_:
   			return labels[4];
   			
		case _ESYA:
   			return labels[3];
   			
		case _MOBIL:
   			return labels[0];
   			
		case _EKK:
   			return labels[1];
		// Any number outside 0..3 falls back to labels[2] instead of throwing.
		default:
    		return labels[2];
    		
    }
    } catch (Asn1InvalidEnumException ex) { throw ex; }
}

public void print(PrintStream _out, String _varName, int _level)
{
      indent(_out, _level);
	   // Prints one indented line: name, separator label, then the value's text.
	   _out.println(_varName + labels[5] + toString());
}


public static final Decoder DECODER = new Decoder();

public static class Decoder implements Asn1BerDecoder
{
public Asn1Type decode(Asn1BerDecodeBuffer _b,
                       boolean _explicit,
                       int _expectedTagNum) 
throws Asn1Exception, IOException
{
	
	// Used when this type is decoded on its own; _explicit decides whether the ENUMERATED tag is
	// read from the buffer.
	return ESYAServiceConfigType_configType.valueOf(_b.decodeEnumValue(_explicit, _expectedTagNum));
}
}

}

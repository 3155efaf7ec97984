/*
 * An ASN.1 ENUMERATED type with three allowed values (0, 1, 2), each backed by one shared instance
 * held in a static field. valueOf maps a number to its shared instance or throws
 * Asn1InvalidEnumException. encode checks the current value against the same three numbers before
 * handing off to the base BER encoding. The nested Decoder reads an enum number from a BER buffer
 * and passes it through valueOf, so decoding also yields the shared instances. toString and print
 * take their text from a static label table.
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

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated
{
		private static final long serialVersionUID = 55L;

public static final int _ASKIYAAL = 0;
public static final int _ASKIDANINDIR = 1;
public static final int _IPTAL = 2;

/**
 * Text table for toString and print; the slot a value reads is not its number, e.g. value 0 reads
 * labels[4] and value 1 reads labels[2].
 */
private static final String[] labels  = new String[5]; 
static {
	labels[0] = decode("");
	labels[1] = decode("");
	labels[2] = decode("");
	labels[3] = decode("");
	labels[4] = decode("");
	setKey(RuntimeKey.KEY);
						
};

// string literals are stored XOR-masked with a repeating five-value key
private static String decode(String masked)
{
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int mask;
		// The key repeats every five characters, so the character at index 7 gets the same mask as
		// index 2.
		switch (i % 5) {
			case 0: mask = 56; break;
			case 1: mask = 55; break;
			case 2: mask = 93; break;
			case 3: mask = 85; break;
			default: mask = 21; break;
		}
		chars[i] = (char) (chars[i] ^ mask);
	}
	// Interning makes equal decoded strings share one String instance.
	return new String(chars).intern();
}

/**
 * Values returned by valueOf and by the three factory methods are these same objects.
 */
protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl = 
  new ESYASertifikaIptalTalep_islemTipi(_ASKIYAAL);
protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir = 
  new ESYASertifikaIptalTalep_islemTipi(_ASKIDANINDIR);
protected static final ESYASertifikaIptalTalep_islemTipi _iptal = 
  new ESYASertifikaIptalTalep_islemTipi(_IPTAL);



protected ESYASertifikaIptalTalep_islemTipi(int value_)
{
	super (value_);
}

public static ESYASertifikaIptalTalep_islemTipi 
  askiyaAl()
{
	return _askiyaAl;
}
public static ESYASertifikaIptalTalep_islemTipi 
  askidanIndir()
{
	return _askidanIndir;
}
public static ESYASertifikaIptalTalep_islemTipi 
  iptal()
{
	return _iptal;
}


/**
 * For example, 2 returns iptal(); 3 matches no case, falls out of the switch and throws.
 */
public static ESYASertifikaIptalTalep_islemTipi 
  valueOf(int _value)
  throws Asn1InvalidEnumException
{

	try {
	switch(_value) {
		case _ASKIYAAL : return askiyaAl();
		case _ASKIDANINDIR : return askidanIndir();
		case _IPTAL : return iptal();
	}
	} catch (Asn1InvalidEnumException ex) { throw ex; }
	throw new Asn1InvalidEnumException(_value);
}


public int encode(Asn1BerEncodeBuffer _b,
                  boolean _explicit)
throws Asn1Exception
{
	
	try {
		
	// Rejects a value outside 0..2 before anything is written to the buffer.
	switch (value) {
		case _ASKIYAAL:
		case _ASKIDANINDIR:
		case _IPTAL:
			    break; 
		default:
	    throw new Asn1InvalidEnumException(value);
	}
	} catch (Asn1Exception ex) { throw ex; }
	
	 
	return super.encode(_b, _explicit);
}

public int getValue() 
{
	return value;
}

public String toString()
{
	
	try {
		
	switch(value) {
		case _ASKIYAAL:
		    return labels[4];
			
		case _ASKIDANINDIR:
		    return labels[2];
			
		case _IPTAL:
		    return labels[3];
		// A value outside the three constants gets fallback text rather than an exception.
		default:
	    	return labels[1];
	    	
	}
	} catch (Asn1InvalidEnumException ex) { throw ex; }
}

public void print(PrintStream _out, String _varName, int _level)
{
      indent(_out, _level);
	   // Writes one indented line: the caller's name, a label, then the toString text.
	   _out.println(_varName + labels[0] + toString());
}


public static final Decoder DECODER = new Decoder();

public static class Decoder implements Asn1BerDecoder
{
public Asn1Type decode(Asn1BerDecodeBuffer _b,
                       boolean _explicit,
                       int _expectedTagNum) 
throws Asn1Exception, IOException
{
	
	// Tag handling follows _explicit and _expectedTagNum; an out-of-range number throws from
	// valueOf.
	return ESYASertifikaIptalTalep_islemTipi.valueOf(_b.decodeEnumValue(_explicit, _expectedTagNum));
}
}

}

/*
 * Carries an X.520 serial number as a PrintableString limited to 1 to 64 characters, with all
 * other work done by Asn1PrintableString. The limit is checked after the superclass decodes and
 * before it encodes. Constraint messages come from a two-entry static table built when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class X520SerialNumber
	extends Asn1PrintableString
{
	private static final long serialVersionUID = 55L;
	/**
	 * Index 0 is the decode message and index 1 is the encode message.
	 */
	private static final String[] decodedStrings;

	// The strings are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = {"", ""};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = unmask(encoded[i]);
		}
		decodedStrings = decoded;
		setKey(CommonNameKeys.CipherKeys);
	}

	/**
	 * Uses the same scheme as the pseudonym class with its own five-value cycle; index 6, for
	 * example, gives 6 % 5 = 1 and so uses 101.
	 */
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public X520SerialNumber()
	{
	}
	
	/**
	 * No length check runs here; an out-of-range value is rejected only by encode.
	 */
	public X520SerialNumber(String value_)
	{
		super(value_);
	}
	
	/**
	 * The check runs after the full decode, so the buffer has already advanced past the element
	 * when a length of 0 or 65 throws.
	 */
	@Override
	public void decode(
		Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength
	)
		throws Asn1Exception, IOException
	{
		try {
			super.decode(buffer, explicit, implicitLength);
			if ((getLength() < 1) || getLength() > 64) {
				throw new Asn1ConsVioException(decodedStrings[0], getLength());
			}
		} catch(Asn1Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Checking first means a violating value, such as one of 65 characters, writes nothing.
	 */
	@Override
	public int encode(
		Asn1BerEncodeBuffer buffer, boolean explicit
	)
		throws Asn1Exception
	{
		try {
			if ((getLength() < 1) || getLength() > 64) {
				throw new Asn1ConsVioException(decodedStrings[1], getLength());
			}
			return super.encode(buffer, explicit);
		} catch(Asn1Exception ex) {
			throw ex;
		}
	}
}

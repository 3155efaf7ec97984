/*
 * Wraps a Teletex (T.61) string and enforces a size of 1 to 256 characters, checking it after each
 * BER decode and before each BER encode. Both checks raise a constraint exception carrying the
 * offending length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexCommonName
	extends
		Asn1T61String
{

	private static final long serialVersionUID = 0x37L;
	/**
	 * Index 0 is the encode-side message, index 1 the decode-side one.
	 */
	private static final String[] errorMessages;

	static
	{
		errorMessages = lookupErrorMessages();
		setKey(RuntimeKey.key);
	}

	// The messages are stored XOR-scrambled and restored when the class loads
	static private String[] lookupErrorMessages()
	{
		String[]  msgs = new String[2];
		msgs[0] = unscramble("");
		msgs[1] = unscramble("");

		return msgs;
	}

	private static String unscramble(String s)
	{
		final int[] key = {36, 63, 21, 86, 108};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ key[i % 5]);
		return new String(chars).intern();
	}

	public TeletexCommonName()
	{
	}

	/**
	 * No size check here; an out-of-range value is only rejected when encoded.
	 */
	public TeletexCommonName(String value_)
	{
		super(value_);
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, 
	                   int implTag)
		throws Asn1Exception, IOException
	{
		super.decode(_buf, explicit, implTag);
		// Checked after super.decode has stored the value, so lengths 0 and 257 throw while 1 and
		// 256 pass.
		if (getLength() < 1 || getLength() > 256)
			throw new Asn1ConsVioException(
				errorMessages[1],
				getLength());
	} // ~ decode

	public int encode(Asn1BerEncodeBuffer _buf, boolean  explicit)
		throws Asn1Exception
	{
		// Checked before super.encode so nothing is written to the buffer when the size is out of
		// range.
		if (getLength() < 1 || getLength() > 256)
			throw new Asn1ConsVioException(
				errorMessages[0],
				getLength());
		return super.encode(_buf, explicit);
	} // ~ encode
}

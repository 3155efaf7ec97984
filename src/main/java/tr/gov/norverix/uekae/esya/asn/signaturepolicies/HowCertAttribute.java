package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Enum values of the ASN.1 Type HowCertAttribute
 */
public class HowCertAttribute extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	// Values as defined in the ASN.1 specification for enum HowCertAttribute
	public static final int _CLAIMEDATTRIBUTE = 0;
	public static final int _CERTIFIEDATTRIBTES = 1;
	public static final int _EITHER = 2;


	// Instances for each value of enum HowCertAttribute
	protected static final HowCertAttribute _claimedAttribute;
	protected static final HowCertAttribute _certifiedAttribtes;
	protected static final HowCertAttribute _either;

	// string lookup table for enum HowCertAttribute
	private static final String[] labels;

	/**
	 * Class constructor
	 *
	 * @param value The enum value
	 */
	protected HowCertAttribute(int value)
	{
		super(value);
	}

	/**
	 * Returns the enum value corresponding the value claimedAttribute 0
	 */
	public static HowCertAttribute claimedAttribute()
	{
		return _claimedAttribute;
	}

	/**
	 * Returns the enum value corresponding the value certifiedAttribtes 1
	 */
	public static HowCertAttribute certifiedAttribtes()
	{
		return _certifiedAttribtes;
	}

	/**
	 * Returns the enum value corresponding the value either 2
	 */
	public static HowCertAttribute either()
	{
		return _either;
	}

	/**
	 * Returns the enum value of the specified integer
	 *
	 * @throws	Asn1InvalidEnumException If value is not
	 *			the ASN.1 integer value of a known enum.
	 *
	 */
	public static HowCertAttribute valueOf(int value) throws
	Asn1InvalidEnumException
	{
		switch (value)
		{
			case _CLAIMEDATTRIBUTE	: return claimedAttribute();
			case _CERTIFIEDATTRIBTES	: return certifiedAttribtes();
			case _EITHER	: return either();
		}

		throw new Asn1InvalidEnumException(value);
	}

	/**
	 * Encodes this ASN.1 enumerated type using the basic encoding rules.
	 *
	 * @param		buffer   The buffer to encode to.
	 * @param		explicit   If true, then the tag and length are encoded
	 *               as well.
	 * @return      The length of encoding.
	 *
	 * @exception	Asn1InvalidEnumException If value is not
	 *				in the range 0 .. 2.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		try
		{
			if (value < 0 || value > 2)
			{
				throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1Exception e) {throw e;}

		return super.encode(buffer, explicit);
	}

	/**
	 * Returns an string representation of enum value
	 */
	@Override
	public String toString()
	{
		switch (value)
		{
			case _CLAIMEDATTRIBUTE	: return labels[3];
			case _CERTIFIEDATTRIBTES	: return labels[2];
			case _EITHER	: return labels[1];
		}

		return labels[0];
	}

	/**
	 * Debug function to print this ASN.1 Type
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[4] + toString());
	}

	/**
	 * Inner class that implements the Asn1BerDecoder interface needed to decode
	 * this type.
	 */
	public static class Decoder implements Asn1BerDecoder
	{
		/**
		 * Decodes an instance of this ASN.1 enumerated  using
		 * the BER decoding rules.
		 *
		 * @param      buffer   The input buffer from which to decode.
		 * @param      explicit If true, then decode the tag and length of this
		 *             object .
		 * @param      implicitLen The implicit length (if applicable) of this
		 *             object.
		 * @return     The decoded value.
		 */
		@Override
		public Asn1Type decode(Asn1BerDecodeBuffer buffer,
				boolean explicit, int implicitLen
		)
		throws Asn1Exception, IOException
		{
			return HowCertAttribute.valueOf(
					buffer.decodeEnumValue(explicit, implicitLen));
		}
	}

	/**
	 * The external decoder that is passed to constructed types to
	 * decode this type.
	 */
	public static final Decoder DECODER;

	// class initializer to build string lookup table
	static
	{
		String[] tbl = new String[5];
		tbl[0] = decodeLabel("");
		tbl[1] = decodeLabel("");
		tbl[2] = decodeLabel("");
		tbl[3] = decodeLabel("");
		tbl[4] = decodeLabel("");
		labels = tbl;
		setKey(KeyConstants.CipherKeys);
		_claimedAttribute = new HowCertAttribute(_CLAIMEDATTRIBUTE);
		_certifiedAttribtes = new HowCertAttribute(_CERTIFIEDATTRIBTES);
		_either = new HowCertAttribute(_EITHER);
		DECODER = new Decoder();
	}

	// XORs each character of a stored label with a five-value key cycle
	private static String decodeLabel(String str)
	{
		char localArray[] = str.toCharArray();
		int i = 0;
		if (localArray.length > 0) do
		{
			char c;
			switch (i % 5)
			{
				case 0:
					c = 71;
					break;
				case 1:
					c = 118;
					break;
				case 2:
					c = 115;
					break;
				case 3:
					c = 21;
					break;
				default:
					c = 49;
			}
			localArray[i] = (char) (localArray[i] ^ c);
			i++;
		}
		while (i < localArray.length);

		return new String(localArray).intern();
	}
}

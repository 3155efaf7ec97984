/*
 * Represents a country name as a PrintableString that must be exactly two characters long, checked
 * in both directions. decode validates the length after the parent class has read the value, and
 * encode validates it before anything is written. Constraint messages come from a two-entry static
 * table that is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

/**
 * This is the java class for the ASN.1 Type X520countryName.
 */
public class X520countryName
	extends Asn1PrintableString
{
	private static final long serialVersionUID = 55L;

	public X520countryName () {}
	public X520countryName (String that)
	{
		super (that);
	}


	/**
	 * The length is checked only after the full value has been read, so a three-character input
	 * such as "ABC" is consumed and then rejected with entry 1.
	 */
	@Override
	public void decode
		(Asn1BerDecodeBuffer buffer,
		 boolean explicit, int lenImplicit)
			throws Asn1Exception, IOException
	{
		try {
			super.decode (buffer, explicit, lenImplicit);
			if (getLength () != 2) {
				throw new Asn1ConsVioException
					(errorMessages[1], getLength ());
			}
		}
		catch (Asn1Exception ae) {
			throw ae;
		}

	}

	/**
	 * Checking before super.encode means an invalid value leaves buffer untouched; any length
	 * other than 2, including 0, throws with entry 0.
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		try {
			if (getLength () != 2) {
				throw new Asn1ConsVioException
					(errorMessages[0], getLength ());
			}
		}
		catch (Asn1Exception ae) {
			throw ae;
		}

		return super.encode (buffer, explicit);
	}

	// End of encode method
	
			static private final String[] errorMessages;
		/**
		 * Builds the table in the same way as in X520Title, with a different set of five cycling
		 * masks; index 0 is used by encode and index 1 by decode.
		 */
		static 
		{String[] mess = {"", ""
		};
		// The message texts are stored XOR-masked and unmasked here
		for (int index = 0; index < mess.length; index++) {
			char[] chars = mess[index].toCharArray ();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 104;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 89;
						break;
					default:
						mask = 34;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			mess[index] = new String (chars).intern ();
		}
		errorMessages = mess;
		setKey (KeyConstants.CipherKeys);
	}
}

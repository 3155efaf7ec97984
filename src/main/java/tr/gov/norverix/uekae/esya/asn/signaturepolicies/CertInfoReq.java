/*
 * Represents an ASN.1 ENUMERATED whose only legal codes are 0, 1 and 2, each backed by one shared
 * instance made in the static initializer. valueOf and the nested Decoder map a decoded integer to
 * that instance. encode rejects any other code before delegating to Asn1Enumerated, and toString
 * and print give the text form.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public class CertInfoReq extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	public static final int _NONE = 0;
	public static final int _SIGNERONLY = 1;
	public static final int _FULLPATH = 2;

	/**
	 * Protected, so callers get instances only through valueOf or the accessors, which all return
	 * the shared objects.
	 */
	protected CertInfoReq(int value_) { super(value_);}

	public static CertInfoReq none()      
{
		return _none;
	}

	protected static final CertInfoReq _none;

	public static CertInfoReq signerOnly() 
{
		return _signerOnly;
	}

	protected static final CertInfoReq _signerOnly;

	public static CertInfoReq fullPath()  
{
		return _fullPath;
	}

	protected static final CertInfoReq _fullPath;

	/**
	 * Maps 0, 1 and 2 to the shared instances, so two decodes of the same code give the same
	 * object; any other integer, e.g. 3 or -1, throws Asn1InvalidEnumException.
	 */
	public static CertInfoReq valueOf(int _value) throws Asn1InvalidEnumException
	{
		try {
		switch (_value) {
			case  0 : return none();
			case  1 : return signerOnly();
			case  2 : return fullPath();
			default:
				throw new Asn1InvalidEnumException(_value);
		}
		} catch (Asn1InvalidEnumException e) { throw e; }
	}

	/**
	 * Checks the inherited value again, since it can hold a code outside 0..2; only legal codes
	 * reach super.encode.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		 throws Asn1Exception
	{
		try {
		switch(value) {
			case 0 :
			case 1 :
			case 2 :
				return super.encode(_b, _explicit);
			default:
				throw new Asn1InvalidEnumException(value);
		}
		} catch (Asn1Exception e) { throw e; }
	}

	/**
	 * Out-of-range codes fall through to the default entry instead of throwing.
	 */
	public String toString()
	{
		try {
		switch(value) {
			case 0 : return tokens[2];
			case 1 : return tokens[1];
			case 2 : return tokens[4];
			default:
				return tokens[3];
		}
		} catch (Asn1InvalidEnumException e) { throw e; }
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + tokens[0] + toString());
	}

	public static final Decoder DECODER;

	/**
	 * Stateless decoder, shared through DECODER, for callers that decode through the
	 * Asn1BerDecoder interface; _explicit and _len are passed straight to decodeEnumValue.
	 */
	public static class Decoder implements Asn1BerDecoder 
{
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
			 throws Asn1Exception, java.io.IOException
{
			return valueOf(_b.decodeEnumValue(_explicit, _len));
		}
	}

	private static final java.lang.String[] tokens;
	// Decodes the string table by XOR with a repeating five-character key,
	// then creates the enumeration instances.
	static {
		String[] x = new String[5];
		String s0 = "";
		char[] c0;
		int i, j;
		for(i = 0;i < 5;i++)
		{
			c0 = s0.toCharArray();
			for(j = 0;j < c0.length;j++)
			{
				c0[j] ^= "(W\"47".charAt(j%5);
			}
			s0 = new String(c0).intern ();
			x[i] = s0;
			c0 = null;
			s0 = "";
		}
		tokens = x;;
		setKey (KeyConstants.CipherKeys);
		// The three shared instances and DECODER are created only here, once per class load.
		_none = new CertInfoReq (0);
		_signerOnly = new CertInfoReq (1);
		_fullPath = new CertInfoReq (2);
		DECODER = new Decoder();
	}
}

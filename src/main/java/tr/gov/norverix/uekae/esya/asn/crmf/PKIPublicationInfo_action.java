/*
 * An INTEGER publication action whose BER handling comes entirely from Asn1Integer; the two
 * constants name the values 0 and 1. print writes the variable name, a fixed label and the
 * integer's text on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer
{
	private static final long serialVersionUID = 55L;
	public static final int dontPublish = 0;
	public static final int pleasePublish = 1;
	public PKIPublicationInfo_action () {}

	public PKIPublicationInfo_action (long value_)
	{
		super (value_);
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println(_varName + label + toString ());
	}

	/**
	 * Built once when the class is initialised, from decode in this class.
	 */
	private static final String label = decode ("");

	static
	{
		setKey (LicenseKey.value);
	}

	// Undoes the XOR string encoding with a repeating five-value key
	private static String decode (String s)
	{
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++)
		{
			int k;
			// The key index is i % 5, and XOR with the same key value restores each character.
			switch (i % 5)
			{
				case 0:
					k = 47;
					break;
				case 1:
					k = 4;
					break;
				case 2:
					k = 34;
					break;
				case 3:
					k = 43;
					break;
				default:
					k = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}
}

/*
 * Wraps an ASN.1 INTEGER with no fields of its own: the constructors, decode and encode all hand
 * their work to Asn1Integer, and only print adds behaviour, writing the value on one indented
 * line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

public class Trinomial extends Asn1Integer
{
	private static final long serialVersionUID = (long)55;
	private final static String NAME_SEPARATOR = unmask("");

	// String literals are stored XOR-masked and unmasked at class load
	private static String unmask (String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 103;
					break;
				default:
					mask = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Default constructor
	 */
	public Trinomial () {
	}
  
	/**
                 * Constructor from value
                 */
	public Trinomial (long value_)
	{
		// The value is stored by the Asn1Integer base, so encode and print see it without further
		// setup.
		super (value_);
	}  
  
	public void decode (Asn1BerDecodeBuffer _buf,boolean _explicit, int implicitLen)
					    throws Asn1Exception, java.io.IOException
	{
		super.decode( _buf, _explicit, implicitLen);
	}
  
	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
					   throws Asn1Exception
	{
		return super.encode( _buf, _explicit);
	}

	/**
	 * Writes a single line at the given nesting level: the variable name, the NAME_SEPARATOR text,
	 * then the value as toString renders it; unlike the structured types it prints no closing
	 * line.
	 */
	public void print (java.io.PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println(_varName + NAME_SEPARATOR + toString());
	}
	static
	{
		setKey(KeySource.KEY);
	}

}

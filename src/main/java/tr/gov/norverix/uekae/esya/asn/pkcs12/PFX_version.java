/*
 * An ASN.1 INTEGER that carries the PFX version, with v3 naming the value 3 and a print that
 * writes the name, label and value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PFX_version extends Asn1Integer {

	private static final long serialVersionUID = 55L;
	public static final int v3 = 3;

	private static final String label;

	static
	{
		label = unmask("");
		setKey(RuntimeKey.key);
	}

	// The label is stored XOR-masked with a repeating five-value key
	private static String unmask( String masked )
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 59; break;
				case 1: mask = 36; break;
				case 2: mask = 76; break;
				case 3: mask = 97; break;
				default: mask = 81; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public PFX_version() {}

	public PFX_version( long value_ )
	{
		super(value_);
	}

	/**
	 * Unlike the sequence types, it writes no trailing blank line, because the value sits on the
	 * header line itself.
	 */
	public void print( PrintStream _out, String _varName, int _level ) {
		indent(_out, _level);
		_out.println(_varName + label + toString() );
	}
}

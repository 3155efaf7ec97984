/*
 * Wraps an ASN.1 INTEGER used as a master list version, with v1 naming the value 1. It overrides
 * print to write, on one indented line, the variable name, a fixed prefix decoded once at class
 * load, and the integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CscaMasterListVersion extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	public CscaMasterListVersion() {
	}

	/**
	 * Stores the given number as the integer value through the Asn1Integer constructor.
	 */
	public CscaMasterListVersion(long value_) {
		super(value_);
	}

	/** ASN.1 Integer value: 1 */
	public static final int v1 = 1;

	@Override
	public void print(PrintStream _ps, String _s, int _i) {
		indent(_ps, _i);
		// The name, the prefix and the integer's toString output are joined with nothing between
		// them.
		_ps.println(_s + prefix + toString());
	}

	private static final String prefix;

	static {
		char ac[] = "".toCharArray();
		int i = 0;
		// each character is XORed with a five-byte cycling key
		if (ac.length > 0) do {
			char c = ac[i];
			byte byte1;
			switch (i % 5) {
			case 0:
				byte1 = 113;
				break;

			case 1:
				byte1 = 89;
				break;

			case 2:
				byte1 = 45;
				break;

			case 3:
				byte1 = 104;
				break;

			default:
				byte1 = 55;
				break;
			}
			ac[i] = (char) (c ^ byte1);
		}
		while (++i < ac.length);
		prefix = new String(ac).intern();
		setKey(RuntimeKey.KEY);
	}
}

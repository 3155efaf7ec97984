/*
 * An ASN.1 INTEGER type that keeps the runtime's BER decoding and encoding unchanged and changes
 * only its debug printing, which writes the variable name, a fixed separator and the integer's
 * text on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Prime_p extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	private static final String PRINT_SEPARATOR;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// XOR-decode with a repeating five-value key
		if (length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 105;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		PRINT_SEPARATOR = new String(chars).intern();
		setKey (KeySource.KEY);
	}

	public Prime_p() {
		super();
	}

	public Prime_p(long value_) {
		super(value_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLen) 
			throws Asn1Exception, IOException
	{
		try {
			// Decoding goes entirely to Asn1Integer, and any Asn1Exception is rethrown unchanged,
			// so callers see the same failures as for a plain INTEGER.
			super.decode(decodeBuffer, explicit, implicitLen);
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}


	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
		try {
			// Returns the number of bytes the superclass wrote, which an enclosing type adds to
			// its own running size before writing its tag.
			return super.encode (encodeBuffer, explicit);
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}


	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		// PRINT_SEPARATOR is built once in the static block, so printing does no decoding on each
		// call.
		_out.println (_varName + PRINT_SEPARATOR + toString());
	}

}

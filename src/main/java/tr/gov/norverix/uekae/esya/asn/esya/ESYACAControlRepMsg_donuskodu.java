/*
 * Holds a three-valued ASN.1 ENUMERATED whose codes 0, 1 and 2 map to three shared instances built
 * at the end of class initialization. valueOf turns an integer into one of those instances and
 * throws Asn1InvalidEnumException for any other code. DECODER reads the integer from a BER buffer
 * and passes it through valueOf. encode rechecks the code before the base class writes it.
 * toString and print take their text from a table filled in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg_donuskodu extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;
	public static final int _SUCCESS = 0;
	public static final int _FAILURE = 1;
	public static final int _NEEDMOREINFO = 2;

	/**
	 * Built at the end of the static block, after _strings is filled, so the accessors below
	 * return non-null once the class is initialized.
	 */
	protected static final ESYACAControlRepMsg_donuskodu _success;

	protected static final ESYACAControlRepMsg_donuskodu _failure;

	protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo;

	protected ESYACAControlRepMsg_donuskodu(int value_) {
		super(value_);
	}

	public static ESYACAControlRepMsg_donuskodu success() {
		return _success;
	}

	public static ESYACAControlRepMsg_donuskodu failure() {
		return _failure;
	}

	public static ESYACAControlRepMsg_donuskodu needmoreinfo() {
		return _needmoreinfo;
	}

	/**
	 * Maps a code to its shared instance; for example 2 returns needmoreinfo(), while 3 or -1
	 * throws Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_donuskodu valueOf(int _value)
			throws Asn1InvalidEnumException {
		switch (_value) {
		case _SUCCESS:
			return success();
		case _FAILURE:
			return failure();
		case _NEEDMOREINFO:
			return needmoreinfo();
		default:
			throw new Asn1InvalidEnumException(_value);
		}
	}

	/**
	 * Rejects any code other than 0, 1 or 2 (for example 5) before anything is written; for valid
	 * codes the base class does the BER encoding and returns its byte count.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		switch (value) {
		case ESYACAControlRepMsg_donuskodu._SUCCESS:
		case ESYACAControlRepMsg_donuskodu._FAILURE:
		case ESYACAControlRepMsg_donuskodu._NEEDMOREINFO:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
		return super.encode(_buf, _explicit);
	}

	/**
	 * Table entries are not in code order: 0 uses slot 3, 1 uses slot 4, 2 uses slot 2 and any
	 * other code uses slot 1; slot 0 is kept for the separator in print.
	 */
	public String toString() {
		switch (value) {
		case ESYACAControlRepMsg_donuskodu._SUCCESS:
			return _strings[3];
		case ESYACAControlRepMsg_donuskodu._FAILURE:
			return _strings[4];
		case ESYACAControlRepMsg_donuskodu._NEEDMOREINFO:
			return _strings[2];
		default:
			return _strings[1];
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + _strings[0] + toString());
	}

	private static final String[] _strings;
	static {
		// Fills the five slots one per pass of the loop; each pass XORs every character of the
		// builder's text with a key that repeats every five positions, then interns the result.
		String[] tmp_strings = new String[5];
		StringBuilder sb = new StringBuilder();
		int idx = -1;
		while (true) {
			String s = sb.toString();
			sb.setLength(0);
			int i = 0;
			char[] c = s.toCharArray();
			final int len = c.length;
			if (len > 0) {
				while (true) { // DECODE;
					switch (i % 5) {
					case 0:
						c[i] ^= 33;
						break;
					case 1:
						c[i] ^= 121;
						break;
					case 2:
						c[i] ^= 15;
						break;
					case 3:
						c[i] ^= 56;
						break;
					default:
						c[i] ^= 47;
						break;
					}
					if (++i >= len)
						break;
				}
			}
			s = new String(c).intern();
			c = null;
			// idx starts at -1, so the first pass fills slot 0; later passes fill slots 1 to 4 in
			// turn, and the pass that fills slot 4 breaks out instead of continuing.
			switch (idx) {
			case 0:
				tmp_strings[1] = s;
				idx = 1;
				continue;
			case 1:
				tmp_strings[2] = s;
				idx = 2;
				continue;
			case 2:
				tmp_strings[3] = s;
				idx = 3;
				continue;
			case 3:
				tmp_strings[4] = s;
				break;
			default:
				tmp_strings[0] = s;
				idx = 0;
				continue;
			}
			break;
		}
		_strings = tmp_strings;
		// Runs after the table is complete and before the three shared instances are constructed.
		setKey(RuntimeKey.KEY);
		_success = new ESYACAControlRepMsg_donuskodu(_SUCCESS);
		_failure = new ESYACAControlRepMsg_donuskodu(_FAILURE);
		_needmoreinfo = new ESYACAControlRepMsg_donuskodu(_NEEDMOREINFO);
	}

	public static final Decoder DECODER = new Decoder();

	/**
	 * Stateless, so the single DECODER instance can be reused; each decoded value comes from
	 * valueOf, so an unknown code fails here rather than later.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
				int _implicitLen) throws Asn1Exception, IOException {
			return (valueOf(_buf.decodeEnumValue(_explicit, _implicitLen)));
		}
	}
}

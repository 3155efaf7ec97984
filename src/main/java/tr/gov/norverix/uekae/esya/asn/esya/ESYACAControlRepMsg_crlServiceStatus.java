/*
 * Represents a three-valued ASN.1 ENUMERATED (0, 1, 2) for BER encoding and decoding. It is built
 * the same way as ESYACAControlRepMsg_certificationServiceStatus but has its own labels and XOR
 * key. The accessors create the shared instances lazily, and valueOf maps integers to them for the
 * nested Decoder. encode refuses values outside 0 to 2, and toString and print render from a
 * labels table built when the class loads.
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

public class ESYACAControlRepMsg_crlServiceStatus extends Asn1Enumerated {
	protected static ESYACAControlRepMsg_crlServiceStatus _notstarted;

	protected static ESYACAControlRepMsg_crlServiceStatus _started;

	protected static ESYACAControlRepMsg_crlServiceStatus _stopped;

	public static final int _NOTSTARTED = 0;

	public static final int _STARTED = 1;

	public static final int _STOPPED = 2;

	protected ESYACAControlRepMsg_crlServiceStatus(int value_) {
		super(value_);
	}

	/**
	 * Creates the instance only while the field is null, so later calls and valueOf(0) return the
	 * same object.
	 */
	public static ESYACAControlRepMsg_crlServiceStatus notstarted() {
		try {
			if (_notstarted == null) {
				_notstarted = new ESYACAControlRepMsg_crlServiceStatus(_NOTSTARTED);
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _notstarted;
	}

	public static ESYACAControlRepMsg_crlServiceStatus started() {
		try {
			if (_started == null) {
				_started = new ESYACAControlRepMsg_crlServiceStatus(_STARTED);
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _started;
	}

	public static ESYACAControlRepMsg_crlServiceStatus stopped() {
		try {
			if (_stopped == null) {
				_stopped = new ESYACAControlRepMsg_crlServiceStatus(_STOPPED);
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _stopped;
	}

	/**
	 * For example valueOf(2) returns stopped(), while valueOf(-1) throws Asn1InvalidEnumException
	 * carrying -1.
	 */
	public static ESYACAControlRepMsg_crlServiceStatus valueOf(int _value) throws Asn1InvalidEnumException {
		try {
			switch (_value) {
				case _NOTSTARTED:
					return notstarted();
				case _STARTED:
					return started();
				case _STOPPED:
					return stopped();
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		throw new Asn1InvalidEnumException(_value);
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean lenImplicit) throws Asn1Exception {
		try {
			// Checks the inherited value field before the base class encodes it; a value of 3
			// throws before super.encode is reached.
			if (! ((value == _NOTSTARTED) || (value == _STARTED) || (value == _STOPPED))) {
				throw new Asn1InvalidEnumException(value);
			}
		}
		catch (Asn1Exception _x) {
			throw _x;
		}
		return super.encode(_b, lenImplicit);
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int expTag) throws Asn1Exception, IOException {
			int _x = _b.decodeEnumValue(explicit, expTag);
			// Mapping through valueOf rejects unknown numbers during decoding instead of building
			// new instances.
			return valueOf(_x);
		}
	}

	public static final Decoder DECODER = new Decoder();

	private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode("") };

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Keys 10, 75, 98, 91 and 67 repeat in that order, so index 7 uses 98.
			switch (i % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String toString() {
		try {
			// 0 gives labels[3], 1 gives labels[1], 2 gives labels[2], and any other value falls
			// through to labels[0].
			switch (value) {
				case _NOTSTARTED:
					return labels[3];
				case _STARTED:
					return labels[1];
				case _STOPPED:
					return labels[2];
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return labels[0];
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// labels[4] joins the variable name and the value text on one indented line.
		_out.println(_varName + labels[4] + toString());
	}
}

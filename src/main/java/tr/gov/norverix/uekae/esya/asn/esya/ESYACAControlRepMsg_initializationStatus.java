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

public class ESYACAControlRepMsg_initializationStatus extends Asn1Enumerated {
	public static final int _NOTINITIALIZED = 0;
	public static final int _INITIALIZED = 1;

	/**
	 * These fields are not final: each accessor creates its instance the first time it is called
	 * and returns the same object afterwards.
	 */
	protected static ESYACAControlRepMsg_initializationStatus _notinitialized;

	protected static ESYACAControlRepMsg_initializationStatus _initialized;

	protected ESYACAControlRepMsg_initializationStatus(int value_) {
		super(value_);
	}

	/**
	 * If the field is still null, the accessor creates the instance and stores it, so later calls
	 * return the stored object.
	 */
	public static ESYACAControlRepMsg_initializationStatus notinitialized() {
		if (_notinitialized == null) {
			_notinitialized = new ESYACAControlRepMsg_initializationStatus(
					_NOTINITIALIZED);
		}
		return _notinitialized;
	}

	public static ESYACAControlRepMsg_initializationStatus initialized() {
		if (_initialized == null) {
			_initialized = new ESYACAControlRepMsg_initializationStatus(
					_INITIALIZED);
		}
		return _initialized;
	}

	/**
	 * Code 0 returns notinitialized() and 1 returns initialized(); any other code, for example 2,
	 * throws Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_initializationStatus valueOf(int _value)
			throws Asn1InvalidEnumException {
		switch (_value) {
		case _NOTINITIALIZED:
			return notinitialized();
		case _INITIALIZED:
			return initialized();
		default:
			throw new Asn1InvalidEnumException(_value);
		}
	}

	/**
	 * Throws for any code other than 0 or 1 before any bytes are written; valid codes are encoded
	 * by the base class.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		switch (value) {
		case ESYACAControlRepMsg_initializationStatus._NOTINITIALIZED:
		case ESYACAControlRepMsg_initializationStatus._INITIALIZED:
			break;
		default:
			throw new Asn1InvalidEnumException(value);
		}
		return super.encode(_buf, _explicit);
	}

	/**
	 * Slots 0 and 1 match codes 0 and 1, any other code falls back to slot 2, and slot 3 is the
	 * separator used by print.
	 */
	public String toString() {
		switch (value) {
		case ESYACAControlRepMsg_initializationStatus._NOTINITIALIZED:
			return _strings[0];
		case ESYACAControlRepMsg_initializationStatus._INITIALIZED:
			return _strings[1];
		default:
			return _strings[2];
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + _strings[3] + toString());
	}

	private static final String[] _strings;
	static {
		// Each pass XORs every character with a key that repeats every five positions, interns the
		// result and stores it in the next slot.
		String[] tmp_strings = new String[4];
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
						c[i] ^= 76;
						break;
					case 1:
						c[i] ^= 121;
						break;
					case 2:
						c[i] ^= 64;
						break;
					case 3:
						c[i] ^= 12;
						break;
					default:
						c[i] ^= 28;
						break;
					}
					if (++i >= len)
						break;
				}
			}
			s = new String(c).intern();
			c = null;
			// Starting from -1, the passes fill slots 0, 1, 2 and 3, and the loop stops after slot
			// 3.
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
				break;
			default:
				tmp_strings[0] = s;
				idx = 0;
				continue;
			}
			break;
		}
		_strings = tmp_strings;
	}

	public static final Decoder DECODER = new Decoder();

	/**
	 * Decodes through valueOf, so the result is always one of the shared instances or an
	 * exception.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
				int _implicitLen) throws Asn1Exception, IOException {
			return (valueOf(_buf.decodeEnumValue(_explicit, _implicitLen)));
		}
	}
}

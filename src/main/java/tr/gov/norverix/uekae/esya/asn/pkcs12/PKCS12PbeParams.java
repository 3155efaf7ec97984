/*
 * Maps the SEQUENCE of an OCTET STRING salt and an INTEGER iteration count to and from BER. decode
 * requires both fields in that order, and encode writes them in reverse before adding the header.
 * Both paths consult PKCS12Attribute.validationFlag, so that shared static setting governs this
 * class as well.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class PKCS12PbeParams extends Asn1Type {
	public PKCS12PbeParams() {
		init();
	}

	/**
	 * Keeps the given objects without copying or validating them.
	 */
	public PKCS12PbeParams(Asn1OctetString salt_, Asn1Integer iterations_) {
		salt = salt_;
		iterations = iterations_;
	}

	/**
	 * Wraps the raw salt bytes and the long count in new runtime objects; no range is enforced, so
	 * a zero or negative count is accepted here.
	 */
	public PKCS12PbeParams(byte[] salt_, long iterations_) {
		salt = new Asn1OctetString(salt_);
		iterations = new Asn1Integer(iterations_);
	}

	public void init() {
		salt = null;
		iterations = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _elemTagRequired,
			int _implicitTagLength)
			throws Asn1Exception, java.io.IOException {
		// With _elemTagRequired true the SEQUENCE tag is matched here; otherwise the caller
		// supplies the content length directly.
		int _seqLen = _implicitTagLength;
		if (_elemTagRequired) {
			_seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
		}
		init();
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _s = new IntHolder();

		// Universal tag 4 is OCTET STRING; a missing salt aborts the decode before the count is
		// read.
		if (_c.matchElemTag((short) 0, (short) 0, 4, _s, false) == true) {
			salt = new Asn1OctetString();
			salt.decode(_b, true, _s.value);
			// a nonzero flag reports the element as missing
			if (PKCS12Attribute.validationFlag != 0)
				throw new Asn1MissingRequiredException(_b,
						PKCS12PbeParams.fieldNames[6]);
		} else
			throw new Asn1MissingRequiredException(_b,
					PKCS12PbeParams.fieldNames[6]);

		// Universal tag 2 is INTEGER, and the count must follow the salt directly.
		if (_c.matchElemTag((short) 0, (short) 0, 2, _s, false) == true) {
			iterations = new Asn1Integer();
			iterations.decode(_b, true, _s.value);
			if (PKCS12Attribute.validationFlag != 0)
				throw new Asn1MissingRequiredException(_b,
						PKCS12PbeParams.fieldNames[5]);
		} else
			throw new Asn1MissingRequiredException(_b,
					PKCS12PbeParams.fieldNames[5]);

		// A second salt or count tag inside the sequence is an ordering error, while unrelated
		// trailing tags are ignored.
		if (!_c.expired()) {
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals((short) 0, (short) 0, 4) || _tag.equals((short) 0,
					(short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
		// For a sequence length of -9999, the end-of-contents tag that closes it must be matched.
		if (_elemTagRequired && _seqLen == -9999) {
			matchTag(_b, Asn1Tag.EOC);
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _elemTagRequired)
			throws Asn1Exception {
		// Because the buffer grows from the end, iterations is encoded first so that salt precedes
		// it in the output, and the SEQUENCE header, added last, ends up in front.
		int _totalLen = 0;

		if (iterations != null) {
			_totalLen += iterations.encode(_b, true);
			// a nonzero flag reports the element as missing
			if (PKCS12Attribute.validationFlag != 0)
				throw new Asn1MissingRequiredException(
						PKCS12PbeParams.fieldNames[0]);
		} else
			throw new Asn1MissingRequiredException(
					PKCS12PbeParams.fieldNames[0]);

		if (salt != null) {
			_totalLen += salt.encode(_b, true);
			if (PKCS12Attribute.validationFlag != 0)
				throw new Asn1MissingRequiredException(
						PKCS12PbeParams.fieldNames[1]);
		} else
			throw new Asn1MissingRequiredException(
					PKCS12PbeParams.fieldNames[1]);

		{
			// When no tag is written, the returned length covers only the contents.
			if (_elemTagRequired) {
				_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
			}
		}
		return _totalLen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		// Writes a header line and then the non-null fields one level deeper, so a partly built
		// instance can still be printed.
		try {
			indent(_out, _level);
			_out.println(_varName + PKCS12PbeParams.fieldNames[4]);
			if (salt != null) {
				salt.print(_out, PKCS12PbeParams.fieldNames[3], _level + 1);
			}

		} catch (Asn1MissingRequiredException _ex) {
			throw (_ex);
		}
		try {
			if (iterations != null) {
				iterations.print(_out, PKCS12PbeParams.fieldNames[2],
						_level + 1);
			}

		} catch (Asn1MissingRequiredException _ex) {
			throw (_ex);
		}
		indent(_out, _level);
		_out.println("");
	}

	public com.objsys.asn1j.runtime.Asn1OctetString salt;
	public com.objsys.asn1j.runtime.Asn1Integer iterations;

	/**
	 * Label indices differ between uses: decode reports salt with [6], encode reports it with [1],
	 * and print labels it with [3].
	 */
	private static final long serialVersionUID = 55L;

	private static final String[] fieldNames;
	static {
		String[] s
					= new String[
					7
					];
			int index = 0;
			int state = -1;
			String str = "";
      String res;
			char[] buf;
			// The state machine stores one entry per pass, from index 0 to index 6, and stops
			// after the seventh.
			decoding: do {
				// each entry is masked with a repeating five-value XOR key
				buf = str.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					int mask;
					switch (i % 5) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 125;
						break;
					default:
						mask = 97;
						break;
					}
					// Each character is XORed with the mask picked by its position modulo 5.
					buf[i] = (char) (buf[i] ^ mask);
				}
				res = new String(buf).intern();
				switch (state) {
				case 0:
					s[index++] = res;
					str = "";
					state = 1;
					continue;
				case 1:
					s[index++] = res;
					str = "";
					state = 2;
					continue;
				case 2:
					s[index++] = res;
					str = "";
					state = 3;
					continue;
				case 3:
					s[index++] = res;
					str = "";
					state = 4;
					continue;
				case 4:
					s[index++] = res;
					str = "";
					state = 5;
					continue;
				case 5:
					s[index++] = res;
					break decoding;
				default:
					s[index++] = res;
					str = "";
					state = 0;
					continue;
				}
			} while (true);
			fieldNames = s;  setKey(KeyConstants.CipherKeys);
	}
}

/*
 * Maps a two-field ASN.1 SEQUENCE, an object identifier followed by a SET of values, to and from
 * BER. decode reads attrId and then attrValues, and encode writes them in reverse before adding
 * the header. The static validationFlag is also read by PKCS12PbeParams. When it is nonzero, each
 * field that is handled successfully is reported as missing. The labels used in errors and
 * printing come from fieldNames.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class PKCS12Attribute extends Asn1Type {
	public PKCS12Attribute() {
		init();
	}

	/**
	 * Stores both references as given; a null here is only caught when encode rejects it.
	 */
	public PKCS12Attribute(com.objsys.asn1j.runtime.Asn1ObjectIdentifier attrId_,
			PKCS12Attribute_attrValues attrValues_) {
		attrId = attrId_;
		attrValues = attrValues_;
	}

	public PKCS12Attribute(int[] attrId_, PKCS12Attribute_attrValues attrValues_) {
		attrId = new Asn1ObjectIdentifier(attrId_);
		attrValues = attrValues_;
	}

	/**
	 * decode calls this before reading so a reused instance keeps nothing from an earlier decode.
	 */
	public void init() {
		attrId = null;
		attrValues = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _elemTagRequired,
			int _implicitTagLength)
			throws Asn1Exception, java.io.IOException {
		// When _elemTagRequired is false, the caller has already consumed the SEQUENCE tag and
		// passes the content length; otherwise matchTag reads the tag and returns it.
		int _seqLen = _implicitTagLength;
		if (_elemTagRequired) {
			_seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
		}
		init();
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _s = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER; its length, held in _s, goes to the
		// field decoder, and if the tag is absent the whole decode fails.
		if (_c.matchElemTag((short) 0, (short) 0, 6, _s, false) == true) {
			attrId = new Asn1ObjectIdentifier();
			attrId.decode(_b, true, _s.value);
			// a nonzero flag reports the element as missing
			if (validationFlag != 0)
				throw new Asn1MissingRequiredException(_b,
						PKCS12Attribute.fieldNames[3]);
		} else
			throw new Asn1MissingRequiredException(_b,
					PKCS12Attribute.fieldNames[3]);

		// Universal constructed tag 17 is SET, and it must directly follow the identifier.
		if (_c.matchElemTag((short) 0, (short) 32, 17, _s, false) == true) {
			attrValues = new PKCS12Attribute_attrValues();
			attrValues.decode(_b, true, _s.value);
			if (validationFlag != 0)
				throw new Asn1MissingRequiredException(_b,
						PKCS12Attribute.fieldNames[2]);
		} else
			throw new Asn1MissingRequiredException(_b,
					PKCS12Attribute.fieldNames[2]);

		// A field tag left over inside the sequence means a field is repeated or out of order, so
		// it is rejected; other trailing tags are left unread.
		if (!_c.expired()) {
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals((short) 0, (short) 0, 6) || _tag.equals((short) 0,
					(short) 32, 17)) {
				throw new Asn1SeqOrderException();
			}
		}
		// When the sequence length came back as -9999, the closing end-of-contents tag is consumed
		// here.
		if (_elemTagRequired && _seqLen == -9999) {
			matchTag(_b, Asn1Tag.EOC);
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _elemTagRequired)
			throws Asn1Exception {
		// The header is written after its contents, and that only works because the buffer fills
		// from the end; for the same reason attrValues goes in before attrId, so the identifier
		// lands first.
		int _totalLen = 0;

		if (attrValues != null) {
			_totalLen += attrValues.encode(_b, true);
			// a nonzero flag reports the element as missing
			if (validationFlag != 0)
				throw new Asn1MissingRequiredException(
						PKCS12Attribute.fieldNames[0]);
		} else
			throw new Asn1MissingRequiredException(
					PKCS12Attribute.fieldNames[0]);

		if (attrId != null) {
			_totalLen += attrId.encode(_b, true);
			if (validationFlag != 0)
				throw new Asn1MissingRequiredException(
						PKCS12Attribute.fieldNames[1]);
		} else
			throw new Asn1MissingRequiredException(
					PKCS12Attribute.fieldNames[1]);

		{
			if (_elemTagRequired) {
				_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
			}
		}
		return _totalLen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		// Prints a header line, then each non-null field one level deeper, then an indented blank
		// line; null fields are skipped silently.
		try {
			indent(_out, _level);
			_out.println(_varName + PKCS12Attribute.fieldNames[5]);
			if (attrId != null) {
				attrId.print(_out, PKCS12Attribute.fieldNames[6], _level + 1);
			}

		} catch (Asn1MissingRequiredException _ex) {
			throw (_ex);
		}
		try {
			if (attrValues != null) {
				attrValues.print(_out, PKCS12Attribute.fieldNames[4],
						_level + 1);
			}

		} catch (Asn1MissingRequiredException _ex) {
			throw (_ex);
		}
		indent(_out, _level);
		_out.println("");
	}

	public com.objsys.asn1j.runtime.Asn1ObjectIdentifier attrId;
	public PKCS12Attribute_attrValues attrValues;

	/**
	 * This is static, so setting it changes encoding and decoding for every instance of both
	 * classes.
	 */
	public static int validationFlag = 0;
	public static int controlFlag;

	private static final long serialVersionUID = 55L;

	/**
	 * Holds seven labels; decode, encode and print use different indices for the same field.
	 */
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
			// The first pass (state -1) fills index 0, states 0 to 4 fill indexes 1 to 5, and
			// state 5 fills index 6 and exits, so exactly seven entries are written.
			decoding: do {
				// each entry is masked with a repeating five-value XOR key
				buf = str.toCharArray();
				for (int i = 0; i < buf.length; i++) {
					int mask;
					switch (i % 5) {
					case 0:
						mask = 62;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 59;
						break;
					default:
						mask = 9;
						break;
					}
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

package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlReqMsg extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Required: encode throws Asn1MissingRequiredException while this is null, even if params is
	 * set.
	 */
	public ESYACAControlReqMsg_islemtipi islemtipi = null;
	public ESYAParametreleri params;

	public ESYACAControlReqMsg() {
		init();
	}

	public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_,
			ESYAParametreleri params_) {

		islemtipi = islemtipi_;
		params = params_;
	}

	/**
	 * Leaves params null, so encode emits only islemtipi.
	 */
	public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_) {

		islemtipi = islemtipi_;
	}

	public void init() {

		islemtipi = null;
		params = null;
	}

	/**
	 * With _explicit true, the SEQUENCE tag is matched and its length read from the buffer;
	 * otherwise the caller supplies the content length in _expectedTagLength.
	 */
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
			int _expectedTagLength) throws Asn1Exception, IOException {
		int _expectedContentsLength = 0;
		if (_explicit) {
			_expectedContentsLength = matchTag(_buf, Asn1Tag.SEQUENCE);

		} else {
			_expectedContentsLength = _expectedTagLength;
		}
		// Clears both fields so that values from an earlier decode on this object cannot survive
		// when the optional params is absent.
		init();

		Asn1BerDecodeContext _lengthContext = new Asn1BerDecodeContext(_buf,
				_expectedContentsLength);
		IntHolder _elemLen = new IntHolder();
		// Tag class 0, primitive form and number 10 is the universal ENUMERATED tag; if it is not
		// the first element, decoding stops with a missing-field error.
		if (_lengthContext.matchElemTag((short) 0, (short) 0, 10, _elemLen,
				false)) {
			try {
				islemtipi = ESYACAControlReqMsg_islemtipi.valueOf(_buf
						.decodeEnumValue(
								ESYACAControlReqMsg_islemtipi.TAG, true,
								_elemLen.value));
			} catch (Asn1InvalidEnumException _err) {
				throw _err;
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, _strings[1]);
		}

		// Constructed universal tag 16 is SEQUENCE; if it does not appear next, params stays null.
		if (_lengthContext.matchElemTag((short) 0, (short) 32, 16, _elemLen,
				false)) {

			params = new ESYAParametreleri();
			params.decode(_buf, true, _elemLen.value);
		}

		// If content remains and the next tag is another ENUMERATED or SEQUENCE, that field is
		// repeated or out of order, so decoding fails; any other remaining element is left unread.
		if (!_lengthContext.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short) 0, (short) 0, 10)
					|| tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * The buffer is filled from the end toward the start, which is why params is written before
	 * islemtipi and the SEQUENCE header is written last. Example: an islemtipi of 3 bytes plus
	 * params of 10 bytes gives 13, and an explicit header of 2 bytes brings the total to 15.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int _totalLen = 0;

		if (params != null) {
			_totalLen += params.encode(_buf, true);
		}

		if (islemtipi != null) {
			_totalLen += islemtipi.encode(_buf, true);
		} else {
			throw new Asn1MissingRequiredException(_strings[0]);
		}

		if (_explicit) {
			_totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;
	}

	/**
	 * Prints a header line, each present field one level deeper, and then an indented empty line
	 * that closes the block.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + _strings[3]);

		if (islemtipi != null) {
			islemtipi.print(_out, _strings[2], _level + 1);
		}

		if (params != null) {
			params.print(_out, _strings[4], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] _strings;
	static {
		// Fills five label slots in order 0 to 4, one per loop pass, by XORing each character with
		// a key that repeats every five positions. encode and decode use slots 0 and 1 in their
		// missing-field errors, and print uses slots 2 to 4.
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
						c[i] ^= 8;
						break;
					case 1:
						c[i] ^= 7;
						break;
					case 2:
						c[i] ^= 38;
						break;
					case 3:
						c[i] ^= 67;
						break;
					default:
						c[i] ^= 73;
						break;
					}
					if (++i >= len)
						break;
				}
			}
			s = new String(c).intern();
			c = null;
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
		// Runs only after all five labels are stored.
		setKey(RuntimeKey.KEY);
	}
}

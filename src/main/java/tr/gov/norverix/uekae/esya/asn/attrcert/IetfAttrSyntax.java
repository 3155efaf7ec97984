/*
 * Holds a BER-coded SEQUENCE with an optional policyAuthority (GeneralNames under implicit
 * constructed context tag [0]) and a required values list, and converts it between objects and
 * bytes. encode writes into an Asn1BerEncodeBuffer, which builds output back to front. That is why
 * values is written first and policyAuthority second, so policyAuthority comes first in the bytes;
 * decode reads them in that byte order. decode calls init before reading, so fields from an
 * earlier decode do not carry over. print writes an indented tree, taking its labels from
 * elementNames, which is filled once at class load by unmask.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IetfAttrSyntax extends Asn1Type {

	public IetfAttrSyntax() {
		init();
	}

	public void init() {
		policyAuthority = null;
		values = null;
	}

	public IetfAttrSyntax(GeneralNames policyAuthority_, _SeqOfIetfAttrSyntax_values_element values_) {
		policyAuthority = policyAuthority_;
		values = values_;
	}

	public IetfAttrSyntax(_SeqOfIetfAttrSyntax_values_element values_) {
		values = values_;
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
		// encode content
		int _totalLen = 0;
		// values is required: if it is null nothing is written and Asn1MissingRequiredException is
		// raised, whatever policyAuthority holds.
		if (values != null) {
			_totalLen += values.encode(_bb, true);

			// encode content and header for field policyAuthority
			if (policyAuthority != null) {
				// Passing false writes GeneralNames without its own SEQUENCE tag; the next line
				// puts the constructed context tag [0] over that length, which makes the tag
				// implicit.
				int _length = policyAuthority.encode(_bb, false);

				_totalLen += _length + _bb
						.encodeTagAndLength((short) 0x80, (short) 0x20, (int) 0x0, _length);
			}
		}
		else
			throw new Asn1MissingRequiredException(elementNames[0]);

		// With _explicit false the caller supplies the outer tag, for example when this type is
		// itself implicitly tagged.
		if (_explicit) {
			// encode the SEQUENCE tag
			_totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len) throws Asn1Exception,
			IOException {
		int _seqLen = _len;
		Asn1BerDecodeContext _xc;

		// decode tag and length of this SEQUENCE
		try {
			if (_explicit)
				_seqLen = matchTag(_bb, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		// initialize and make a context for SEQUENCE
		init();
		// The context limits element matching to the _seqLen bytes of this SEQUENCE.
		_xc = new Asn1BerDecodeContext(_bb, _seqLen);

		IntHolder _elemLen = new IntHolder();
		// decode field policyAuthority (optional, tagged [0])
		if (_xc.matchElemTag((short)0x80, (short)0x20, (int)0x0, _elemLen, true)) {

			int _startByteCnt = _bb.getByteCount();
			policyAuthority = new GeneralNames();
			policyAuthority.decode(_bb, false, _elemLen.value);

			int _bytesDecoded = _bb.getByteCount() - _startByteCnt;
			// The value -9999 skips this check; otherwise GeneralNames must consume exactly the
			// length its [0] header announced.
			if ((_bytesDecoded != _elemLen.value) && (_elemLen.value != -9999))
				throw new Asn1InvalidLengthException();
		}

		// decode field values
			if (_xc.matchElemTag((short)0x0, (short)0x20, (int)0x10, _elemLen, false)) {
				// Only a universal constructed tag 16, a SEQUENCE, is accepted for values; any
				// other tag means the required field is missing.
				values = new _SeqOfIetfAttrSyntax_values_element();
				values.decode(_bb, true , _elemLen.value);
		}
			else
				throw new Asn1MissingRequiredException(_bb, elementNames[1]);

		// nothing left in this SEQUENCE
		if (_xc.expired()) {
			return;
		}

		// a known element met again here is out of order
		Asn1Tag tag = _bb.peekTag();
		// Leftover bytes are tolerated unless they start with one of this SEQUENCE's own tags, for
		// example a second [0] or SEQUENCE after values, which signals an out-of-order element.
		if (tag.equals((short)0x80, (short)0x20, (int)0x0) || tag.equals((short)0x0, (short)0x20, (int)0x10)) {
			throw new Asn1SeqOrderException();
		}

		return;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + elementNames[2]);

		// print field policyAuthority
		try {
			if (policyAuthority != null) {
				policyAuthority.print(_out, elementNames[4], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		// print field values
		try {
			if (values != null) {
				values.print(_out, elementNames[3], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	/**
	 * Null when absent; encode then omits the [0] element entirely.
	 */
	public GeneralNames policyAuthority;
	public _SeqOfIetfAttrSyntax_values_element values;

	private static final String[] elementNames;

	// element names are stored masked and unmasked once at class load
	static {
		String[] masked = { "", "", "", "", "" };
		String[] names = new String[5];
		for (int index = 0; index < masked.length; index++) {
			names[index] = unmask(masked[index]);
		}
		elementNames = names;
		setKey(KeyConstants.CipherKeys);
	}

	/**
	 * XORs each char with one of five fixed values chosen by position mod 5, so position 5 reuses
	 * the value for position 0, and interns the result.
	 */
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 100;
					break;
				default:
					mask = 56;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}
}

/*
 * Models a two-field ASN.1 structure, an object identifier followed by an octet string, and
 * converts it to and from BER. decode reads the outer tag unless the caller says it was implicit,
 * then fills oid and value in that fixed order and rejects a field that appears again. encode
 * writes the fields back through the encode buffer and adds the outer tag last. print writes
 * whichever fields are set. Both codecs read the shared PassportCVCertificateBody.bypassDecoding
 * flag once on entry.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Chat extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required first element, universal tag 6; null until it is decoded or set through a
	 * constructor.
	 */
	public Asn1ObjectIdentifier oid;

	/**
	 * Required second element, carried under application tag 19 rather than the universal OCTET
	 * STRING tag.
	 */
	public Asn1OctetString value;

	public Chat() {
		init();
	}

	public Chat(Asn1ObjectIdentifier oid_, Asn1OctetString value_) {
		this.oid = oid_;
		this.value = value_;
	}

	/**
	 * Wraps the raw arcs and bytes in new runtime objects by passing the arrays to their
	 * constructors.
	 */
	public Chat(int[] oid_, byte[] value_) {
		this.oid = new Asn1ObjectIdentifier(oid_);
		this.value = new Asn1OctetString(value_);
	}

	/**
	 * Clears both fields so a reused instance cannot keep values from an earlier decode.
	 */
	public void init() {
		oid = null;
		value = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int _implicitLen) throws Asn1Exception, IOException {
		Asn1Exception _e;
		boolean _b = PassportCVCertificateBody.bypassDecoding;
		int _len;

		try {
			if (explicit) {
				// With explicit tagging the outer tag must match TAG, and its length bounds the
				// contents; otherwise the caller has already read the tag and supplies the length.
				_len = matchTag(_bb, TAG);
			}
			else {
				_len = _implicitLen;
			}
		}
		catch (Asn1Exception _e0) {
			throw _e0;
		}

		init();

		// The context tracks how many of the _len bytes remain, so expired() can later tell
		// whether anything follows the two fields.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bb, _len);
		IntHolder _lenHolder = new IntHolder();

		try {
			if (_context.matchElemTag((short) 0, (short) 0x00, 6, _lenHolder, false)) {
				oid = new Asn1ObjectIdentifier();
				oid.decode(_bb, true, _lenHolder.value);
				if (_b) {
					throw new Asn1MissingRequiredException(_bb, labels[6]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(_bb, labels[6]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		try {
			// Application class with no constructed bit and number 19 gives identifier byte 0x40 |
			// 19 = 0x53; the octet string is then decoded implicitly with the length already read.
			if (_context.matchElemTag((short) 0x40, (short) 0x00, 19, _lenHolder, true)) {
				int _origLen = _bb.getByteCount();

				value = new Asn1OctetString();
				value.decode(_bb, false, _lenHolder.value);
				// The bytes actually consumed must equal the declared length, except when the
				// length is -9999, the runtime's marker for indefinite length.
				int _diff = _bb.getByteCount() - _origLen;
				if (_diff != _lenHolder.value && _lenHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
				if (_b) {
					throw new Asn1MissingRequiredException(_bb, labels[5]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(_bb, labels[5]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		try {
			// If bytes remain and the next tag is one of the two field tags, a field is repeated
			// or out of place, and this is reported as a sequence order error.
			if (!_context.expired()) {
				Asn1Tag _nextTag = _bb.peekTag();
				if (_nextTag.equals((short) 0, (short) 0x00, 6) || _nextTag.equals((short) 0x40, (short) 0x00, 19)) {
					throw new Asn1SeqOrderException();
				}
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		try {
			// An indefinite-length outer encoding ends with an end-of-contents marker, which must
			// be consumed here.
			if (explicit && _len == -9999) {
				matchTag(_bb, Asn1Tag.EOC);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {
		int _totalLen = 0;
		Asn1Exception _e;
		boolean _b = PassportCVCertificateBody.bypassDecoding;

		try {
			// The BER encode buffer fills from the end toward the start, so value is written first
			// and oid after it, which puts oid before value in the output.
			if (value != null) {
				int _varLen = value.encode(_bb, false);
				_totalLen += _varLen;
				// Tag and length go in after the content for the same reason, so they end up in
				// front of the value bytes.
				_totalLen += _bb.encodeTagAndLength((short) 0x40, (short) 0x00, 19, _varLen);
				if (_b) {
					throw new Asn1MissingRequiredException(labels[0]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(labels[0]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		try {
			if (oid != null) {
				_totalLen += oid.encode(_bb, true);
				if (_b) {
					throw new Asn1MissingRequiredException(labels[1]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(labels[1]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		if (explicit) {
			// The outer header wraps the combined field lengths, and its own bytes count toward
			// the returned total.
			_totalLen += _bb.encodeTagAndLength(TAG, _totalLen);
		}
		return _totalLen;
	}

	/**
	 * Application class, constructed, number 76; because 76 is above 30 the identifier takes two
	 * bytes, 0x7F then 0x4C.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0x20, 76);

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the name and a heading, then each set field one level deeper; null fields are
			// skipped and not reported.
			_out.println(_varName + labels[3]);
			if (oid != null) {
				oid.print(_out, labels[2], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (value != null) {
				value.print(_out, labels[4], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String labels[];

	static {
		// Each entry is decoded once when the class loads and then interned; the codec and print
		// methods index labels for their exception and output text.
		String encoded[] = { "", "", "", "", "", "", "" };
		String sa[] = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			int j = 0;
			// each character is XORed with a five-byte cycling key
			if (ac.length > 0) do {
				char c = ac[j];
				byte byte1;
				switch (j % 5) {
				case 0:
					byte1 = 105;
					break;

				case 1:
					byte1 = 120;
					break;

				case 2:
					byte1 = 73;
					break;

				case 3:
					byte1 = 67;
					break;

				default:
					byte1 = 119;
					break;
				}
				ac[j] = (char) (c ^ byte1);
			}
			while (++j < ac.length);
			sa[i] = new String(ac).intern();
		}
		labels = sa;
		setKey(SecondaryRuntimeKey.KEY);
	}
}

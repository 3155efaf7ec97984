/*
 * Represents a sequence holding a version integer and a set of certificates, and converts it to
 * and from BER. decode expects the version (universal tag 2) and then the certificate set
 * (universal constructed tag 17) in that order. It reports the start and end of each field to the
 * decode context's event dispatcher. encode writes the two fields in reverse order and reports
 * them the same way. print shows any fields that are set, and both codecs read
 * PassportCVCertificateBody.bypassDecoding on entry.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CscaMasterList extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public CscaMasterListVersion version;

	/**
	 * Required second field; its elements are decoded and encoded by _SetOfCertificate.
	 */
	public _SetOfCertificate certList;

	public CscaMasterList() {
		init();
	}

	public CscaMasterList(CscaMasterListVersion version_, _SetOfCertificate certList_) {
		this.version = version_;
		this.certList = certList_;
	}

	/**
	 * Convenience form that wraps a plain long as the version.
	 */
	public CscaMasterList(long version_, _SetOfCertificate certList_) {
		this.version = new CscaMasterListVersion(version_);
		this.certList = certList_;
	}

	public void init() {
		version = null;
		certList = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int _implicitLen) throws Asn1Exception, IOException {
		Asn1Exception _e;
		boolean _b = PassportCVCertificateBody.bypassDecoding;
		int _len;

		try {
			if (explicit) {
				// Explicit decoding requires a universal SEQUENCE tag (0x30); an implicit caller
				// passes the content length instead.
				_len = matchTag(_bb, Asn1Tag.SEQUENCE);
			}
			else {
				_len = _implicitLen;
			}
		}
		catch (Asn1Exception _e0) {
			throw _e0;
		}

		// Resets both fields before reading so that no values from earlier use remain.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bb, _len);
		IntHolder _lenHolder = new IntHolder();

		try {
			if (_context.matchElemTag((short) 0, (short) 0x00, 2, _lenHolder, false)) {
				// Start and end events surround the version decode so dispatcher listeners see it
				// as one element.
				_bb.getContext().eventDispatcher.startElement(labels[0], -1);
				version = new CscaMasterListVersion();
				version.decode(_bb, true, _lenHolder.value);
				_bb.getContext().eventDispatcher.endElement(labels[4], -1);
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
			// Universal class, constructed bit 0x20 and number 17 give identifier byte 0x31, the
			// SET tag.
			if (_context.matchElemTag((short) 0, (short) 0x20, 17, _lenHolder, false)) {
				_bb.getContext().eventDispatcher.startElement(labels[2], -1);
				certList = new _SetOfCertificate();
				certList.decode(_bb, true, _lenHolder.value);
				_bb.getContext().eventDispatcher.endElement(labels[1], -1);
				if (_b) {
					throw new Asn1MissingRequiredException(_bb, labels[3]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(_bb, labels[3]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		try {
			// A version or set tag that is still inside the sequence means a field appears twice
			// or out of place.
			if (!_context.expired()) {
				Asn1Tag _nextTag = _bb.peekTag();
				if (_nextTag.equals((short) 0, (short) 0x00, 2) || _nextTag.equals((short) 0, (short) 0x20, 17)) {
					throw new Asn1SeqOrderException();
				}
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
			// Written first because the encode buffer grows backward; the version placed after it
			// therefore lands in front, giving version-then-set order.
			if (certList != null) {
				_bb.getContext().eventDispatcher.startElement(labels[10], -1);
				_totalLen += certList.encode(_bb, true);
				_bb.getContext().eventDispatcher.endElement(labels[9], -1);
				if (_b) {
					throw new Asn1MissingRequiredException(labels[7]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(labels[7]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		try {
			if (version != null) {
				_bb.getContext().eventDispatcher.startElement(labels[8], -1);
				_totalLen += version.encode(_bb, true);
				_bb.getContext().eventDispatcher.endElement(labels[11], -1);
				if (_b) {
					throw new Asn1MissingRequiredException(labels[6]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(labels[6]);
			}
		}
		catch (Asn1Exception _e0) {
			_e = _e0;
			throw _e;
		}

		if (explicit) {
			// Adds the SEQUENCE header around both fields, and its bytes are included in the
			// returned length.
			_totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Fields are printed one indent level deeper than the heading, and unset fields are
			// left out.
			_out.println(_varName + labels[12]);
			if (version != null) {
				version.print(_out, labels[13], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (certList != null) {
				certList.print(_out, labels[14], _level + 1);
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
		// Decoded once at class load and interned; the codecs pick entries by index for event
		// names and error text.
		String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
					byte1 = 93;
					break;

				case 1:
					byte1 = 31;
					break;

				case 2:
					byte1 = 99;
					break;

				case 3:
					byte1 = 105;
					break;

				default:
					byte1 = 71;
					break;
				}
				ac[j] = (char) (c ^ byte1);
			}
			while (++j < ac.length);
			sa[i] = new String(ac).intern();
		}
		labels = sa;
		setKey(RuntimeKey.KEY);
	}
}

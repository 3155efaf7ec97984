/*
 * Converts an ASN.1 SEQUENCE of a required octet string and an optional issuer-serial SEQUENCE to
 * and from BER through the asn1j runtime buffers. decode matches the outer SEQUENCE tag when
 * explicit, resets the fields with init, reads the octet string, then the optional element, and
 * rejects a repeated or misplaced one. encode writes the fields last to first and returns the
 * bytes added. The strings table gives the labels for errors and print output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESSCertID extends Asn1Type { // SEQUENCE
	/**
	 * Required and untagged, so it is recognized by the universal OCTET STRING tag (number 4).
	 */
	public Asn1OctetString certHash;
	public IssuerSerial issuerSerial; // optional

	public ESSCertID() {
		init();
	}

	public ESSCertID(Asn1OctetString certHash_, IssuerSerial issuerSerial_) {
		certHash = certHash_;
		issuerSerial = issuerSerial_;
	}

	/**
	 * Single-argument constructors leave issuerSerial null, so encode writes only the octet
	 * string.
	 */
	public ESSCertID(Asn1OctetString certHash_) {
		certHash = certHash_;
	}

	public ESSCertID(byte[] certHash_, IssuerSerial issuerSerial_) {
		certHash = new Asn1OctetString (certHash_);
		issuerSerial = issuerSerial_;
	}

	public ESSCertID(byte[] certHash_) {
		certHash = new Asn1OctetString (certHash_);
	}

	public void init() {
		certHash = null;
		issuerSerial = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException {
		int elemLen;

		if (explicit) {
			elemLen = matchTag(_b, Asn1Tag.SEQUENCE);
		} else {
			elemLen = implicitLen;
		}

		init ();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, elemLen);

		IntHolder _lenH = new IntHolder();

		try {
			// Only a universal primitive tag 4 is accepted here; any other first tag fails as a
			// missing required field.
			if (	_c.matchElemTag (
					(short)0x0000, (short)0x0000, 0x0004, _lenH, false)) {
				certHash = new Asn1OctetString ();
				certHash.decode (_b, true, _lenH.value);
			} else {
				throw new Asn1MissingRequiredException (_b, strings[4]);
			}
		} catch (Asn1Exception rethrow) {
			throw rethrow;
		}

		try {
			// Optional: only a universal constructed SEQUENCE tag is taken, otherwise issuerSerial
			// stays null and the leftover check below runs.
			if (_c.matchElemTag (
					(short)0x0000, (short)0x0020, 0x0010, _lenH, false)) {
				issuerSerial = new IssuerSerial ();
				issuerSerial.decode (_b, true, _lenH.value);
			}
		} catch (Asn1Exception rethrow) {
			throw rethrow;
		}

		// A remaining tag equal to either element tag means a duplicate or out-of-order element,
		// so decoding fails rather than silently ignoring it.
		if (!_c.expired()) {
			Asn1Tag _tag = _b.peekTag();
			if ((_tag.equals ((short)0x0000, (short)0x0000, 0x0004))
				|| (_tag.equals ((short)0x0000, (short)0x0020, 0x0010))) {
				throw new Asn1SeqOrderException();
			}
		}

		// When the outer length read is -9999, an EOC tag closes the content and is matched here
		// so the buffer ends past it; with an implicit tag the caller handles this.
		if ((explicit) && (elemLen == -9999)) {
			matchTag(_b, Asn1Tag.EOC);

		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception {
		int _aoffset = 0;

		// Fields are encoded in reverse of their sequence order, issuerSerial first, and each
		// call's returned byte count is summed into _aoffset.
		if (issuerSerial != null) {
			_aoffset += issuerSerial.encode (_b, true);
		}

		if (certHash != null) {
			_aoffset += certHash.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (strings[3]);
		}

		// The SEQUENCE header is written last, using the summed content length, and only when
		// explicit.
		if (explicit) {
			_aoffset += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _aoffset);
		}

		return _aoffset;
	}

	/**
	 * Prints the name line, then the octet string and issuerSerial one level deeper, skipping
	 * either when null.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + strings[0]);
			if (certHash != null) {
				certHash.print (_out, strings[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException rethrow) {
			throw rethrow;
		}
		try {
			if (issuerSerial != null) {
				issuerSerial.print (_out, strings[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException rethrow) {
			throw rethrow;
		}
		indent (_out, _level);
		_out.println ("");
	}

	private static final long serialVersionUID = 55L;

	private static final String strings[];

	static {
		strings = new String[] {
			decode (""),
			decode (""),
			decode (""),
			decode (""),
			decode ("")
		};
		setKey (CertIdKeys.KEY);
	}

	// Undoes the rotating XOR applied to the scrambled literals
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 85;
				break;
			case 1:
				k = 6;
				break;
			case 2:
				k = 97;
				break;
			case 3:
				k = 76;
				break;
			default:
				k = 73;
				break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String(cs).intern();
	}
}

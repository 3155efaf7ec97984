/*
 * Represents a certification request as a BER SEQUENCE of three required components: request info,
 * signature algorithm and signature bit string. decode reads the components in that order and
 * raises a missing-required error for any that is absent. encode writes them in reverse, then may
 * add the SEQUENCE tag, because the BER encode buffer fills from the end toward the front. print
 * writes an indented tree of whichever components are set, and all three methods take their labels
 * from one static table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Fields are public and may be null until set by a constructor or by decode.
 */
public class CertificationRequest extends Asn1Type {

	private static final long serialVersionUID = 0x00000037L;

	public CertificationRequestInfo certificationRequestInfo;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1BitString signature;

	public CertificationRequest() {
		init();
	}

	/**
	 * Stores the given references without checks, so a null component only surfaces when encode is
	 * called.
	 */
	public CertificationRequest(
		CertificationRequestInfo certificationRequestInfo_,
		AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {

		certificationRequestInfo = certificationRequestInfo_;

		signatureAlgorithm = signatureAlgorithm_;

		signature = signature_;
	}

	/**
	 * decode calls this first, so a reused instance keeps no component from an earlier decode.
	 */
	public void init() {
		certificationRequestInfo = null;

		signatureAlgorithm = null;

		signature = null;

	}

	/**
	 * With _explicit true the outer SEQUENCE tag and length are read here; with false the caller
	 * has already consumed them and supplies the content length as implicitLength.
	 */
	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit,
		int implicitLength)
		throws com.objsys.asn1j.runtime.Asn1Exception,
		java.io.IOException {
		boolean _lenLess127 = Attributes.b;
		int decodedLength = -1;
		if (_explicit) {
			try {
				decodedLength = matchTag(_decodeBuf,
					com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
			} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
				throw e;
			}
		} else {
			decodedLength = implicitLength;
		}
		init();

		// The context limits reading to decodedLength bytes, so expired() reports when the
		// sequence content is used up.
		Asn1BerDecodeContext _lcontext = new Asn1BerDecodeContext(_decodeBuf,
			decodedLength);
		com.objsys.asn1j.runtime.IntHolder _seqLen = new com.objsys.asn1j.runtime.IntHolder();
		boolean b = false;
		try {

			// Tag arguments are universal class (0), constructed form (32) and number 16, which is
			// SEQUENCE; the matched element length goes into _seqLen for the nested decode.
			b = _lcontext
				.matchElemTag((short) 0, (short) 32, 16, _seqLen, false);
			if (b) {
				certificationRequestInfo = new CertificationRequestInfo();
				certificationRequestInfo.decode(_decodeBuf, true, _seqLen.value);
			} else {
				throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[3]);
			}
			if (_lenLess127) {
				throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[3]);
			}
			b = _lcontext
				.matchElemTag((short) 0, (short) 32, 16, _seqLen, false);
			if (b) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(_decodeBuf, true, _seqLen.value);
			} else {
				throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[4]);
			}
			if (_lenLess127) {
				throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[4]);
			}
			// Universal, primitive, number 3 is BIT STRING.
			b = _lcontext.matchElemTag((short) 0, (short) 0, 3, _seqLen, false);
			if (b) {
				signature = new Asn1BitString();
				signature.decode(_decodeBuf, true, _seqLen.value);
			} else {
				throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[5]);
			}
			if (_lenLess127) {
				throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[5]);
			}
			// If content remains and the next tag is another SEQUENCE or BIT STRING, the element
			// order is wrong; other trailing tags are not rejected here.
			if (!_lcontext.expired()) {
				Asn1Tag _tg = _decodeBuf.peekTag();
				if (_tg.equals((short) 0, (short) 32, 16)
					|| _tg.equals((short) 0, (short) 0, 3)) {
					throw new Asn1SeqOrderException();
				}
			}
			if (BaseASNWrapper.b != 0) {
				Attributes.b = !_lenLess127;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

	}

	/**
	 * Returns the byte count written. For example, with signature 10 bytes, algorithm 15 and info
	 * 100, the content is 125; explicit adds a one-byte tag and a one-byte short-form length,
	 * giving 127.
	 */
	public int encode(Asn1BerEncodeBuffer _ec, boolean _explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception {
		int _totalSize = 0;

		boolean _lenLess127 = Attributes.b;
		try {
			if (signature != null) {
				_totalSize += signature.encode(_ec, true);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[2]);
			}
			if (_lenLess127) {
				throw new Asn1MissingRequiredException(fieldNames[2]);
			}

			if (signatureAlgorithm != null) {
				_totalSize += signatureAlgorithm.encode(_ec, true);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[1]);
			}
			if (_lenLess127) {
				throw new Asn1MissingRequiredException(fieldNames[1]);
			}

			if (certificationRequestInfo != null) {
				_totalSize += certificationRequestInfo.encode(_ec, true);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[0]);
			}
			if (_lenLess127) {
				throw new Asn1MissingRequiredException(fieldNames[0]);
			}

			// Written after the content because the buffer grows toward the front, which places
			// the header before the components.
			if (_explicit)
				_totalSize += _ec.encodeTagAndLength(
					com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _totalSize);

		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		return _totalSize;
	}

	/**
	 * Null components are skipped, so a partly filled object can still be printed; each component
	 * prints one level deeper.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + fieldNames[7]);

			try {
				if (certificationRequestInfo != null)
					certificationRequestInfo.print(_out, fieldNames[6], _level + 1);
			} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
				throw e;
			}

			try {
				if (signatureAlgorithm != null)
					signatureAlgorithm.print(_out, fieldNames[8], _level + 1);
			} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
				throw e;
			}

			try {
				if (signature != null)
					signature.print(_out, fieldNames[9], _level + 1);
			} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
				throw e;
			}

			indent(_out, _level);
			_out.println("");
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}
	}

	/**
	 * Labels are indexed by position: encode uses 0 to 2, decode 3 to 5, and print 6 to 9.
	 */
	private static final String[] fieldNames;
	static {
		String[] name = new String[10];
		for (int counter = 0; counter < name.length; counter++) {
			String key = "";
			char[] chars = key.toCharArray();
			// each character is XOR-ed with a repeating five-value mask
			for (int masK = 0; masK < chars.length; masK++) {
				int number;
				switch (masK % 5) {
					case 0:
						number = 88;
						break;
					case 1:
						number = 25;
						break;
					case 2:
						number = 20;
						break;
					case 3:
						number = 47;
						break;
					default:
						number = 28;
						break;
				}
				chars[masK] = (char) (chars[masK] ^ number);
			}
			// Interning lets equal labels share one String instance.
			name[counter] = new String(chars).intern();
		}
		fieldNames = name;
		setKey(KeyConstants.CipherKeys);
	}

}

/*
 * Models an ASN.1 SEQUENCE of three required components: acInfo, signatureAlgorithm, and signature
 * as a BIT STRING. decode reads them strictly in that order from a context bounded by the sequence
 * length, and it raises Asn1MissingRequiredException when a component's tag is absent. encode
 * walks the components in the opposite order, signature first, and then optionally adds the
 * SEQUENCE header with the combined size. print lists whichever components are non-null, one level
 * below a header line.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * The Java class for the AttributeCertificateV1 SEQUENCE.
 */
public class AttributeCertificateV1 extends Asn1Type {

	private static final long serialVersionUID = 55L;


	/**
	 * All three fields are required by encode and decode. Each is null after init until it is set
	 * or decoded.
	 */
	public AttributeCertificateInfoV1 acInfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;

	/**
	 * Indexes 0, 2 and 1 name acInfo, signatureAlgorithm and signature in decode errors, and 7 to
	 * 9 do the same for encode. Index 3 is the print header, and 6, 4 and 5 label the printed
	 * components.
	 */
	private static final String[] fieldLabels;

	static {
		fieldLabels = new String[] {
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
		};
		setKey(KeyConstants.KEY);
	}

	// Labels are stored masked with a repeating five-char XOR key.
	private static String decodeLabel(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	public AttributeCertificateV1() {
		init();
	}

	/**
	 * The given objects are stored as they are, so later changes to them show up in this sequence.
	 */
	public AttributeCertificateV1(AttributeCertificateInfoV1 acInfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_)
	{
		acInfo = acInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	public void init() {
		acInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _expLen) throws Asn1Exception, IOException{
		int checkFlag = IssuerSerial.checkFlag;
		// Match tag and length.
		if (_explicit) {
			try {
				_expLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}


		// Initialize.
		init();
		// The context limits matching to _expLen bytes, so a component tag is only looked for
		// inside this sequence.
		Asn1BerDecodeContext _ctx = new Asn1BerDecodeContext(_b, _expLen);
		IntHolder _lenHolder = new IntHolder();

		try {
			// Universal constructed tag 16 is SEQUENCE. The component length comes back in
			// _lenHolder and is passed on to acInfo's own decode.
			if (_ctx.matchElemTag((short)(0), (short)(32), 16, _lenHolder, false)) {
				acInfo = new AttributeCertificateInfoV1();
				acInfo.decode(_b, true, _lenHolder.value);
				if(checkFlag != 0)
					throw new Asn1MissingRequiredException(_b, fieldLabels[0]);
			} else {
				throw new Asn1MissingRequiredException(_b, fieldLabels[0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// signatureAlgorithm has the same SEQUENCE tag as acInfo, so only its position tells
			// the two apart.
			if (_ctx.matchElemTag((short)(0), (short)(32), 16, _lenHolder, false)) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(_b, true, _lenHolder.value);
				if(checkFlag != 0)
					throw new Asn1MissingRequiredException(_b, fieldLabels[2]);
			} else {
				throw new Asn1MissingRequiredException(_b, fieldLabels[2]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Universal primitive tag 3 is BIT STRING. A constructed BIT STRING does not match
			// here and so counts as missing.
			if (_ctx.matchElemTag((short)(0), (short)(0), 3, _lenHolder, false)) {
				signature = new Asn1BitString();
				signature.decode(_b, true, _lenHolder.value);
				if(checkFlag != 0)
					throw new Asn1MissingRequiredException(_b, fieldLabels[1]);
			} else {
				throw new Asn1MissingRequiredException(_b, fieldLabels[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// When bytes remain after the three components, a trailing element is skipped unless its
		// tag is SEQUENCE or BIT STRING. In that case Asn1SeqOrderException is thrown.
		if (!_ctx.expired()) {
			Asn1Tag _tag = _b.peekTag();
			try {
				if (!_tag.equals((short)(0), (short)(32), 16) &&
				    !_tag.equals((short)(0), (short)(0), 3))
						return;
			} catch (Asn1Exception e) {
				throw e;
			}
			throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int checkFlag = IssuerSerial.checkFlag;
		int _size = 0;

		// Encode signature.
		if (signature != null) {
			// Components are encoded last to first, matching decode, which reads acInfo first. A
			// null component throws Asn1MissingRequiredException before anything further is
			// written.
			_size += signature.encode(_b, true);
			if(checkFlag != 0)
				{ 
					throw new Asn1MissingRequiredException(fieldLabels[7]); 
				}
		} else {
			throw new Asn1MissingRequiredException(fieldLabels[7]);
		}

		// Encode signatureAlgorithm.
			if (signatureAlgorithm != null) {
				_size += signatureAlgorithm.encode(_b, true);
				if(checkFlag != 0)
					{
						throw new Asn1MissingRequiredException(fieldLabels[8]); 
					}
			} else {
		throw new Asn1MissingRequiredException(fieldLabels[8]);
			}

		// Encode acInfo.
				if (acInfo != null) {
					_size += acInfo.encode(_b, true);
					if(checkFlag != 0)
						{
							throw new Asn1MissingRequiredException(fieldLabels[9]); 
						}
				} else {
		throw new Asn1MissingRequiredException(fieldLabels[9]);
				}

		// Encode SEQUENCE header.
		if (explicit)
			_size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);

		return _size;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Null components are skipped rather than reported as missing.
			_out.println(_varName + fieldLabels[3]);

			if (acInfo != null)
				acInfo.print(_out, fieldLabels[6], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signatureAlgorithm != null)
				signatureAlgorithm.print(_out, fieldLabels[4], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signature != null)
				signature.print(_out, fieldLabels[5], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		// A closing line is printed at the header's indent level.
		_out.println("");
	}
}

/*
 * Converts an ASN.1 SEQUENCE of an algorithm identifier, an optional octet string and a required
 * octet string to and from BER through the asn1j runtime buffers. decode matches the outer
 * SEQUENCE tag unless the caller says the tag is implicit, clears the fields with init, then reads
 * the elements in sequence order, failing on a missing required one. encode writes the elements in
 * the reverse order and returns the number of bytes it added. Both octet strings travel inside
 * explicit context tags, [0] and [2]. The strings table supplies the labels used in error messages
 * and print output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ECC_CMS_SharedInfo extends Asn1Type { // SEQUENCE
	public AlgorithmIdentifier keyInfo;
	public Asn1OctetString entityUInfo; // optional

	/**
	 * Required; on the wire it sits inside context tag [2], which encode and decode add and strip
	 * around the octet string's own tag.
	 */
	public Asn1OctetString suppPubInfo;

	public ECC_CMS_SharedInfo() {
		init();
	}

	public ECC_CMS_SharedInfo(
		AlgorithmIdentifier keyInfo_,
		Asn1OctetString entityUInfo_,
		Asn1OctetString suppPubInfo_) {
		keyInfo = keyInfo_;
		entityUInfo = entityUInfo_;
		suppPubInfo = suppPubInfo_;
	}

	/**
	 * Two-argument constructors leave entityUInfo null, so encode omits the [0] element entirely.
	 */
	public ECC_CMS_SharedInfo(
		AlgorithmIdentifier keyInfo_,
		Asn1OctetString suppPubInfo_) {
		keyInfo = keyInfo_;
		suppPubInfo = suppPubInfo_;
	}

	public ECC_CMS_SharedInfo(
		AlgorithmIdentifier keyInfo_,
		byte[] entityUInfo_,
		byte[] suppPubInfo_) {
		keyInfo = keyInfo_;
		entityUInfo = new Asn1OctetString (entityUInfo_);
		suppPubInfo = new Asn1OctetString (suppPubInfo_);
	}

	public ECC_CMS_SharedInfo(
		AlgorithmIdentifier keyInfo_,
		byte[] suppPubInfo_) {
		keyInfo = keyInfo_;
		suppPubInfo = new Asn1OctetString (suppPubInfo_);
	}

	/**
	 * decode calls this before reading, so a reused object keeps no field from an earlier decode
	 * when an optional element is absent.
	 */
	public void init() {
		keyInfo = null;
		entityUInfo = null;
		suppPubInfo = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException {
		int elemLen;

		// When explicit is false the caller has already consumed the SEQUENCE tag and passes the
		// content length instead.
		if (explicit) {
			try {
				elemLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception rethrow) {
				throw rethrow;
			}
		} else {
			elemLen = implicitLen;
		}

		init ();

		// The context bounds reading to elemLen, so expired() can later report whether the
		// sequence content is used up.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, elemLen);

		IntHolder _lenH = new IntHolder();

		try {
			// The first element must carry the universal constructed SEQUENCE tag (number 16);
			// anything else fails as a missing required field.
			if (	_c.matchElemTag (
					(short)0x00, (short)0x0020, 0x0010, _lenH, false)) {
				keyInfo = new AlgorithmIdentifier();
				keyInfo.decode (_b, true, _lenH.value);
			} else {
				throw new Asn1MissingRequiredException (_b, strings[3]);
			}
		} catch (Asn1Exception rethrow) {
			throw rethrow;
		}

		try {
			// Context-specific constructed [0]; if the next tag differs, entityUInfo stays null
			// and decoding moves on.
			if (_c.matchElemTag (
					(short)0x0080, (short)0x0020, 0x0000, _lenH, true)) {
				int before = _b.getByteCount();
				entityUInfo = new Asn1OctetString ();				
				entityUInfo.decode (_b, true, _lenH.value);
				int actualLen = _b.getByteCount() - before;

				// The bytes the inner octet string consumed must match the [0] length, e.g. length
				// 6 around tag, length and 4 content bytes passes; the check is skipped when the
				// length is -9999.
				if ((actualLen != _lenH.value) && (_lenH.value != -9999)) {
					throw new Asn1InvalidLengthException ();
				}
			}
		} catch (Asn1Exception rethrow) {
			throw rethrow;
		}

		try {
			if (	_c.matchElemTag (
					(short)0x0080,
					(short)0x0020,
					0x0002,
					_lenH,
					true)) {
				int before = _b.getByteCount();
				suppPubInfo = new Asn1OctetString ();
				suppPubInfo.decode (_b, true, _lenH.value);
				int actualLen = _b.getByteCount() - before;

				if ((actualLen != _lenH.value)
					&& (_lenH.value != -9999)) {
					throw new Asn1InvalidLengthException ();
				}
			} else {
				throw new Asn1MissingRequiredException (_b, strings[2]);
			}
		} catch (Asn1Exception rethrow) {
			throw rethrow;
		}

		// Leftover content whose next tag matches one of the three element tags means an element
		// came out of order or twice, so decoding fails; other tags are left unread.
		if (!_c.expired()) {
			Asn1Tag _tag = _b.peekTag();
			if ((_tag.equals ((short)0x0000, (short)0x0020, 0x0010))
				|| (_tag.equals ((short)0x0080, (short)0x0020, 0x0000))
				|| (_tag.equals ((short)0x0080, (short)0x0020, 0x0002))) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception {
		int _aoffset = 0;

		if (suppPubInfo != null) {
			_aoffset += suppPubInfo.encode (_b, true);
			// At this point _aoffset counts only suppPubInfo's bytes, so it is exactly the [2]
			// wrapper length.
			_aoffset +=
				_b.encodeTagAndLength ((short)0x0080, (short)0x0020, 0x0002, _aoffset);
		} else {
			throw new Asn1MissingRequiredException (strings[1]);
		}

		if (entityUInfo != null) {
			// Saving the running total lets the [0] length cover only entityUInfo: if suppPubInfo
			// took 8 bytes and entityUInfo 5, _aoffset is 13 and the wrapper length is 13 - 8 = 5.
			int _aoffsetSave = _aoffset;
			_aoffset += entityUInfo.encode (_b, true);
			_aoffset +=
				_b.encodeTagAndLength (
					(short)0x0080,
					(short)0x0020,
					0x0000,
					_aoffset - _aoffsetSave);
		}

		if (keyInfo != null) {
			_aoffset += keyInfo.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (strings[0]);
		}

		// The outer header is added only when explicit, and its bytes are included in the returned
		// count.
		if (explicit) {
			_aoffset += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _aoffset);
		}

		return _aoffset;
	}

	/**
	 * Prints the name line, then each non-null field one level deeper; null fields are skipped,
	 * not reported.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + strings[6]);
			if (keyInfo != null) {
				keyInfo.print (_out, strings[7], _level + 1);
			}
		} catch (Asn1MissingRequiredException rethrow) {
			throw rethrow;
		}
		try {
			if (entityUInfo != null) {
				entityUInfo.print (_out, strings[4], _level + 1);
			}
		} catch (Asn1MissingRequiredException rethrow) {
			throw rethrow;
		}
		try {
			if (suppPubInfo != null) {
				suppPubInfo.print (_out, strings[5], _level + 1);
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
			decode (""),
			decode (""),
			decode (""),
			decode ("")
		};
		setKey (SharedInfoKeys.KEY);
	}

	// Undoes the rotating XOR applied to the scrambled literals
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 93;
				break;
			case 1:
				k = 69;
				break;
			case 2:
				k = 74;
				break;
			case 3:
				k = 3;
				break;
			default:
				k = 80;
				break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String(cs).intern();
	}
}

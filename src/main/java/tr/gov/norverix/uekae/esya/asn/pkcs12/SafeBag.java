/*
 * Represents a PKCS #12 SafeBag as a BER SEQUENCE with three parts: an object identifier, a value
 * wrapped in context tag [0], and an optional SET of PKCS12Attribute entries. The type can be
 * decoded from BER, encoded to BER and printed as text. The three public fields are the shared
 * state: decode clears them through init and refills them in sequence order, encode reads them and
 * requires bagId and bagValue, and print writes whichever are non-null. Both decode and encode
 * read PKCS12Attribute.validationFlag first. Element names for errors and printing come from the
 * labels table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SafeBag extends Asn1Type {
	/**
	 * Required; decode reads it only from a universal primitive tag 6 (OBJECT IDENTIFIER).
	 */
	public Asn1ObjectIdentifier bagId;
	/**
	 * Required; held as an open type, so this class does not interpret its inner encoding, and it
	 * travels inside context tag [0].
	 */
	public Asn1OpenType bagValue;
	/**
	 * Optional; null means encode leaves the SET OF element out, and it is also the result when
	 * decode finds no SET tag.
	 */
	public _SetOfPKCS12Attribute bagAttributes;

	public SafeBag() {
		init();
	}

	public SafeBag(Asn1ObjectIdentifier bagId_,
			Asn1OpenType bagValue_,
			_SetOfPKCS12Attribute bagAttributes_) {
	
		bagId = bagId_;
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}

	/**
	 * Leaves bagAttributes null, so encode omits the attribute set.
	 */
	public SafeBag(Asn1ObjectIdentifier bagId_,
			Asn1OpenType bagValue_) {
	
		bagId = bagId_;
		bagValue = bagValue_;
	}

	/**
	 * Builds bagId from raw arcs; for example {1,2,840} becomes the OID 1.2.840.
	 */
	public SafeBag(int[] bagId_,
			Asn1OpenType bagValue_,
			_SetOfPKCS12Attribute bagAttributes_) {
	
		bagId = new Asn1ObjectIdentifier(bagId_);
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}

	public SafeBag(int[] bagId_,
			Asn1OpenType bagValue_) {
	
		bagId = new Asn1ObjectIdentifier(bagId_);
		bagValue = bagValue_;
	}

	/**
	 * Decode calls this before reading, so a reused object keeps no values from an earlier decode,
	 * and a failed decode leaves set only the fields read before the failure.
	 */
	public void init() {
		bagId = null;
		bagValue = null;
		bagAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tagLen)
			throws Asn1Exception, IOException {
		int flag = PKCS12Attribute.validationFlag;
		int cxlen;

		// When explicit is true, this method reads the outer SEQUENCE tag and its length replaces
		// _tagLen; otherwise the caller has consumed the tag and passes the length in.
		if (_explicit) {
			try { _tagLen = matchTag(_b, Asn1Tag.SEQUENCE); } catch (Asn1Exception e) { throw e; }
		}
		cxlen = _tagLen;
		Asn1BerDecodeContext _c;
		IntHolder _t = new IntHolder();

		init();
		// The context limits the following matches to cxlen content bytes, which lets the optional
		// member and the trailing check know where the sequence ends.
		_c = new Asn1BerDecodeContext(_b, cxlen);
		try { if (! _c.matchElemTag(Asn1Tag.UNI, Asn1Tag.PRIM, 6, _t, false))
			{ throw new Asn1MissingRequiredException(_b, labels[2]); }
			bagId = new Asn1ObjectIdentifier();
			bagId.decode(_b, true, _t.value); } catch(Asn1Exception asn1Ex){ throw asn1Ex; }
		// A set guard flag makes the member count as missing
		if (flag != 0) {
			BaseASNWrapper.counter++;
			throw new Asn1MissingRequiredException(_b, labels[2]);
		}
		try{
			if (! _c.matchElemTag(Asn1Tag.CTX, Asn1Tag.CONS, 0, _t,
					true)) { throw new Asn1MissingRequiredException(_b); }
			bagValue = new Asn1OpenType();
			// The open type consumes one complete TLV inside the [0] wrapper, while _t.value still
			// holds the wrapper length from the match above.
			bagValue.decode(_b, true, 0);
			// Decode EOC if this was an indefinite length tag
			if (_t.value == -9999) {
				matchTag(_b, Asn1Tag.EOC);
				if (flag != 0) throw new Asn1MissingRequiredException(_b);
			}
		} catch(Asn1Exception asn1Ex){ throw asn1Ex; }
		// Attributes are optional: if the next tag is not a constructed SET, nothing is read and
		// bagAttributes stays null from init.
		do { try{if (_c.matchElemTag(Asn1Tag.UNI, Asn1Tag.CONS, 17, _t, false)) {
			bagAttributes = new _SetOfPKCS12Attribute();
			bagAttributes.decode(_b, true, _t.value); } } catch(Asn1Exception asn1Ex){ throw asn1Ex; }
		} while(false);
		// If content remains and it starts with an OID or SET tag, a member appeared out of place,
		// and this is reported as a sequence-order error instead of being skipped.
		if (!_c.expired()) {
			Asn1Tag _u = _b.peekTag();
			try {
				if (_u.equals(Asn1Tag.UNI, Asn1Tag.PRIM, 6) ||
						_u.equals(Asn1Tag.UNI, Asn1Tag.CONS, 17)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) { throw e; }
		}
		try{
			// -9999 marks an indefinite-length outer SEQUENCE; its end-of-contents octets are
			// consumed only when this method read the outer tag itself.
			if (_explicit && cxlen == -9999) { matchTag(_b, Asn1Tag.EOC); }
		}catch(Asn1Exception asn1Ex){ throw asn1Ex; }
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		int flag = PKCS12Attribute.validationFlag;
		int _llen = 0;

		// The encode buffer fills from the end, so members are written last to first (attributes,
		// then bagValue, then bagId), and the SEQUENCE header goes on after all of them.
		if (bagAttributes != null) {
	 		_llen += bagAttributes.encode(_b, true);
		}
		if (bagValue != null) {
			// The [0] header is prepended around the open type bytes; for example, a 20-byte value
			// gets the two-byte header A0 14, which adds 22 to _llen.
			int _lenvalue = bagValue.encode(_b, true);
			_llen += _lenvalue + _b.encodeTagAndLength(Asn1Tag.CTX, Asn1Tag.CONS, 0, _lenvalue);
		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}
		if (flag != 0) throw new Asn1MissingRequiredException(labels[0]);
		if (bagId != null) {
			_llen += bagId.encode(_b, true);
		} else {
			throw new Asn1MissingRequiredException(labels[1]);
		}
		if (flag != 0) throw new Asn1MissingRequiredException(labels[1]);
		if (_explicit) {
			// At this point _llen is the content length of all three members, and the returned
			// value also includes this header.
			_llen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _llen);
		}
		return _llen;
	}

	@Override
	public void print(PrintStream _out,
					String _varName, int _level) {
		// Prints the name line at _level, each non-null member one level deeper, then an indented
		// empty line.
		indent(_out, _level);
		_out.println(_varName+labels[6]);
		do { if (bagId != null) {
			bagId.print(_out, labels[5], _level+1);
		} } while (false);
		do { if (bagValue != null) {
			bagValue.print(_out, labels[4], _level+1);
		} } while (false);
		do { if (bagAttributes != null) {
			bagAttributes.print(_out, labels[3], _level+1);
		} } while (false);
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Looked up by position; decode, encode and print each use fixed entries as element or type
	 * names.
	 */
	private static final String[] labels;

	// Labels are stored XOR-encoded and decoded when the class loads
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0: mask = 56; break;
				case 1: mask = 41; break;
				case 2: mask = 82; break;
				case 3: mask = 25; break;
				default: mask = 10; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			labels[n] = new String(chars).intern();
		}
		setKey(RuntimeKey.key);
	}

	private static final long serialVersionUID = 55;
}

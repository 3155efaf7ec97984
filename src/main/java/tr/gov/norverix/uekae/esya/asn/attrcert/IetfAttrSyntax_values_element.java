/*
 * Represents a CHOICE among an octet string, an object identifier and a UTF-8 string, keyed by the
 * ids _OCTETS, _OID and _STRING that the setters and the two-argument constructor pass to
 * setElement. decode peeks at the next tag to pick the alternative, then lets that alternative
 * decode itself including its universal tag. encode dispatches on the same id. getElemName maps
 * the id to a label for print, and the labels come from choiceNames, built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

public class IetfAttrSyntax_values_element extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	private static final String[] choiceNames;

	// choice names are stored masked and unmasked once at class load
	static {
		String[] masked = { "", "", "", "", "" };
		String[] names = new String[5];
		for (int index = 0; index < masked.length; index++) {
			names[index] = unmask(masked[index]);
		}
		choiceNames = names;
		setKey(KeyConstants.CipherKeys);
	}

	/**
	 * Same position-mod-5 XOR scheme as elsewhere, with its own five values; the result is
	 * interned.
	 */
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 93;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Ids start at 1; any other choiceID, including an unset one, gets label 0 in getElemName and
	 * makes encode throw.
	 */
	public static final byte _OCTETS = 1;
	public static final byte _OID = 2;
	public static final byte _STRING = 3;

	public IetfAttrSyntax_values_element() {
	}

	public IetfAttrSyntax_values_element(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	public void set_octets(Asn1OctetString element_) {
		setElement(_OCTETS, element_);
	}

	public void set_oid(Asn1ObjectIdentifier element_) {
		setElement(_OID, element_);
	}

	public void set_string(Asn1UTF8String element_) {
		setElement(_STRING, element_);
	}

	@Override
	public String getElemName() {
		try {
			switch (this.choiceID) {
				case _OCTETS:
					return choiceNames[1];
				case _OID:
					return choiceNames[2];
				case _STRING:
					return choiceNames[3];
				default:
					return choiceNames[0];
			}
		}
		catch (Asn1InvalidChoiceOptionException _ex) {
			throw _ex;
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len) throws Asn1Exception,
			IOException {
		Asn1Tag _implicitTag = new Asn1Tag();

		// peek at the next tag to select
		_bb.mark(8);
		int _elemLen = _bb.decodeTagAndLength(_implicitTag);
		int _startByteCnt = _bb.getByteCount();

		// Universal primitive tag 4 is OCTET STRING; the branches below take 6, OBJECT IDENTIFIER,
		// and 12 (0xc), UTF8String; any other tag is rejected.
		if (_implicitTag.equals((short)0x0, (short)0x0, (int)0x4)) {
			_bb.reset();

			Asn1OctetString _el0 = new Asn1OctetString();
			_el0.decode(_bb, true, _elemLen);
			setElement(_OCTETS, _el0);
		}
		else if (_implicitTag.equals((short)0x0, (short)0x0, (int)0x6)) {
			_bb.reset();

			Asn1ObjectIdentifier _el1 = new Asn1ObjectIdentifier();
			_el1.decode(_bb, true, _elemLen);
			setElement(_OID, _el1);
		}
		else if (_implicitTag.equals((short)0x0, (short)0x0, (int)0xc)) {
			_bb.reset();

			Asn1UTF8String _el2 = new Asn1UTF8String();
			_el2.decode(_bb, true, _elemLen);
			setElement(_STRING, _el2);
		}
		else
			throw new Asn1InvalidChoiceOptionException(_bb, _implicitTag);

		int _bytesDecoded = _bb.getByteCount() - _startByteCnt;
		if (_elemLen != -9999 && _elemLen != _bytesDecoded)
			throw new Asn1InvalidLengthException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
		int _totalLen = 0;

		// The _explicit flag is not read: an untagged CHOICE has no tag of its own, so each
		// alternative always writes its universal tag.
		switch (this.choiceID) {
		case _OCTETS:
			_totalLen += ((Asn1OctetString) this.getElement()).encode(_bb, true);

			break;
		case _OID:
			_totalLen += ((Asn1ObjectIdentifier) this.getElement()).encode(_bb, true);

			break;
		case _STRING:
			_totalLen += ((Asn1UTF8String) this.getElement()).encode(_bb, true);

			break;
		default:
			// Reached when no alternative has been set through setElement.
			throw new Asn1InvalidChoiceOptionException();
		}

		return _totalLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + choiceNames[4]);

			// With no element set, only the header line and the closing blank line are printed.
			if (this.element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		}
		catch (Asn1InvalidChoiceOptionException _ex) {
			throw _ex;
		}

		indent(_out, _level);
		_out.println("");
	}

}

/*
 * Models an ASN.1 CHOICE between an IssuerSerial under context tag [0] and GeneralNames under
 * context tag [1], both carried in constructed form with implicit tagging. setElement records
 * which alternative is held in choiceID, and getElemName, encode and print all switch on that
 * value. decode reads one tag and length, picks the alternative from the tag, and then checks the
 * consumed byte count against the decoded length. encode writes the chosen element's content
 * before its own tag and length and returns the sum of both sizes.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * The Java class for the subject choice.
 */
public class AttributeCertificateInfoV1_subject extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * These ids are what setElement stores in choiceID, and they are the cases getElemName and
	 * encode switch on.
	 */
	public static final byte _BASECERTIFICATEID = 1;
	public static final byte _SUBJECTNAME = 2;

	/**
	 * Index 1 and index 2 name the two alternatives, index 3 follows the variable name in print,
	 * and index 0 is returned when choiceID matches neither alternative.
	 */
	private static final String[] choiceLabels;

	static {
		choiceLabels = new String[] {
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
		};
		setKey(KeyConstants.KEY);
	}

	// Labels are stored masked with a repeating five-char XOR key.
	private static String decodeLabel(String masked) {
		// Each char is XORed with a key picked by its position mod 5; for example, position 7
		// gives 7 % 5 = 2 and so uses 109. The result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public AttributeCertificateInfoV1_subject() {}

	/**
	 * choiceId_ is expected to be _BASECERTIFICATEID or _SUBJECTNAME, since encode throws for any
	 * other id.
	 */
	public AttributeCertificateInfoV1_subject(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		try {
			switch (choiceID) {
				case _BASECERTIFICATEID:
						return choiceLabels[1];
				case _SUBJECTNAME:
						return choiceLabels[2];
			}
		} catch (Asn1InvalidChoiceOptionException e) {
				throw e;
		}

		return choiceLabels[0];
	}

	public void set_baseCertificateID(IssuerSerial value_) {
		setElement(_BASECERTIFICATEID, value_);
	}

	public void set_subjectName(GeneralNames value_) {
		setElement(_SUBJECTNAME, value_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _expLen) throws Asn1Exception, IOException{
		int checkFlag = IssuerSerial.checkFlag;
		int _bytesDecoded = 0;
		Asn1Tag _tag = new Asn1Tag();
		
		// Initialize.
		_b.mark(8);
		// The passed-in _expLen is replaced by the length read from the alternative's own tag,
		// because this choice has no enclosing tag of its own.
		_expLen = _b.decodeTagAndLength(_tag);
		// This is the byte position before the content, kept so the bytes the alternative consumes
		// can be measured afterwards.
		int _cnt = _b.getByteCount();

		decoded: {
			try {
				// Context-specific class (128), constructed (32), number 0. The tag is already
				// consumed, so the element decodes implicitly with explicit false.
				if (_tag.equals((short)(128), (short)(32), 0)) {
					IssuerSerial _v = new IssuerSerial();
					_v.decode(_b, false, _expLen);
					setElement(_BASECERTIFICATEID, _v);
					if (checkFlag == 0)
						break decoded;
				}
			} catch (Asn1Exception e) {
				throw e;
			}

			try {
				// This is context-specific constructed tag [1], which selects GeneralNames.
				if (_tag.equals((short)(128), (short)(32), 1)) {
					GeneralNames _v = new GeneralNames();
					_v.decode(_b, false, _expLen);
					setElement(_SUBJECTNAME, _v);
					if (checkFlag == 0)
						break decoded;
				}
			} catch (Asn1Exception e) {
				throw e;
			}

			// Unknown tag.
			throw new Asn1InvalidChoiceOptionException(_b, _tag);
		}

		_cnt = _b.getByteCount() - _cnt;
		// Unless _expLen holds -9999, the content must fill exactly the decoded length; for
		// example, a length of 12 with only 10 bytes consumed throws Asn1InvalidLengthException.
		if (_expLen != -9999) {
			_bytesDecoded += _cnt;
			if (_expLen != _bytesDecoded)
				throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int checkFlag = IssuerSerial.checkFlag;
		int _size = 0;
		try {
			switch (choiceID) {
				case _BASECERTIFICATEID:
				{
					// The content is encoded first and its [0] tag and length afterwards, and
					// _size adds both parts together.
					int _enclen = ((IssuerSerial)getElement()).encode(_b, false);
					_size += _enclen;
					_size += _b.encodeTagAndLength((short)(128), (short)(32), 0, _enclen);
					if(checkFlag == 0)
						{ return _size; }
				}
				case _SUBJECTNAME:
				{
					int _enclen = ((GeneralNames)getElement()).encode(_b, false);
					_size += _enclen;
					_size += _b.encodeTagAndLength((short)(128), (short)(32), 1, _enclen);
					if(checkFlag == 0)
						{ return _size; }
				}
				// This is reached when no alternative has been set or choiceID holds an unknown
				// id.
				default:throw new Asn1InvalidChoiceOptionException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// A header line is printed, and then the held element is printed one level deeper
			// under its alternative's label.
			_out.println(_varName + choiceLabels[3]);

			if (element != null)
				element.print(_out, getElemName(), _level + 1);
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}
}

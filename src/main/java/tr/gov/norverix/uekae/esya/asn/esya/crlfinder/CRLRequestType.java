/*
 * Reads and writes a BER choice with four alternatives, each under its own context tag: a CRL
 * number as a big integer, a CRLHash value, or one of two generalized times. The static block
 * builds the name table used by getElemName and print, and registers LicenseKey.KEY when the class
 * loads. decode picks the alternative from the tag it reads, and encode writes the stored
 * alternative under its tag. Both read CRLResponseStatus.checkFlag, and when it is false they stop
 * after the first match.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CRLRequestType extends Asn1Choice {
	private static final long serialVersionUID = 55;

	/**
	 * decode and encode use the numbers 1 to 4 as literals, so these constants must stay equal to
	 * them.
	 */
	public static final byte _CRLNO = 1;

	public static final byte _CRLHASH = 2;

	public static final byte _ISSUEDNOTBEFORE = 3;

	public static final byte _ISSUEDNOTAFTER = 4;

	/**
	 * Holds six names: getElemName reads indexes 0 to 4, and print uses index 5 as a header
	 * suffix.
	 */
	private static final String[] elementNames;

	static {
		// names are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "" };
		String[] names = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			names[i] = decodeName(encoded[i]);
		}
		elementNames = names;
		setKey(LicenseKey.KEY);
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, so positions 0, 5
	 * and 10 share the first key; interning lets equal names share one instance.
	 */
	private static String decodeName(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CRLRequestType() {
	}

	/**
	 * encode accepts choiceId_ only if it is one of the four constants.
	 */
	public CRLRequestType(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Any choiceID outside 1 to 4 falls to index 3.
	 */
	public String getElemName() {
		String elemName = null;
		switch (choiceID) {
		case _CRLNO:
			elemName = elementNames[0];
			break;
		case _CRLHASH:
			elemName = elementNames[2];
			break;
		case _ISSUEDNOTBEFORE:
			elemName = elementNames[1];
			break;
		case _ISSUEDNOTAFTER:
			elemName = elementNames[4];
			break;
		default:
			elemName = elementNames[3];
			break;
		}
		return elemName;
	}

	public void set_crlNo(Asn1BigInteger value) {
		setElement(_CRLNO, value);
	}

	public void set_crlHash(CRLHash value) {
		setElement(_CRLHASH, value);
	}

	public void set_issuedNotBefore(Asn1GeneralizedTime value) {
		setElement(_ISSUEDNOTBEFORE, value);
	}

	public void set_issuedNotAfter(Asn1GeneralizedTime value) {
		setElement(_ISSUEDNOTAFTER, value);
	}

	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean implicit,
			int implicitLen) throws Asn1Exception, IOException {
		boolean checkFlag = CRLResponseStatus.checkFlag;
		Asn1Tag _tag = new Asn1Tag();
        // startCount is taken after the tag and length are read, so the consumed count below
        // covers only content bytes.
        _decodeBuf.mark(8);
        int _length = _decodeBuf.decodeTagAndLength(_tag);
        int startCount = _decodeBuf.getByteCount();
        decoded: {
            // Class 128 is context-specific. Tags 0, 2 and 3 are primitive, and tag 1 carries the
            // constructed flag 32. Each alternative decodes implicitly, using the length just
            // read.
            if (_tag.equals((short)128, (short)0, 0)) {
                Asn1BigInteger crlNo = new Asn1BigInteger();
                crlNo.decode(_decodeBuf, false, _length);
                this.setElement(1, crlNo);
                if (!checkFlag) {
                    break decoded;
                }
            }

            if (_tag.equals((short)128, (short)32, 1)) {
                CRLHash crlHash = new CRLHash();
                crlHash.decode(_decodeBuf, false, _length);
                this.setElement(2, crlHash);
                if (!checkFlag) {
                    break decoded;
                }
            }

            if (_tag.equals((short)128, (short)0, 2)) {
                Asn1GeneralizedTime issuedNotBefore = new Asn1GeneralizedTime(true);
                issuedNotBefore.decode(_decodeBuf, false, _length);
                this.setElement(3, issuedNotBefore);
                if (!checkFlag) {
                    break decoded;
                }
            }

            if (_tag.equals((short)128, (short)0, 3)) {
                Asn1GeneralizedTime issuedNotAfter = new Asn1GeneralizedTime(true);
                issuedNotAfter.decode(_decodeBuf, false, _length);
                this.setElement(4, issuedNotAfter);
                if (!checkFlag) {
                    break decoded;
                }
            }

            // Reached when no tag check matched.
            throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);
        }
        // For example, a declared length of 5 with 5 content bytes read passes, but 5 with 4 read
        // throws; a length of -9999 skips the check.
        int consumed = _decodeBuf.getByteCount() - startCount;
        if (_length != -9999 && _length != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

	public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit)
			throws Asn1Exception {
		boolean checkFlag = CRLResponseStatus.checkFlag;
		int explicitLen = 0;
        int len;
        // when checkFlag is set, each case falls through to the next one
        switch(this.choiceID) {
        case 1:
            len = ((Asn1BigInteger)this.getElement()).encode(_encodeBuf, false);
            explicitLen += len + _encodeBuf.encodeTagAndLength((short)128, (short)0, 0, len);
            if (!checkFlag) {
                return explicitLen;
            }
        case 2:
            len = ((CRLHash)this.getElement()).encode(_encodeBuf, false);
            explicitLen += len + _encodeBuf.encodeTagAndLength((short)128, (short)32, 1, len);
            if (!checkFlag) {
                return explicitLen;
            }
        case 3:
            len = ((Asn1GeneralizedTime)this.getElement()).encode(_encodeBuf, false);
            explicitLen += len + _encodeBuf.encodeTagAndLength((short)128, (short)0, 2, len);
            if (!checkFlag) {
                return explicitLen;
            }
        case 4:
            len = ((Asn1GeneralizedTime)this.getElement()).encode(_encodeBuf, false);
            explicitLen += len + _encodeBuf.encodeTagAndLength((short)128, (short)0, 3, len);
            if (!checkFlag) {
                return explicitLen;
            }
        default:
            // Reached for a choiceID outside 1 to 4.
            throw new Asn1InvalidChoiceOptionException();
        }
	}

	/**
	 * Prints the name with its suffix, then the chosen alternative one level deeper under its own
	 * name. A null element prints only the header and the closing line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + elementNames[5]);
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
		return;
	}

}

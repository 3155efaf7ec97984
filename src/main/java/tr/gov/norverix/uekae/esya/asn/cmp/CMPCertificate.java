/*
 * Represents a certificate that is either an X.509 certificate or one of two card-verifiable
 * forms, as a BER CHOICE told apart by its outer tag. decode reads the tag, rewinds, and hands the
 * whole element to the matching type, recording its choice id. encode casts the stored element
 * back by that id and lets it write its own tag. getElemName and print use the same id to name the
 * held alternative.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CMPCertificate extends Asn1Choice
{

	/**
	 * Choice ids kept in choiceID by setElement. decode, encode and getElemName all switch on
	 * these three values.
	 */
	public static final byte _X509V3PKCERT = 1;

	public static final byte _SELFDESCCVC = 2;

	public static final byte _NONSELFDESCCVCWITHHEADER = 3;


	public CMPCertificate() {

	}

	public CMPCertificate(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	/**
	 * Any other id, such as that of an unset choice, falls to the default label rather than
	 * throwing.
	 */
	public String getElemName() {

		try {
			switch(choiceID) {
				case _X509V3PKCERT:
					return labels[2];
				case _SELFDESCCVC:
					return labels[0];
				case _NONSELFDESCCVCWITHHEADER:
					return labels[3];
				default:
					return labels[1];
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		} 
	}

	public void set_x509v3PKCert(Certificate value) {
		setElement(_X509V3PKCERT, value);
	}

	public void set_selfDescCVC(SelfDescCVC value) {
		setElement(_SELFDESCCVC, value);
	}

	public void set_nonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader value) {
		setElement(_NONSELFDESCCVCWITHHEADER, value);
	}

	/**
	 * explicit and implicitLength are not used, because the outer tag must be read to select the
	 * alternative.
	 */
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int ___len = 0;
		Asn1Tag ___tag = new Asn1Tag();

		try {
			// Marks the position so that reset can rewind past the tag and length just read. Each
			// alternative is then decoded with explicit true and reads that header again itself.
			asn1BerDecodeBuffer.mark(8);
			int tempLength2 = asn1BerDecodeBuffer.decodeTagAndLength(___tag);
			___len = tempLength2;
			int byteCount1 = asn1BerDecodeBuffer.getByteCount();
			if (___tag.equals((short)0, (short)32, 16)) {
				asn1BerDecodeBuffer.reset();
				Certificate element = new Certificate();
				element.decode(asn1BerDecodeBuffer, true, tempLength2);
				setElement(_X509V3PKCERT, element);
			}
			else if (___tag.equals((short)64, (short)32, 33)) {
				asn1BerDecodeBuffer.reset();
				PassportCVCerticate element = new PassportCVCerticate();
				element.decode(asn1BerDecodeBuffer, true, tempLength2);
				setElement(_SELFDESCCVC, element);
			}
			else if (___tag.equals((short)64, (short)32, 34)) {
				asn1BerDecodeBuffer.reset();
				NonSelfDescCVCwithHeader element = new NonSelfDescCVCwithHeader();
				element.decode(asn1BerDecodeBuffer, true, tempLength2);
				setElement(_NONSELFDESCCVCWITHHEADER, element);
			}
			else {
				throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, ___tag);
			}
			int byteCount2 = asn1BerDecodeBuffer.getByteCount();
			int __bytesUsed = byteCount2 - byteCount1;
			// Unless the header length is -9999, the byte-count difference since the header must
			// equal that length. For example, a header of 500 with 498 counted throws
			// Asn1InvalidLengthException.
			if (tempLength2 != -9999 && tempLength2 != __bytesUsed) {
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Writes no tag of its own and ignores explicit, so the returned count is the chosen element's
	 * full encoding, header included. An unset or unknown choice id throws
	 * Asn1InvalidChoiceOptionException.
	 */
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
		int ___totalLen = 0;
		try {
			switch (choiceID) {
				case _X509V3PKCERT:
					___totalLen += ((Certificate)(getElement())).encode(asn1BerEncodeBuffer, true);
					break;
				case _SELFDESCCVC:
					___totalLen += ((PassportCVCerticate)(getElement())).encode(asn1BerEncodeBuffer, true);
					break;
				case _NONSELFDESCCVCWITHHEADER:
					___totalLen += ((NonSelfDescCVCwithHeader)(getElement())).encode(asn1BerEncodeBuffer, true);
					break;
				default:
					throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}


		return ___totalLen;
	}

	/**
	 * Prints the name line, then the held element one level deeper under the label from
	 * getElemName, skipping it when nothing is set.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		try {
			indent(_out, _level);
			_out.println(_varName + labels[4]);
			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		} 

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID=55L;


	private static final String labels[];

	// Labels are stored XOR-encoded with a five-character repeating key.
	static {
		String serialisedStrings[] = {
			"", "", "", "", "",
		};


		String s[] = new String[5];

		for (int index = 0; index < serialisedStrings.length; index++) {
			char c[] = serialisedStrings[index].toCharArray();
			for (int j = 0, n = c.length; j < n; j++) {
				char key;
				switch (j % 5) {
					case 0:
						key = (char) 0x5a;
						break;
					case 1:
						key = (char) 0x4f;
						break;
					case 2:
						key = (char) 0x9;
						break;
					case 3:
						key = (char) 0x5a;
						break;
					default:
						key = (char) 0x1;
						break;
				}
				c[j] = (char)(c[j] ^ key);
			}
			s[index] = new String(c).intern();
		}
		labels = s;
		setKey(KeyConstants.CipherKeys);
	}
}

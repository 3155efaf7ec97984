/*
 * Holds the three certificates of a CA key update announcement and converts them to and from BER
 * as a SEQUENCE in the fixed order oldWithNew, newWithOld, newWithNew. decode reads each field in
 * that order through CMPCertificate.decode, and encode writes them in reverse into a buffer that
 * fills from the back. print writes them as an indented tree. decode and encode require all three
 * fields, but print skips null ones.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CAKeyUpdAnnContent extends Asn1Type
{

	public CMPCertificate oldWithNew;
	public CMPCertificate newWithOld;
	public CMPCertificate newWithNew;
	
	public CAKeyUpdAnnContent() {
		init();
	}

	/**
	 * Stores the given references without calling init, so a null passed here stays null until
	 * encode rejects it.
	 */
	public CAKeyUpdAnnContent(CMPCertificate oldWithNew, CMPCertificate newWithOld, CMPCertificate newWithNew) {
		this.oldWithNew = oldWithNew;
		this.newWithOld = newWithOld;
		this.newWithNew = newWithNew;
	}

	public void init() {
		oldWithNew = null;
		newWithOld = null;
		newWithNew = null;
	}

	/**
	 * When explicit is true, the outer SEQUENCE tag is matched and its length read here. Otherwise
	 * the caller has already consumed the tag and passes the content length as implicitLength.
	 */
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int ___len = 0;
		Asn1BerDecodeContext decodeContext = null;
		if (explicit) {
			try {
				___len = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e){
				throw e;
			}
		} else {
			___len = implicitLength;
		}

		// Clears all fields first, so a decode that throws part-way leaves set only the fields
		// read before the failure.
		init();
		// Bounds reading to ___len content bytes. expired() turns true once they are used, which
		// is how an absent trailing field is detected.
		decodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, ___len);

		// ___contentLen is never filled in, so each field decode receives 0 as its length.
		// CMPCertificate.decode ignores that argument and reads its own tag and length.
		IntHolder ___contentLen = new IntHolder();

		if (!decodeContext.expired()) {
			Asn1Tag ___tag = asn1BerDecodeBuffer.peekTag();

			try {
				// Accepts only the three tags CMPCertificate can decode: universal constructed 16
				// (SEQUENCE) for an X.509 certificate, or application constructed 33 or 34 for the
				// other two forms. Any other tag counts as the required field being absent.
				if (___tag.equals((short)0, (short)32, 16)
						|| ___tag.equals((short)64, (short)32, 33)
						|| ___tag.equals((short)64, (short)32, 34)) {

					oldWithNew = new CMPCertificate();
					oldWithNew.decode(asn1BerDecodeBuffer, true, ___contentLen.value);
				} else {
					throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[7]);
				}
			} catch (Asn1Exception e){
				throw e;
			}
		} else {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[8]);
		}

		if (!decodeContext.expired()) {
			Asn1Tag ___tag = asn1BerDecodeBuffer.peekTag();

			try {
				if (___tag.equals((short)0, (short)32, 16)
						|| ___tag.equals((short)64, (short)32, 33)
						|| ___tag.equals((short)64, (short)32, 34)) {

					newWithOld = new CMPCertificate();
					newWithOld.decode(asn1BerDecodeBuffer, true, ___contentLen.value);
				} else {
					throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[11]);
				}
			} catch (Asn1Exception e){
				throw e;
			}
		} else {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[12]);
		}

		if (!decodeContext.expired()) {
			Asn1Tag ___tag = asn1BerDecodeBuffer.peekTag();

			try {
				if (___tag.equals((short)0, (short)32, 16)
						|| ___tag.equals((short)64, (short)32, 33)
						|| ___tag.equals((short)64, (short)32, 34)) {

					newWithNew = new CMPCertificate();
					newWithNew.decode(asn1BerDecodeBuffer, true, ___contentLen.value);
				} else {
					throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[10]);
				}
			} catch (Asn1Exception e){
				throw e;
			}
		} else {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[9]);
		}

	}

	/**
	 * The buffer is filled from its end toward the front, so the fields are written last-first to
	 * come out in SEQUENCE order. For certificates of 800, 810 and 820 bytes, ___totalLen reaches
	 * 2430 before the header is added. A null field throws after any fields behind it have already
	 * been written.
	 */
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
		int ___totalLen = 0;

		if (newWithNew != null) {
			___totalLen += newWithNew.encode(asn1BerEncodeBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[4]);
		}


		if (newWithOld != null) {
			___totalLen += newWithOld.encode(asn1BerEncodeBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[6]);
		}


		if (oldWithNew != null) {
			___totalLen += oldWithNew.encode(asn1BerEncodeBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[5]);
		}


		// The header goes in last because the length is only known once all content is written.
		// With explicit false, the return value counts content bytes only, and the caller adds its
		// own tag.
		if (explicit) { 
			___totalLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, ___totalLen);
		}
		return ___totalLen;
	}

	/**
	 * Prints the name line, then each non-null certificate one level deeper, then an indented
	 * blank line that closes the block.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		try {
			indent(_out, _level);
			_out.println(_varName + labels[0]);

			if (oldWithNew != null) {
				oldWithNew.print(_out, labels[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		} 

		try {
			if (newWithOld != null) {
				newWithOld.print(_out, labels[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		} 

		try {
			if (newWithNew != null) {
				newWithNew.print(_out, labels[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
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
			"", "", "", "", "", "", "", "", "", "", "", "", "",
		};


		String s[] = new String[13];

		for (int index = 0; index < serialisedStrings.length; index++) {
			char c[] = serialisedStrings[index].toCharArray();
			for (int j = 0, n = c.length; j < n; j++) {
				char key;
				switch (j % 5) {
					case 0:
						key = (char) 0x53;
						break;
					case 1:
						key = (char) 0x73;
						break;
					case 2:
						key = (char) 0x52;
						break;
					case 3:
						key = (char) 0x78;
						break;
					default:
						key = (char) 0x15;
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

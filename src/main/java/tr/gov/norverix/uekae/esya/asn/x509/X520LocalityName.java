/*
 * Holds one of five ASN.1 character string types as a CHOICE value, limited to 1 to 128
 * characters, and converts it to and from BER. Before calling encode, callers pick an alternative
 * with a set_ method or the two-argument constructor. Alternatively, decode reads the next tag and
 * picks the alternative by its universal tag number: 12 UTF8String, 19 PrintableString, 20
 * T61String, 28 UniversalString, 30 BMPString. Both encode and decode read the shared static flag
 * AlgorithmIdentifier.decodeFallThrough to decide whether to stop at the matching alternative.
 * Element names and error messages come from stringTable, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The selected alternative is held in the inherited choiceID and element fields, set through
 * setElement.
 */
public class X520LocalityName extends Asn1Choice
{

	private static final long serialVersionUID = 55L;

	// Universal Choice IDs
	public static final byte _UTF8STRING = 1;
	/**
	 * With _UTF8STRING above, these IDs 1 to 5 are what setElement stores in choiceID; getElemName
	 * and encode switch on them.
	 */
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;


	// Constructors
	public X520LocalityName() {
	}

	/**
	 * cid should match the runtime type of data, because encode casts the stored element to the
	 * type tied to choiceID.
	 */
	public X520LocalityName(byte cid, Asn1Type data) {
		setElement(cid, data);
	}

	/**
	 * Maps the current choiceID to a name entry in stringTable, which print uses to label the
	 * element.
	 */
	public String getElemName() {
		try {
		 	// Return the appropriate component identifier string
			switch (choiceID) {
				case (_UTF8STRING) : {
						return stringTable[12];
					}
				case (_PRINTABLESTRING) : {
						return stringTable[14];
					}
				case (_TELETEXSTRING) : {
						return stringTable[11];
					}
				case (_UNIVERSALSTRING) : {
						return stringTable[16];
					}
				case (_BMPSTRING) : {
						return stringTable[15];
					}
				default :
					// Any choiceID outside 1 to 5 falls back to entry 13, including an object
					// whose alternative was never set.
					return stringTable[13];
			}
		}
		catch (Asn1ConsVioException ae) {
			throw ae;
		}
	}

	// Constructor methods for each CHOICE alternative;
	// Used for encoding
	// Note:  You can still use setElement directly if you want
	public void set_utf8String(Asn1UTF8String data) {
		// Only stores the value; the 1 to 128 length rule is checked later by encode, not here.
		setElement(_UTF8STRING, data);
	}

	public void set_printableString(Asn1PrintableString data) {
		setElement(_PRINTABLESTRING, data);
	}

	public void set_teletexString(Asn1T61String data) {
		setElement(_TELETEXSTRING, data);
	}

	public void set_universalString(Asn1UniversalString data) {
		setElement(_UNIVERSALSTRING, data);
	}

	public void set_bmpString(Asn1BMPString data) {
		setElement(_BMPSTRING, data);
	}

	/*
		BER Decoding
	 */
	public void decode(Asn1BerDecodeBuffer ebuf, boolean explicit, int elmLen)
				throws Asn1Exception, IOException
	{
		// When this flag is false, the first matching alternative ends decoding at once through
		// break decoded.
		boolean fallThru = AlgorithmIdentifier.decodeFallThrough;

		Asn1Tag tag = new Asn1Tag();

		// Marking before the header is read lets a matching branch reset and decode the whole
		// element again from its own tag, since each alternative is decoded with explicit set to
		// true.
		ebuf.mark(8);

		// total_len is the length read from the header; it is passed to the alternative's decode
		// and later compared with the bytes consumed.
		final int total_len = ebuf.decodeTagAndLength(tag);

		// Mark the length of enclosed data
		int len = ebuf.getByteCount();

		// A break out of this labelled block skips the remaining tag checks and the invalid-option
		// throw below.
		decoded: {
			// Check for universal tag 12; on match, rewind and decode the whole element
			if (tag.equals((short) 0, (short) 0, 12)) {
				ebuf.reset();

				Asn1UTF8String elmUTF8String = new Asn1UTF8String();
				try {
					// The element is fully decoded before its length is tested. So a string of 0
					// or 129 characters throws here before setElement, leaving the previous choice
					// untouched.
					elmUTF8String.decode(ebuf, true, total_len);
					if ((elmUTF8String.getLength() < 1) ||
							(elmUTF8String.getLength() > 128))
					{
						throw new Asn1ConsVioException(stringTable[10],
							elmUTF8String.getLength());
					}
					setElement(_UTF8STRING, elmUTF8String);
					if (!fallThru)
						break decoded;
				}
				catch (Asn1Exception ae) {
					throw ae;
				}
			}

			// Check for universal tag 19; on match, rewind and decode the whole element
			try {
				// Each later check runs only when no earlier branch broke out of the block.
				if (tag.equals((short) 0, (short) 0, 19)) {
					ebuf.reset();

					Asn1PrintableString elmPrintableString =
						 new Asn1PrintableString();
					try {
						elmPrintableString.decode(ebuf, true, total_len);
						if ((elmPrintableString.getLength() < 1) ||
								(elmPrintableString.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[8],
								elmPrintableString.getLength());
						}
						// For example, a header with tag 19 holding 5 characters passes the length
						// test and is stored as choice 2, then the block is left.
						setElement(_PRINTABLESTRING, elmPrintableString);
						if (!fallThru)
							break decoded;
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
				}
			}
			catch (Asn1Exception ae2) {
				throw ae2;
			}

			// Check for universal tag 20; on match, rewind and decode the whole element
			try {
				if (tag.equals((short) 0, (short) 0, 20)) {
					ebuf.reset();

					Asn1T61String elmT61String = new Asn1T61String();
					try {
						elmT61String.decode(ebuf, true, total_len);
						if ((elmT61String.getLength() < 1) ||
								(elmT61String.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[7],
								elmT61String.getLength());
						}
						setElement(_TELETEXSTRING, elmT61String);
						if (!fallThru)
							break decoded;
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
				}
			}
			catch (Asn1Exception ae2) {
				throw ae2;
			}

			// Check for universal tag 28; on match, rewind and decode the whole element
			try {
				if (tag.equals((short) 0, (short) 0, 28)) {
					ebuf.reset();

					Asn1UniversalString elmUniversalString =
						 new Asn1UniversalString();
					try {
						elmUniversalString.decode(ebuf, true, total_len);
						if ((elmUniversalString.getLength() < 1) ||
								(elmUniversalString.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[9],
								elmUniversalString.getLength());
						}
						setElement(_UNIVERSALSTRING, elmUniversalString);
						if (!fallThru)
							break decoded;
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
				}
			}
			catch (Asn1Exception ae2) {
				throw ae2;
			}

			// Check for universal tag 30; on match, rewind and decode the whole element
			try {
				if (tag.equals((short) 0, (short) 0, 30)) {
					ebuf.reset();

					Asn1BMPString elmBMPString = new Asn1BMPString();
					try {
						elmBMPString.decode(ebuf, true, total_len);
						if ((elmBMPString.getLength() < 1) ||
								(elmBMPString.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[6],
								elmBMPString.getLength());
						}
						setElement(_BMPSTRING, elmBMPString);
						if (!fallThru)
							break decoded;
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
				}
			}
			catch (Asn1Exception ae2) {
				throw ae2;
			}

			// If we made it here, none of our alternatives
			// matched the next item in the decoding stream
			try {
				// Reached when the tag is none of 12, 19, 20, 28 or 30. The exception is built
				// from the buffer and the tag that was read.
				throw new Asn1InvalidChoiceOptionException(ebuf, tag);
			}
			catch (Asn1Exception ae2) {
				throw ae2;
			}
		}

		// Check definite/indefinite length and skip appropriately
		len = ebuf.getByteCount() - len;

		try {
			// The length comparison is skipped when total_len is -9999. Otherwise the bytes
			// counted since the header must equal total_len, or Asn1InvalidLengthException is
			// thrown.
			if (total_len != -9999) {
				if (total_len != len)
					{
						throw new Asn1InvalidLengthException();
					}
			}
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
	}

	/*
		BER Encoding
	 */
	public int encode(Asn1BerEncodeBuffer ebuf, boolean explicit)
				throws Asn1Exception
	{
		// As in decode, a false flag makes each case return as soon as its alternative is written.
		boolean fallThru = AlgorithmIdentifier.decodeFallThrough;
		int total_len = 0;

		// Encode appropriate tags by switching on current choiceId
		try {
			// Each case casts getElement to its own type, so the element and choiceID must agree
			// before encode is called.
			switch (choiceID) {
				case (_UTF8STRING):
					Asn1UTF8String elmUTF8String =
						 (Asn1UTF8String)getElement();
					try {
						// Uses the same 1 to 128 bounds as decode, but takes its error message
						// from a different table entry.
						if ((elmUTF8String.getLength() < 1) ||
							(elmUTF8String.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[1],
								elmUTF8String.getLength());
						}
						// The alternative writes its own universal tag because explicit is true.
						// Its returned byte count becomes the result.
						total_len += elmUTF8String.encode(ebuf, true);
						if (!fallThru)
							return total_len;
				}
				catch (Asn1Exception ae) {
					throw ae;
				}
				case (_PRINTABLESTRING):
					Asn1PrintableString elmPrintableString =
						 (Asn1PrintableString)getElement();
					try {
						if ((elmPrintableString.getLength() < 1) ||
							(elmPrintableString.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[3],
								elmPrintableString.getLength());
						}
						total_len += elmPrintableString.encode(ebuf, true);
						if (!fallThru)
							return total_len;
				}
				catch (Asn1Exception ae) {
					throw ae;
				}
				case (_TELETEXSTRING):
					Asn1T61String elmT61String =
						 (Asn1T61String)getElement();
					try {
						if ((elmT61String.getLength() < 1) ||
							(elmT61String.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[5],
								elmT61String.getLength());
						}
						total_len += elmT61String.encode(ebuf, true);
						if (!fallThru)
							return total_len;
				}
				catch (Asn1Exception ae) {
					throw ae;
				}
				case (_UNIVERSALSTRING):
					Asn1UniversalString elmUniversalString =
						 (Asn1UniversalString)getElement();
					try {
						if ((elmUniversalString.getLength() < 1) ||
							(elmUniversalString.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[2],
								elmUniversalString.getLength());
						}
						total_len += elmUniversalString.encode(ebuf, true);
						if (!fallThru)
							return total_len;
				}
				catch (Asn1Exception ae) {
					throw ae;
				}
				case (_BMPSTRING):
					Asn1BMPString elmBMPString =
						 (Asn1BMPString)getElement();
					try {
						if ((elmBMPString.getLength() < 1) ||
							(elmBMPString.getLength() > 128))
						{
							throw new Asn1ConsVioException(stringTable[4],
								elmBMPString.getLength());
						}
						total_len += elmBMPString.encode(ebuf, true);
						if (!fallThru)
							return total_len;
				}
				catch (Asn1Exception ae) {
					throw ae;
				}
				default :
					// An object with no valid alternative selected cannot be encoded.
					throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
	}

	// Print a human readable version of the decoded ASN.1 data
	public void print(PrintStream ps, String id, int indent) {
		try {
			indent(ps,indent);
			// Prints a header line with id, then the element, labelled by getElemName, one level
			// deeper; a null element prints only the header.
			ps.println(id + stringTable[0]);
			if (element != null)
				element.print(ps, getElemName(), indent + 1);
		}
		catch (Asn1ConsVioException ae) {
			throw ae;
		}
		indent(ps,indent);
		// Ends the output with an indented blank line.
		ps.println("");
	}


	// String/Key Globals
	static final private String[] stringTable;
	static {
		// Fills 17 slots in order. Each pass XORs every character of str with a key chosen by its
		// position mod 5, interns the result and stores it in the slot given by mainindex plus
		// one. mainindex starts at -1, so the first pass fills slot 0.
		String temp[] = new String[17];
		String str = "";
		char[] strCh;
		int mainindex = -1;
		char key = 'F';
		while (true) {
			strCh = str.toCharArray();
			// XOR every character with a five-character rolling key
			for (int i = 0; i < strCh.length; i++) {
				switch (i % 5) {
				case 1: key = 'H'; break;
				case 0: key = '2'; break;
				case 2: key = '_'; break;
				case 3: key = 'p'; break;
				default: key = 'F';
				}
				strCh[i] ^= key;
			}
			str = new String(strCh).intern();
			switch (mainindex) {
			case -1: temp[0] = str; str = ""; mainindex = 0; continue;
			case 0: temp[1] = str; str = ""; mainindex = 1; continue;
			case 1: temp[2] = str; str = ""; mainindex = 2; continue;
			case 2: temp[3] = str; str = ""; mainindex = 3; continue;
			case 3: temp[4] = str; str = ""; mainindex = 4; continue;
			case 4: temp[5] = str; str = ""; mainindex = 5; continue;
			case 5: temp[6] = str; str = ""; mainindex = 6; continue;
			case 6: temp[7] = str; str = ""; mainindex = 7; continue;
			case 7: temp[8] = str; str = ""; mainindex = 8; continue;
			case 8: temp[9] = str; str = ""; mainindex = 9; continue;
			case 9: temp[10] = str; str = ""; mainindex = 10; continue;
			case 10: temp[11] = str; str = ""; mainindex = 11; continue;
			case 11: temp[12] = str; str = ""; mainindex = 12; continue;
			case 12: temp[13] = str; str = ""; mainindex = 13; continue;
			case 13: temp[14] = str; str = ""; mainindex = 14; continue;
			case 14: temp[15] = str; str = ""; mainindex = 15; continue;
			// Once slot 16 is filled, the switch breaks and the break after it ends the loop.
			case 15: temp[16] = str; break;
			}
			break;
		}
		stringTable = temp;
		// Runs once per class load, after stringTable has been assigned.
		setKey(KeyConstants.CipherKeys);
	}

}

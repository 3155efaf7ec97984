/*
 * Holds an X.520 pseudonym as a CHOICE of five ASN.1 string types, UTF8, Printable, Teletex,
 * Universal and BMP, each limited to 1 to 128 characters. decode peeks at the tag and length, then
 * rewinds and lets the matching string class read the whole element, storing it through
 * setElement. encode switches on the inherited choiceID and writes the stored element with its own
 * universal tag. Element names in print output and constraint messages come from the static
 * decodedStrings table. The static AlgorithmIdentifier.decodeFallThrough flag is read on every
 * call. An element must be set by constructor, setter or decode before encode or print.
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

public class X520Pseudonym
	extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * These ids are what setElement stores in choiceID, and getElemName and encode switch on them;
	 * any other id reaches their default branch.
	 */
	public static final byte
		_UTF8STRING = 1,
		_PRINTABLESTRING = 2,
		_TELETEXSTRING = 3,
		_UNIVERSALSTRING = 4,
		_BMPSTRING = 5;
	/**
	 * Filled once by the static initializer and read-only afterwards: index 0 is the print suffix,
	 * 1 to 5 are encode messages, 6 to 10 are decode messages, and 11 to 16 are element names.
	 */
	private static final String[] decodedStrings;

	// The strings are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = unmask(encoded[i]);
		}
		decodedStrings = decoded;
		setKey(CommonNameKeys.CipherKeys);
	}

	/**
	 * Each char is XORed with one value from a five-value cycle chosen by position mod 5; index 7,
	 * for example, gives 7 % 5 = 2 and so uses 11. The result is interned, so equal strings share
	 * one instance.
	 */
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public X520Pseudonym()
	{
	}
	
	/**
	 * No length check runs here; the 1 to 128 limit is enforced only when encode is called.
	 */
	public X520Pseudonym(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}
	
	/**
	 * The default entry covers any choiceID outside 1 to 5, including an unset choice.
	 */
	@Override
	public String getElemName()
	{
		switch (choiceID){
			case _UTF8STRING:
				return decodedStrings[15];
			case _PRINTABLESTRING:
				return decodedStrings[11];
			case _TELETEXSTRING:
				return decodedStrings[16];
			case _UNIVERSALSTRING:
				return decodedStrings[14];
			case _BMPSTRING:
				return decodedStrings[13];
			default:
				return decodedStrings[12];
		}
	}
	
	/**
	 * Each setter pairs the value with its matching id, which keeps the casts in encode valid.
	 */
	public void set_utf8String(Asn1UTF8String value)
	{
		setElement(_UTF8STRING, value);
	}

	public void set_printableString(Asn1PrintableString value)
	{
		setElement(_PRINTABLESTRING, value);
	}
	
	public void set_teletexString(Asn1T61String value)
	{
		setElement(_TELETEXSTRING, value);
	}
	
	public void set_universalString(Asn1UniversalString value)
	{
		setElement(_UNIVERSALSTRING, value);
	}
	
	public void set_bmpString(Asn1BMPString value)
	{
		setElement(_BMPSTRING, value);
	}
	
	/**
	 * The explicit and implicitLength arguments are not used; a universal string tag is always
	 * expected.
	 */
	@Override
	public void decode(
		Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength
	)
		throws Asn1Exception, IOException
	{
		try {
			// When this flag is false, the first alternative that decodes successfully leaves the
			// loop through break.
			boolean decodeFallThrough = AlgorithmIdentifier.decodeFallThrough;
			Asn1Tag tag = new Asn1Tag();
			// Marking before the header lets each branch reset and decode its own tag and length
			// with explicit set to true, so the header read here is only a peek.
			buffer.mark(8);
			int decodedLength = buffer.decodeTagAndLength(tag);
			// This is the position just after the header, and it is used later to measure how much
			// content was consumed.
			int start = buffer.getByteCount();
			// The loop never repeats; it serves only as a block that break can leave, and every
			// path either breaks or throws.
			while (true) {
				try {
					// Class 0 with form 0 is a universal primitive tag, and 12 is UTF8String;
					// constructed string encodings do not match here.
					if (tag.equals((short) 0, (short) 0, 12)) {
						buffer.reset();
						Asn1UTF8String val = new Asn1UTF8String();
						try {
							val.decode(buffer, true, decodedLength);
							// The bounds are inclusive; a decoded length of 0 or 129 throws, with
							// the actual length attached.
							if ((val.getLength() < 1) || val.getLength() > 128) {
								throw new Asn1ConsVioException(decodedStrings[6], val.getLength());
							}
							setElement(_UTF8STRING, val);
							if (!decodeFallThrough) {
								break;
							}
						} catch (Asn1Exception ex) {
							throw ex;
						} 
					}
				} catch(Asn1Exception ex) {
					throw ex;
				}
				try {
					// Universal tag 19 is PrintableString.
					if (tag.equals((short) 0, (short) 0, 19)) {
						buffer.reset();
						Asn1PrintableString val = new Asn1PrintableString();
						try {
							val.decode(buffer, true, decodedLength);
							if ((val.getLength() < 1) || val.getLength() > 128) {
								throw new Asn1ConsVioException(decodedStrings[7], val.getLength());
							}
							setElement(_PRINTABLESTRING, val);
							if (!decodeFallThrough) {
								break;
							}
						} catch (Asn1Exception ex) {
							throw ex;
						} 
					}
				} catch(Asn1Exception ex) {
					throw ex;
				}
				try {
					// Universal tag 20 is TeletexString.
					if (tag.equals((short) 0, (short) 0, 20)) {
						buffer.reset();
						Asn1T61String val = new Asn1T61String();
						try {
							val.decode(buffer, true, decodedLength);
							if ((val.getLength() < 1) || val.getLength() > 128) {
								throw new Asn1ConsVioException(decodedStrings[9], val.getLength());
							}
							setElement(_TELETEXSTRING, val);
							if (!decodeFallThrough) {
								break;
							}
						} catch (Asn1Exception ex) {
							throw ex;
						} 
					}
				} catch(Asn1Exception ex) {
					throw ex;
				}
				try {
					// Universal tag 28 is UniversalString.
					if (tag.equals((short) 0, (short) 0, 28)) {
						buffer.reset();
						Asn1UniversalString val = new Asn1UniversalString();
						try {
							val.decode(buffer, true, decodedLength);
							if ((val.getLength() < 1) || val.getLength() > 128) {
								throw new Asn1ConsVioException(decodedStrings[10], val.getLength());
							}
							setElement(_UNIVERSALSTRING, val);
							if (!decodeFallThrough) {
								break;
							}
						} catch (Asn1Exception ex) {
							throw ex;
						} 
					}
				} catch(Asn1Exception ex) {
					throw ex;
				}
				try {
					// Universal tag 30 is BMPString.
					if (tag.equals((short) 0, (short) 0, 30)) {
						buffer.reset();
						Asn1BMPString val = new Asn1BMPString();
						try {
							val.decode(buffer, true, decodedLength);
							if ((val.getLength() < 1) || val.getLength() > 128) {
								throw new Asn1ConsVioException(decodedStrings[8], val.getLength());
							}
							setElement(_BMPSTRING, val);
							if (!decodeFallThrough) {
								break;
							}
						} catch (Asn1Exception ex) {
							throw ex;
						} 
					}
				} catch(Asn1Exception ex) {
					throw ex;
				}
				// Reached only when the tag matched none of the five alternatives.
				throw new Asn1InvalidChoiceOptionException(buffer, tag);
			}
			// For a definite length, the bytes consumed past start must equal the declared length;
			// with 5 declared bytes, the decode must end exactly at start + 5.
			int elemLength = buffer.getByteCount() - start;
			// -9999 is returned for an indefinite length
			if (decodedLength != -9999 && decodedLength != elemLength) {
				throw new Asn1InvalidLengthException();
			}
		} catch(Asn1Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * explicit is ignored because each alternative writes its own universal tag; the return value
	 * is the number of bytes written.
	 */
	@Override
	public int encode(
		Asn1BerEncodeBuffer buffer, boolean explicit
	)
		throws Asn1Exception
	{
		try {
			boolean decodeFallThrough = AlgorithmIdentifier.decodeFallThrough;
			int size = 0;
			// The element must be the class that matches choiceID, otherwise the cast fails.
			switch (choiceID) {
				case _UTF8STRING:
					Asn1UTF8String val = (Asn1UTF8String)getElement();
					// Checking before writing means an out-of-range value leaves nothing in the
					// buffer.
					if ((val.getLength() < 1) || val.getLength() > 128) {
						throw new Asn1ConsVioException(decodedStrings[4], val.getLength());
					}
					size += val.encode(buffer, true);
					if (!decodeFallThrough) {
						return size;
					}
				case _PRINTABLESTRING:
					Asn1PrintableString val0 = (Asn1PrintableString)getElement();
					if ((val0.getLength() < 1) || val0.getLength() > 128) {
						throw new Asn1ConsVioException(decodedStrings[2], val0.getLength());
					}
					size += val0.encode(buffer, true);
					if (!decodeFallThrough) {
						return size;
					}
				case _TELETEXSTRING:
					Asn1T61String val1 = (Asn1T61String)getElement();
					if ((val1.getLength() < 1) || val1.getLength() > 128) {
						throw new Asn1ConsVioException(decodedStrings[1], val1.getLength());
					}
					size += val1.encode(buffer, true);
					if (!decodeFallThrough) {
						return size;
					}
				case _UNIVERSALSTRING:
					Asn1UniversalString val2 = (Asn1UniversalString)getElement();
					if ((val2.getLength() < 1) || val2.getLength() > 128) {
						throw new Asn1ConsVioException(decodedStrings[5], val2.getLength());
					}
					size += val2.encode(buffer, true);
					if (!decodeFallThrough) {
						return size;
					}
				case _BMPSTRING:
					Asn1BMPString val3 = (Asn1BMPString)getElement();
					if ((val3.getLength() < 1) || val3.getLength() > 128) {
						throw new Asn1ConsVioException(decodedStrings[3], val3.getLength());
					}
					size += val3.encode(buffer, true);
					if (!decodeFallThrough) {
						return size;
					}
				default:
					throw new Asn1InvalidChoiceOptionException();
			}
		} catch(Asn1Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Prints the name line at level and the element one level deeper under its choice name. A null
	 * element prints only the name line and the closing indented blank line.
	 */
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		indent(out, level);
		out.println((varName + decodedStrings[0]));
		if (element != null)
			element.print(out, getElemName(), level + 1);
		indent(out, level);
		out.println("");
	}
}

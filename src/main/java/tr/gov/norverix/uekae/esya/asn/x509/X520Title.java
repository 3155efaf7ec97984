/*
 * Maps an X.520 title onto a CHOICE of five ASN.1 string types and converts it to and from BER. A
 * setter or the two-argument constructor records which alternative is held (choiceID) and the
 * element itself. encode casts the element according to choiceID, and decode picks the alternative
 * from the universal tag it reads. Both directions require the string to be 1 to 128 characters
 * long. Element names, the print header and constraint messages all come from the static
 * errorMessages table, which is built once when the class loads.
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
 * This is the java class for the ASN.1 Type X520Title.
 */
public class X520Title
	extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/** The value for the _UTF8STRING alternative. */
	public static final byte _UTF8STRING = (byte)1;

	/** The value for the _PRINTABLESTRING alternative. */
	public static final byte _PRINTABLESTRING = (byte)2;

	/** The value for the _TELETEXSTRING alternative. */
	public static final byte _TELETEXSTRING = (byte)3;

	/** The value for the _UNIVERSALSTRING alternative. */
	public static final byte _UNIVERSALSTRING = (byte)4;

	/** The value for the _BMPSTRING alternative. */
	public static final byte _BMPSTRING = (byte)5;

	public X520Title () {}
	/**
	 * choiceId_ must match the element's type, for example _BMPSTRING with an Asn1BMPString,
	 * because encode casts getElement() according to choiceID.
	 */
	public X520Title (byte choiceId_, Asn1Type element_)
	{
		setElement (choiceId_, element_);
	}


	/**
	 * This method returns a <code>String</code> which contains element name.
	 *
	 * @return String name of the element.
	 */
	@Override
	public String getElemName ()
	{

		try {
			// Each alternative id is mapped to its own entry of errorMessages, which print then
			// passes to the element as its display name.
			switch (choiceID)
			{
				case _UTF8STRING:
					return errorMessages[9];
				case _PRINTABLESTRING:
					return errorMessages[5];
							
				case _TELETEXSTRING:
					return errorMessages[8];
					
				case _UNIVERSALSTRING:
					return errorMessages[10];

				case _BMPSTRING:
					return errorMessages[6];

				// Reached for any choiceID outside 1..5, including an instance where no
				// alternative has been set yet.
				default:
					return errorMessages[7];
			}
		}
		catch (Asn1ConsVioException cve) {
			throw cve;
		}

	}


	/**
	 * The five setters only record the alternative id and value; the 1 to 128 length bound is not
	 * checked until encode.
	 */
	public void set_utf8String (Asn1UTF8String val)
	{
		setElement (_UTF8STRING, val);
	}

	public void set_printableString (Asn1PrintableString val)
	{
		setElement (_PRINTABLESTRING, val);
	}

	public void set_teletexString (Asn1T61String val)
	{
		setElement (_TELETEXSTRING, val);
	}

	public void set_universalString (Asn1UniversalString val)
	{
		setElement (_UNIVERSALSTRING, val);
	}

	public void set_bmpString (Asn1BMPString val)
	{
		setElement (_BMPSTRING, val);
	}



	/**
	 * Reads the outer tag and length, picks the alternative from the tag, decodes it with its
	 * length bound, stores it with setElement, and then checks that exactly len content bytes were
	 * consumed.
	 */
	@Override
	public void decode
		(Asn1BerDecodeBuffer buffer, boolean expl, int implicitLength)
			throws Asn1Exception, IOException
	{
			boolean skipCaseAssignments =  AlgorithmIdentifier.decodeFallThrough;
		
		Asn1Tag tag = new Asn1Tag ();
		int inputStartedAt = -1, len = -1;


		// The mark lets reset rewind to the tag, so the chosen string type can read its own tag
		// again when it decodes with expl set to true.
		buffer.mark (8);
		len = buffer.decodeTagAndLength (tag);
		// The byte count is taken after the tag and length have been read, so the later length
		// check covers content bytes only.
		inputStartedAt = buffer.getByteCount ();

		// Universal tag 12 is UTF8String.
		if (tag.equals ((short)0, (short)0, 12)) {
			buffer.reset ();

			Asn1UTF8String utf8String = new Asn1UTF8String ();

			try {
				utf8String.decode (buffer, true, len);
				// A decoded length of 0 fails the lower bound and 129 fails the upper bound; any
				// length from 1 to 128 is accepted.
				if (utf8String.getLength () < 1) {
					throw new Asn1ConsVioException
						(errorMessages[13], utf8String.getLength ());
				}
				if (utf8String.getLength () > 128) {
					throw new Asn1ConsVioException
						(errorMessages[13], utf8String.getLength ());
				}
			}
			catch (Asn1Exception ae) {
				throw ae;
			}

			setElement (_UTF8STRING, utf8String);
		}

		else if (tag.equals ((short)0, (short)0, 19)) {
			buffer.reset ();

			Asn1PrintableString prinString = new Asn1PrintableString ();

			try {
				prinString.decode (buffer, true, len);
				if (prinString.getLength () < 1) {
					throw new Asn1ConsVioException
						(errorMessages[16], prinString.getLength ());
				}
				if (prinString.getLength () > 128) {
					throw new Asn1ConsVioException
						(errorMessages[16], prinString.getLength ());
				}
			}
			catch (Asn1Exception ae) {
				throw ae;
			}

			setElement (_PRINTABLESTRING, prinString);
		}

		else if (tag.equals ((short)0, (short)0, 20)) {
			buffer.reset ();

			Asn1T61String teleString = new Asn1T61String ();

			try {
				teleString.decode (buffer, true, len);
				if (teleString.getLength () < 1) {
					throw new Asn1ConsVioException
						(errorMessages[12], teleString.getLength ());
				}
				if (teleString.getLength () > 128) {
					throw new Asn1ConsVioException
						(errorMessages[12], teleString.getLength ());
				}
			}
			catch (Asn1Exception ae) {
				throw ae;
			}

			setElement (_TELETEXSTRING, teleString);
		}

		else if (tag.equals ((short)0, (short)0, 28)) {
			buffer.reset ();

			Asn1UniversalString universalString = new Asn1UniversalString ();

			try {
				universalString.decode (buffer, true, len);
				if (universalString.getLength () < 1) {
					throw new Asn1ConsVioException
						(errorMessages[14], universalString.getLength ());
				}
				if (universalString.getLength () > 128) {
					throw new Asn1ConsVioException
						(errorMessages[14], universalString.getLength ());
				}
			}
			catch (Asn1Exception ae) {
				throw ae;
			}

			setElement (_UNIVERSALSTRING, universalString);
		}

		else if (tag.equals ((short)0, (short)0, 30)) {
			buffer.reset ();

			Asn1BMPString bmpString = new Asn1BMPString ();

			try {
				bmpString.decode (buffer, true, len);
				if (bmpString.getLength () < 1) {
					throw new Asn1ConsVioException
						(errorMessages[15], bmpString.getLength ());
				}
				if (bmpString.getLength () > 128) {
					throw new Asn1ConsVioException
						(errorMessages[15], bmpString.getLength ());
				}
			}
			catch (Asn1Exception ae) {
				throw ae;
			}

			setElement (_BMPSTRING, bmpString);
			
		}
		else
			throw new Asn1InvalidChoiceOptionException (buffer, tag);

		// With the flag set the remaining tag checks still run, and none of them can match
		if (skipCaseAssignments)
			throw new Asn1InvalidChoiceOptionException (buffer, tag);



		// For example, a declared len of 10 with only 8 bytes consumed throws
		// Asn1InvalidLengthException; the check is not applied when len is -9999.
		int actualLength = buffer.getByteCount () - inputStartedAt;
		try {
			if (len != -9999 && len != actualLength)
				throw new Asn1InvalidLengthException ();
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
	}

	/**
	 * Checks the held element against the same 1 to 128 bound and returns the number of bytes
	 * written to buffer.
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
						boolean skipCaseAssignments =  AlgorithmIdentifier.decodeFallThrough;
						
		int size = 0;

		try {
			// choiceID decides which cast is applied to getElement(), so it must agree with the
			// element's type, as the setters ensure.
			switch (choiceID) {
				case _UTF8STRING:
					Asn1UTF8String utf8String = (Asn1UTF8String)getElement ();
					try {
						if (utf8String.getLength () < 1) {
							throw new Asn1ConsVioException
								(errorMessages[3], utf8String.getLength ());
						}
						if (utf8String.getLength () > 128) {
							throw new Asn1ConsVioException
								(errorMessages[3], utf8String.getLength ());
						}
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
					// Each alternative writes its own universal tag, passing true whatever value
					// the explicit argument has.
					size += utf8String.encode (buffer, true);
					if (!skipCaseAssignments)
 					break;
 					
 				case _PRINTABLESTRING:
	 				Asn1PrintableString prinString = (Asn1PrintableString)getElement ();
 					try {
						if (prinString.getLength () < 1) {
							throw new Asn1ConsVioException
								(errorMessages[0], prinString.getLength ());
						}
						if (prinString.getLength () > 128) {
							throw new Asn1ConsVioException
								(errorMessages[0], prinString.getLength ());
						}
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
					size += prinString.encode (buffer, true);
					if (!skipCaseAssignments)
 					break;
 					
				case _TELETEXSTRING:
				
						Asn1T61String teleString = (Asn1T61String)getElement ();
					try {
						if (teleString.getLength () < 1) {
							throw new Asn1ConsVioException
								(errorMessages[4], teleString.getLength ());
						}
						if (teleString.getLength () > 128) {
							throw new Asn1ConsVioException
								(errorMessages[4], teleString.getLength ());
						}
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
					size += teleString.encode (buffer, true);
					if (!skipCaseAssignments)
					break;
					
				case _UNIVERSALSTRING:				
					Asn1UniversalString universalString = (Asn1UniversalString)getElement ();
					try {
						if (universalString.getLength () < 1) {
							throw new Asn1ConsVioException
								(errorMessages[1], universalString.getLength ());
						}
						if (universalString.getLength () > 128) {
							throw new Asn1ConsVioException
								(errorMessages[1], universalString.getLength ());
						}
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
					size += universalString.encode (buffer, true);
					if (!skipCaseAssignments)
					break;	

				case _BMPSTRING:
					Asn1BMPString bmpString = (Asn1BMPString)getElement ();
					try {
						if (bmpString.getLength () < 1) {
							throw new Asn1ConsVioException
								(errorMessages[2], bmpString.getLength ());
						}
						if (bmpString.getLength () > 128) {
							throw new Asn1ConsVioException
								(errorMessages[2], bmpString.getLength ());
						}
					}
					catch (Asn1Exception ae) {
						throw ae;
					}
					size += bmpString.encode (buffer, true);
					if (!skipCaseAssignments)
 					break;
 					 					
				// Reached for a choiceID outside 1..5, such as a value that was never set.
				default:
					throw new Asn1InvalidChoiceOptionException ();

			}
		}
		catch (Asn1Exception ae) {
			throw ae;
		}

		return size;
	}

	/**
	 * This method prints the <code>X520Title</code> value in ASN.1 format to
	 * the specified <code>PrintStream</code>.
	 * @param ps The <code>PrintStream</code> where output is to be written.
	 * @param varName Name pointer that will be prefixed in the output.
	 * @param level Indentation level.
	 */
	@Override
	public void
	print (PrintStream ps, String varName, int level)
	{
		// Prints varName with a table entry at the given level, then the element one level deeper
		// under the name from getElemName, and finally an indented empty line.
		try {
			indent (ps, level);
			ps.println (varName + errorMessages[11]);
			if (element != null) {
				element.print (ps, getElemName (), level + 1);
			}
		}
		catch (Asn1ConsVioException cve) {
			throw cve;
		}
		indent (ps, level);
		ps.println ("");

	}
	/**
	 * Holds 17 texts: entries 0 to 4 are used by encode, 5 to 10 are element names, 11 is the
	 * print header and 12 to 16 are used by decode.
	 */
	static private final String[] errorMessages;
	static {String[] mess = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		// The message texts are stored XOR-masked and unmasked here
		for (int index = 0; index < mess.length; index++) {
			char[] chars = mess[index].toCharArray ();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The mask cycles through five values by position; for example, the character at
				// position 7 gives pos % 5 = 2 and is XORed with 10.
				switch (pos % 5) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 117;
						break;
					default:
						mask = 52;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning lets equal texts share one String instance.
			mess[index] = new String (chars).intern ();
		}
		errorMessages = mess;
		setKey (KeyConstants.CipherKeys);
	}
}

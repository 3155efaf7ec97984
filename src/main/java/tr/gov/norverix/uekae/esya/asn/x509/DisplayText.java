/*
 * Models an ASN.1 CHOICE of four character-string types on top of the Asn1Choice runtime class,
 * each limited to 1 to 200 in length. The set_ methods and the two-argument constructor store one
 * alternative together with its choice ID. decode picks the alternative by peeking at the
 * universal tag, while encode and print dispatch on the stored choiceID. Element names and
 * constraint-error texts all come from the shared messages table, which the static initializer
 * builds once by unmasking stored strings. The flag read from
 * AlgorithmIdentifier.decodeFallThrough changes how decode and encode leave their branches.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	/**
	 * Choice IDs passed to setElement; getElemName and encode switch on these values, and any
	 * other value makes getElemName return messages[5] and encode throw.
	 */
	public static final byte _UTF8STRING = (byte) 1;
	public static final byte _IA5STRING = (byte) 2;
	public static final byte _VISIBLESTRING = (byte) 3;
	public static final byte _BMPSTRING = (byte) 4;

	public DisplayText() {
	}

	public DisplayText(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	/**
	 * returns a string that represents the current element's name.
	 */
	@Override
	public String getElemName() {
		try {
			// Maps each choice ID to its entry in messages, and the indices are not in choice
			// order: for example _BMPSTRING uses entry 4 and _UTF8STRING uses entry 7.
			switch (choiceID) {
				case _UTF8STRING:
					return messages[7];
				case _IA5STRING:
					return messages[8];
				case _VISIBLESTRING:
					return messages[6];
				case _BMPSTRING:
					return messages[4];
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		return messages[5];
	}

	/**
	 * sets current element.
	 */
	public void set_utf8String(Asn1UTF8String value) {
		setElement(_UTF8STRING, value);
	}

	/**
	 * sets current element.
	 */
	public void set_ia5String(Asn1IA5String value) {
		setElement(_IA5STRING, value);
	}

	/**
	 * sets current element.
	 */
	public void set_visibleString(Asn1VisibleString value) {
		setElement(_VISIBLESTRING, value);
	}

	/**
	 * sets current element.
	 */
	public void set_bmpString(Asn1BMPString value) {
		setElement(_BMPSTRING, value);
	}

	/**
	 * decodes a BER encoded choice from the buffer.
	 *
	 * @see #encode
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len)
			throws Asn1Exception, IOException {
		boolean flag = AlgorithmIdentifier.decodeFallThrough;
		Asn1Tag tag = new Asn1Tag();
		// mark lets reset rewind after the tag and length have been read, so the chosen element
		// can decode them again itself with explicit set to true.
		buf.mark(8);
		int elemLen = buf.decodeTagAndLength(tag);
		int startCount = buf.getByteCount();
		// matched is set only when the flag is false; otherwise the later tag tests still run.
		boolean matched = false;
		// utf8String  UTF8String (SIZE (1..200))
		if (tag.equals((short) 0, (short) 0, 12)) {
			buf.reset();
			Asn1UTF8String utf8String = new Asn1UTF8String();
			utf8String.decode(buf, true, elemLen);
			// A length of 0 or 201, as reported by getLength, raises Asn1ConsVioException before
			// setElement, so the choice keeps whatever element it held before.
			if (utf8String.getLength() < 1
					|| utf8String.getLength() > 200)
				throw new Asn1ConsVioException(messages[0], utf8String
						.getLength());

			setElement(_UTF8STRING, utf8String);
			matched = !flag;
		}
		// ia5String  IA5String (SIZE (1..200))
		if (!matched && tag.equals((short) 0, (short) 0, 22)) {
			buf.reset();
			Asn1IA5String ia5String = new Asn1IA5String();
			ia5String.decode(buf, true, elemLen);
			if (ia5String.getLength() < 1
					|| ia5String.getLength() > 200)
				throw new Asn1ConsVioException(
						messages[1],
						ia5String.getLength());

			setElement(_IA5STRING,
					ia5String);
			matched = !flag;
		}
		// visibleString  VisibleString (SIZE (1..200))
		if (!matched && tag.equals((short) 0, (short) 0, 26)) {
			buf.reset();
			Asn1VisibleString visibleString = new Asn1VisibleString();
			visibleString.decode(buf, true, elemLen);
			if (visibleString.getLength() < 1
					|| visibleString.getLength() > 200)
				throw new Asn1ConsVioException(
						messages[3],
						visibleString
								.getLength());

			setElement(
					_VISIBLESTRING,
					visibleString);
			matched = !flag;
		}
		// bmpString  BMPString (SIZE (1..200))
		if (!matched && tag.equals((short) 0, (short) 0, 30)) {
			buf.reset();
			Asn1BMPString bmpString = new Asn1BMPString();
			bmpString.decode(buf, true, elemLen);
			if (bmpString.getLength() < 1
					|| bmpString.getLength() > 200)
				throw new Asn1ConsVioException(
						messages[2],
						bmpString
								.getLength());

			setElement(
					_BMPSTRING,
					bmpString);
			matched = !flag;
		}
		// A tag outside the four alternatives, or any input for which matched was never set, is
		// rejected here with the offending tag.
		if (!matched)
			throw new Asn1InvalidChoiceOptionException(buf, tag);

		// Compares the bytes read since the header with the declared length; a definite length
		// that differs is rejected.
		int consumed = buf.getByteCount() - startCount;
		// -9999 marks an indefinite length
		if (elemLen != -9999 && elemLen != consumed)
			throw new Asn1InvalidLengthException();
	}

	/**
	 * encodes (BER) the selected element into the buffer.
	 *
	 * @return number of bytes encoded
	 * @see #decode
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		boolean flag = AlgorithmIdentifier.decodeFallThrough;
		int encodedLen = 0;
		// Each case checks the 1..200 range before encoding, so an out-of-range value writes
		// nothing; with the flag false a case returns its byte count, otherwise control continues
		// into the next case.
		switch (choiceID) {
			case _UTF8STRING:
				Asn1UTF8String utf8String = (Asn1UTF8String) getElement();
				if (utf8String.getLength() < 1
						|| utf8String.getLength() > 200)
					throw new Asn1ConsVioException(messages[9],
							utf8String.getLength());

				// Passing true makes the element write its own universal tag; this method's
				// explicit argument is not consulted.
				encodedLen += utf8String.encode(buf, true);
				if (!flag)
					return encodedLen;
			case _IA5STRING:
				Asn1IA5String ia5String = (Asn1IA5String) getElement();
				if (ia5String.getLength() < 1
						|| ia5String.getLength() > 200)
					throw new Asn1ConsVioException(messages[12],
							ia5String.getLength());

				encodedLen += ia5String.encode(buf, true);
				if (!flag)
					return encodedLen;
			case _VISIBLESTRING:
				Asn1VisibleString visibleString = (Asn1VisibleString) getElement();
				if (visibleString.getLength() < 1
						|| visibleString.getLength() > 200)
					throw new Asn1ConsVioException(messages[10],
							visibleString.getLength());

				encodedLen += visibleString.encode(buf, true);
				if (!flag)
					return encodedLen;
			case _BMPSTRING:
				Asn1BMPString bmpString = (Asn1BMPString) getElement();
				if (bmpString.getLength() < 1
						|| bmpString.getLength() > 200)
					throw new Asn1ConsVioException(messages[11],
							bmpString.getLength());

				encodedLen += bmpString.encode(buf, true);
				if (!flag)
					return encodedLen;
			// Reached for an unset or unknown choiceID.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
	}

	/**
	 * prints the contents of the object.
	 *
	 * @param indent indentation level of the output
	 */
	@Override
	public void print(PrintStream ps, String name, int indent) {
		try {
			indent(ps, indent);
			// Prints the name followed by messages[13], then the element one level deeper under
			// its alternative's name, then a blank closing line at the original indent; a null
			// element yields only the header and the closing line.
			ps.println(name + messages[13]);
			if (element != null)
				element.print(ps, getElemName(), indent + 1);
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		indent(ps, indent);
		ps.println("");
	}


    private static final String[] messages;
    static {

        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Fourteen slots, matching the highest index used anywhere in the class, 13.
        String[] tmpMsgs = new String[14];

        // each string is stored XOR-masked with a five-value cycle
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask repeats every five characters: index 7 gives 7 % 5 = 2 and uses 82,
                // while indices 3 and 4 both use 47.
                switch (j % 5) {
                    case 0: mask = 84; break;
                    case 1: mask = 17; break;
                    case 2: mask = 82; break;
                    case 3: mask = 47; break;
                    default: mask = 47;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // intern makes equal message texts share one String instance.
            tmpMsgs[n] = new String(chars).intern();
        }
        messages = tmpMsgs;
        setKey(CryptoKeys.key);
    }

 }

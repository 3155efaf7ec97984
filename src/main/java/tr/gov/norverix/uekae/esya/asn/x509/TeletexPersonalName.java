/*
 * Holds an X.509 teletex personal name as an ASN.1 SET of up to four implicitly tagged T61
 * strings, with surname required and the rest optional, and converts it to and from BER. decode
 * reads tagged elements in any order until the content length is used up, checks each length
 * bound, and rejects repeated or unknown tags. encode writes the same bounds-checked fields and
 * adds the SET header only when asked. The static labels array, built once at class load, supplies
 * names for exception messages and for print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Type found in X.509
 */

public class TeletexPersonalName
	extends Asn1Type {
	private static final long serialVersionUID = 55L;

	
	public Asn1T61String surname;

	
	public Asn1T61String given_name;

	
	public Asn1T61String initials;

	
	public Asn1T61String generation_qualifier;

	/**
	 * Indexes 0 to 4 and 10 to 13 are used in exception messages and 5 to 9 in print, so changing
	 * one entry affects only the output that reads that index.
	 */
	private static final String labels[];

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeLabel(encoded[i]);
		}
		labels = decoded;
		setKey(RuntimeLicense.key);
	}

	// Reverses the rotating XOR applied to the stored label strings
	private static String decodeLabel(String s) {
		// The mask at index i depends only on i mod 5, so position 5 reuses the mask of position 0
		// and each string is transformed independently of the others.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 43;
					break;
				default:
					mask = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the pooled instance, so equal labels share one String object.
		return new String(chars).intern();
	}

	/**
	 * Leaves all four fields null, so at least surname must be set before encode will succeed.
	 */
	public TeletexPersonalName() {
		init();
	}

	

	public TeletexPersonalName(
		Asn1T61String surname_, Asn1T61String given_name_,
		Asn1T61String initials_, Asn1T61String generation_qualifier_) {
		surname = surname_;
		given_name = given_name_;
		initials = initials_;
		generation_qualifier = generation_qualifier_;
	}



	/**
	 * Sets only the required field; the optional ones stay null and are left out when encoding.
	 */
	public TeletexPersonalName(Asn1T61String surname_) {
		surname = surname_;
	}

	

	public TeletexPersonalName(
		String surname_, String given_name_,
		String initials_, String generation_qualifier_) {
		surname = new Asn1T61String(surname_);
		given_name = new Asn1T61String(given_name_);
		initials = new Asn1T61String(initials_);
		generation_qualifier = new Asn1T61String(generation_qualifier_);
	}



	public TeletexPersonalName(String surname_) {
		surname = new Asn1T61String(surname_);
	}

	

	/**
	 * Called at the start of decode so values from an earlier decode on the same object cannot
	 * survive into the new result.
	 */
	public void init() {
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}

	/**
	 * Two fields match when both are null or when equals holds on them, so an absent optional
	 * field only equals another absent one.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof TeletexPersonalName)) {
			return false;
		}
		TeletexPersonalName other = (TeletexPersonalName)obj;

		if (surname == null) {
			if (other.surname != null) {
				return false;
			}
		} else {
			if (!surname.equals(other.surname)) {
				return false;
			}
		}



		if (given_name == null) {
			if (other.given_name != null) {
				return false;
			}
		} else {
			if (!given_name.equals(other.given_name)) {
				return false;
			}
		}



		if (initials == null) {
			if (other.initials != null) {
				return false;
			}
		} else {
			if (!initials.equals(other.initials)) {
				return false;
			}
		}



		if (generation_qualifier == null) {
			if (other.generation_qualifier != null) {
				return false;
			}
		} else {
			if (!generation_qualifier.equals(other.generation_qualifier)) {
				return false;
			}
		}


		return true;
	}

	/**
	 * A null field is skipped rather than mixed in as zero, so with only surname set the result is
	 * 31 + surname.hashCode().
	 */
	public int hashCode() {
		int result = 1;

		if (surname != null) {
			result = 31*result + surname.hashCode();
		}

		if (given_name != null) {
			result = 31*result + given_name.hashCode();
		}

		if (initials != null) {
			result = 31*result + initials.hashCode();
		}

		if (generation_qualifier != null) {
			result = 31*result + generation_qualifier.hashCode();
		}


		return result;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int explicitLength)
		throws Asn1Exception, IOException {
		int len, totlen;


		Asn1Tag elemTag = new Asn1Tag();

		// When not explicit, the caller has already consumed the SET header and passes its content
		// length here.
		totlen = explicitLength;

		if (explicit) {
			len = matchTag(buf, Asn1Tag.SET);
			totlen = len;
		}

		init();
		// The context measures bytes consumed against totlen and records which tags have been
		// seen, which ends the loop and detects repeats.
		Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(buf, totlen);

		while (!lcontext.expired()) {
			int ellen;

			buf.mark(8);
			ellen = buf.decodeTagAndLength(elemTag);

			// Elements are matched by context-specific primitive tags [0] to [3], so their order
			// in the input does not matter.
			if (elemTag.equals((short)0x80, (short)0x0, 0 )) {
				if (lcontext.hasDecoded(elemTag)) {
					throw new Asn1SetDuplicateException(buf, elemTag);
				} else {
					lcontext.addTag(elemTag);
					surname = new Asn1T61String();
					// Decoded implicitly using the length from the element header, then
					// bounds-checked: an empty surname or one of 41 characters is rejected.
					surname.decode(buf, false, ellen);
					if ( (surname.getLength() < 1) ||
						(surname.getLength() > 40) ) {
						throw new Asn1ConsVioException(labels[13], surname.getLength());
					}
				}
			} else if (elemTag.equals((short)0x80, (short)0x0, 1 )) {
				if (lcontext.hasDecoded(elemTag)) {
					throw new Asn1SetDuplicateException(buf, elemTag);
				} else {
					lcontext.addTag(elemTag);
					given_name = new Asn1T61String();
					given_name.decode(buf, false, ellen);
					if ( (given_name.getLength() < 1) ||
						(given_name.getLength() > 16) ) {
						throw new Asn1ConsVioException(labels[12], given_name.getLength());
					}
				}
			} else if (elemTag.equals((short)0x80, (short)0x0, 2 )) {
				if (lcontext.hasDecoded(elemTag)) {
					throw new Asn1SetDuplicateException(buf, elemTag);
				} else {
					lcontext.addTag(elemTag);
					initials = new Asn1T61String();
					// Initials must be 1 to 5 characters, so "ABCDEF" with length 6 throws.
					initials.decode(buf, false, ellen);
					if ( (initials.getLength() < 1) ||
						(initials.getLength() > 5) ) {
						throw new Asn1ConsVioException(labels[11], initials.getLength());
					}
				}
			} else if (elemTag.equals((short)0x80, (short)0x0, 3 )) {
				if (lcontext.hasDecoded(elemTag)) {
					throw new Asn1SetDuplicateException(buf, elemTag);
				} else {
					lcontext.addTag(elemTag);
					generation_qualifier = new Asn1T61String();
					generation_qualifier.decode(buf, false, ellen);
					if ( (generation_qualifier.getLength() < 1) ||
						(generation_qualifier.getLength() > 3) ) {
						throw new Asn1ConsVioException(labels[10], generation_qualifier.getLength());
					}
				}
			} else {
				// Any other tag, including a universal one, stops decoding with an error instead
				// of being skipped.
				throw new Asn1NotInSetException(buf, elemTag);
			}

			if (AlgorithmIdentifier.decodeFallThrough) {
				break;
			}
		}

		// Checked only after the loop because elements may arrive in any order, so a SET holding
		// only optional names fails here.
		if (null == surname) {
			throw new Asn1MissingRequiredException(buf);
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception {
		int totlen = 0;

	
		// The BER encode buffer fills from the end, so writing generation_qualifier first leaves
		// surname [0] first in the output, and each element's content is written before its tag
		// and length.
		if (generation_qualifier == null) {

		} else if ( (generation_qualifier.getLength() < 1) ||
			(generation_qualifier.getLength() > 3) ) {
			throw new Asn1ConsVioException(labels[2], generation_qualifier.getLength());
		} else {
			int ellen = generation_qualifier.encode(buf, false);
			totlen += ellen +
				buf.encodeTagAndLength((short)0x80, (short)0x0, 3, ellen);
		}

	
		if (initials == null) {

		} else if ( (initials.getLength() < 1) ||
			(initials.getLength() > 5) ) {
			throw new Asn1ConsVioException(labels[1], initials.getLength());
		} else {
			int ellen = initials.encode(buf, false);
			totlen += ellen +
				buf.encodeTagAndLength((short)0x80, (short)0x0, 2, ellen);
		}

	
		if (given_name == null) {

		} else if ( (given_name.getLength() < 1) ||
			(given_name.getLength() > 16) ) {
			throw new Asn1ConsVioException(labels[4], given_name.getLength());
		} else {
			int ellen = given_name.encode(buf, false);
			totlen += ellen +
				buf.encodeTagAndLength((short)0x80, (short)0x0, 1, ellen);
		}

	
		// A null surname fails encode even when every optional field is set, matching the required
		// check in decode.
		if (surname == null) {
			throw new Asn1MissingRequiredException(labels[0]);
		} else if ( (surname.getLength() < 1) ||
			(surname.getLength() > 40) ) {
			throw new Asn1ConsVioException(labels[3], surname.getLength());
		} else {
			int ellen = surname.encode(buf, false);
			totlen += ellen +
				buf.encodeTagAndLength((short)0x80, (short)0x0, 0, ellen);
		}

		if (AlgorithmIdentifier.decodeFallThrough) {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		// After this the returned totlen covers the SET header plus its content.
		if (explicit) {
			totlen += buf.encodeTagAndLength(Asn1Tag.SET, totlen);
		}


		return totlen;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		// Prints the header at _level and each non-null field one level deeper, then a blank line
		// at _level; null fields are omitted.
		indent(_out, _level);_out.println(_varName + labels[5]);

		if (surname != null) {
			surname.print(_out, labels[7], _level + 1);
		}
		if (given_name != null) {
			given_name.print(_out, labels[8], _level + 1);
		}
		if (initials != null) {
			initials.print(_out, labels[6], _level + 1);
		}
		if (generation_qualifier != null) {
			generation_qualifier.print(_out, labels[9], _level + 1);
		}

		indent(_out, _level);_out.println("");
	}

}

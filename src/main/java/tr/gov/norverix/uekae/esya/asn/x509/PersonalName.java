/*
 * Models a personal name of up to four printable-string parts, of which only surname is required,
 * and converts it to and from BER as a SET whose members carry context tags [0] to [3]. decode
 * clears the fields, then reads members in any order. It rejects repeated tags, unknown tags,
 * out-of-range lengths and a missing surname. encode checks the same length bounds before writing
 * each present member, and equals, hashCode and print treat a null field as absent. Message and
 * label text comes from a static table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PersonalName extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required member with tag [0]; decode and encode both accept 1 to 40 characters.
	 */
	public Asn1PrintableString surname;

	/**
	 * Optional member with tag [1], 1 to 16 characters when present.
	 */
	public Asn1PrintableString given_name;

	/**
	 * Optional member with tag [2], 1 to 5 characters when present.
	 */
	public Asn1PrintableString initials;

	/**
	 * Optional member with tag [3], 1 to 3 characters when present.
	 */
	public Asn1PrintableString generation_qualifier;

	/**
	 * Leaves every field absent, so surname must be set or decoded before encode can succeed.
	 */
	public PersonalName() {
		init();
	}

	/**
	 * Constructor. Sets all fields to the given values.
	 */
	public PersonalName(Asn1PrintableString surname_,
			                   Asn1PrintableString given_name_,
			                   Asn1PrintableString initials_,
			                   Asn1PrintableString generation_qualifier_)
	{
		surname = surname_;
		given_name = given_name_;
		initials = initials_;
		generation_qualifier = generation_qualifier_;
	}

	/**
	 * Constructor. Sets required fields to the given values.
	 * Use this constructor if all optional fields are not present.
	 */
	public PersonalName(Asn1PrintableString surname_) 
	{
		// The optional fields keep their default null, so encode leaves them out.
		surname = surname_;
	}

	/**
	 * Constructor. Sets all fields to the given values.
	 */
	public PersonalName(String surname_,
			                   String given_name_,
			                   String initials_,
			                   String generation_qualifier_)
	{
		// Lengths are not checked here; the bounds are enforced only when the object is encoded.
		surname = new Asn1PrintableString(surname_);
		given_name = new Asn1PrintableString(given_name_);
		initials = new Asn1PrintableString(initials_);
		generation_qualifier = new Asn1PrintableString(generation_qualifier_);
	}

	/**
	 * Constructor. Sets required fields to the given values.
	 * Use this constructor if all optional fields are not present.
	 */
	public PersonalName(String surname_) 
	{
		surname = new Asn1PrintableString(surname_);
	}


	public void init()
	{
		// decode calls this first, so a reused object keeps nothing from an earlier decode.
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		if (!(obj instanceof PersonalName)) return false;

		PersonalName other = (PersonalName) obj;

		// A null field matches only a null field; otherwise the comparison goes to the
		// Asn1PrintableString equals.
		if (surname == null) {
			if (other.surname != null)
				return false;
		} else if (!surname.equals(other.surname))
			return false;

		if (given_name == null) {
			if (other.given_name != null)
				return false;
		} else if (!given_name.equals(other.given_name))
			return false;

		if (initials == null) {
			if (other.initials != null)
				return false;
		} else if (!initials.equals(other.initials))
			return false;

		if (generation_qualifier == null) {
			if (other.generation_qualifier != null)
				return false;
		} else if (!generation_qualifier.equals(other.generation_qualifier))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// absent fields do not contribute to the hash
		if (surname != null) {
			// With only surname present the result is 31 + surname.hashCode(). A name holding only
			// a given_name with the same value hashes the same, and equals still tells the two
			// apart.
			result = PRIME * result + surname.hashCode();
		}
		if (given_name != null) {
			result = PRIME * result + given_name.hashCode();
		}
		if (initials != null) {
			result = PRIME * result + initials.hashCode();
		}
		if (generation_qualifier != null) {
			result = PRIME * result + generation_qualifier.hashCode();
		}
		return result;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _berBuf, boolean _explicit, int _implicitLen)
	throws Asn1Exception, java.io.IOException
	{
		int implicitLen = 0;
		// When this shared flag is set, the loop below stops after the first member.
		boolean decodeFallThrough = AlgorithmIdentifier.decodeFallThrough;

		// In explicit mode the outer SET tag is read here and its length is taken; otherwise the
		// caller has already read the tag and passes the content length.
		if (_explicit) {
			implicitLen = matchTag (_berBuf, Asn1Tag.SET);
		} else {
			implicitLen = _implicitLen;
		}

		init ();

		// The context limits the loop to implicitLen bytes and records which tags have been seen.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_berBuf, implicitLen);
		Asn1Tag tag = new Asn1Tag();
		int len;

		while (!context.expired()) {
			_berBuf.mark(8);
			// len is the member's content length, passed as the implicit length because the
			// members are implicitly tagged.
			len = _berBuf.decodeTagAndLength (tag);

			// Class 128 is context-specific, form 0 is primitive and number 0 selects surname; in
			// a SET the members may arrive in any order.
			if (tag.equals ((short) 128, (short) 0, 0)) {
				// Accepting a second [0] would overwrite the earlier surname, so a repeat is an
				// error.
				if (context.hasDecoded(tag)) {
					throw new Asn1SetDuplicateException(_berBuf, tag); 
				}
				context.addTag(tag);
				surname = new Asn1PrintableString();
				surname.decode (_berBuf, false, len);
				// The bounds are checked after decoding, so the field already holds the rejected
				// value when the exception is thrown.
				if (surname.getLength() < 1 || surname.getLength() > 40) { 
					throw new Asn1ConsVioException(messages[13], surname.getLength()); 
				}
			} else if (tag.equals ((short) 128, (short) 0, 1)) {
				if (context.hasDecoded(tag)) {
					throw new Asn1SetDuplicateException(_berBuf, tag); 
				}
				context.addTag(tag);
				given_name = new Asn1PrintableString();
				given_name.decode (_berBuf, false, len);
				if (given_name.getLength() < 1 || given_name.getLength() > 16) { 
					throw new Asn1ConsVioException(messages[11], given_name.getLength()); 
				}
			} else if (tag.equals ((short) 128, (short) 0, 2)) {
				if (context.hasDecoded(tag)) {
					throw new Asn1SetDuplicateException(_berBuf, tag); 
				}
				context.addTag(tag);
				initials = new Asn1PrintableString();
				initials.decode (_berBuf, false, len);
				if (initials.getLength() < 1 || initials.getLength() > 5) { 
					throw new Asn1ConsVioException(messages[12], initials.getLength()); 
				}
			} else if (tag.equals ((short) 128, (short) 0, 3)) {
				if (context.hasDecoded(tag)) {
					throw new Asn1SetDuplicateException(_berBuf, tag); 
				}
				context.addTag(tag);
				generation_qualifier = new Asn1PrintableString();
				generation_qualifier.decode (_berBuf, false, len);
				if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) { 
					throw new Asn1ConsVioException(messages[10], generation_qualifier.getLength()); 
				}
			} else {
				// Tags outside [0] to [3] fail the decode rather than being skipped.
				throw new Asn1NotInSetException(_berBuf, tag);
			}

			if (decodeFallThrough) break;
		}

		// This check runs only after the loop because, in a SET, surname may be the last member.
		if (null == surname) {
			throw new Asn1MissingRequiredException(_berBuf); 
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _berBuf, boolean explicit)
	throws Asn1Exception 
	{
		// The encode buffer fills from its end backwards, so members are written in reverse and
		// surname ends up first in the output.
		int bytesEncoded = 0;

		if (generation_qualifier != null) {
			if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) { 
				throw new Asn1ConsVioException(messages[6], generation_qualifier.getLength()); 
			}

			// Content goes in before its header because the header needs its length. For example,
			// two-character initials add 2 content bytes plus 2 bytes of tag and length, 4 in
			// total.
			int len = generation_qualifier.encode (_berBuf, false);
			bytesEncoded += len;
			bytesEncoded += _berBuf.encodeTagAndLength ((short) 128, (short) 0, 3, len);
		}

		if (initials != null) {
			if (initials.getLength() < 1 || initials.getLength() > 5) { 
				throw new Asn1ConsVioException(messages[7], initials.getLength()); 
			}

			int len = initials.encode (_berBuf, false);
			bytesEncoded += len;
			bytesEncoded += _berBuf.encodeTagAndLength ((short) 128, (short) 0, 2, len);
		}

		if (given_name != null) {
			if (given_name.getLength() < 1 || given_name.getLength() > 16) { 
				throw new Asn1ConsVioException(messages[8], given_name.getLength()); 
			}

			int len = given_name.encode (_berBuf, false);
			bytesEncoded += len;
			bytesEncoded += _berBuf.encodeTagAndLength ((short) 128, (short) 0, 1, len);
		}

		// Any optional members were already written to the buffer before this required check
		// fails.
		if (surname == null) {
			throw new Asn1MissingRequiredException(messages[9]); 
		}

		if (surname.getLength() < 1 || surname.getLength() > 40) { 
			throw new Asn1ConsVioException(messages[5], surname.getLength()); 
		}

		int len = surname.encode (_berBuf, false);
		bytesEncoded += len;
		bytesEncoded += _berBuf.encodeTagAndLength ((short) 128, (short) 0, 0, len);

		if (AlgorithmIdentifier.decodeFallThrough) {
			throw new Asn1MissingRequiredException(messages[9]);
		}

		// The outer SET header covers all member bytes; when explicit is false the caller supplies
		// its own tag.
		if (explicit) {
			bytesEncoded += _berBuf.encodeTagAndLength (Asn1Tag.SET, bytesEncoded);
		}

		return bytesEncoded;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) 
	{
		// Prints a header line with the variable name, then each present field one indent level
		// deeper.
		indent (_out, _level); _out.println(_varName + messages[1]);

		if (surname != null) {
			surname.print (_out, messages[0], _level + 1);
		}

		if (given_name != null) {
			given_name.print (_out, messages[3], _level + 1);
		}

		if (initials != null) {
			initials.print (_out, messages[2], _level + 1);
		}

		if (generation_qualifier != null) {
			generation_qualifier.print (_out, messages[4], _level + 1);
		}

		indent (_out, _level); _out.println("");
	}

	/**
	 * Holds 14 entries, each addressed by a fixed index from decode, encode and print.
	 */
	private static final String[] messages = new String[14];
	static {
		messages[ 9] = "";
		messages[10] = "";
		messages[11] = "";
		messages[12] = "";
		messages[13] = "";
		messages[ 5] = "";
		messages[ 6] = "";
		messages[ 3] = "";
		messages[ 7] = "";
		messages[ 8] = "";
		messages[ 1] = "";
		messages[ 0] = "";
		messages[ 2] = "";
		messages[ 4] = "";
	};
	static {
		// strings are stored XOR-encoded with a five character key
		for (int i=0; i<messages.length; i++) {
			// This block runs after the assignments above because static initializers execute in
			// textual order; j % 5 picks the key character, so position 7 uses the third case.
			char __buffer[] = messages[i].toCharArray();
			for (int j=0; j<__buffer.length; j++) {
				switch (j%5) {
				case 0: __buffer[j] = (char) (__buffer[j] ^ 'f'); break;
				case 1: __buffer[j] = (char) (__buffer[j] ^ 'w'); break;
				case 2: __buffer[j] = (char) (__buffer[j] ^ '\005'); break;
				case 3: __buffer[j] = (char) (__buffer[j] ^ 'r'); break;
				default: __buffer[j] = (char) (__buffer[j] ^ 'k'); break;
				};
			};
			messages[i] = new String(__buffer).intern();
		};
		// Runs once at class load, after the message table is complete.
		setKey(KeyHolder.key);
	};

};

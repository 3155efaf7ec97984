/*
 * Holds a BER SEQUENCE with two optional members, an object identifier and a
 * NameRegistrationAuthorities value, and converts it to and from BER through the runtime library.
 * decode first clears both members with init. It then reads each member in declared order, but
 * only when the next tag matches, and rejects a leftover tag of either kind. encode writes the
 * members back to front into the encode buffer and adds the SEQUENCE header when explicit is set.
 * print writes the members using the label table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class corresponds to an ASN1 member element. 
 * An object of this class can hold a valid ASN1 member element.
 */

public class SemanticsInformation extends Asn1Type {
	
	private static final String[] fieldLabels;
	private static final long serialVersionUID = 55L;

	
	/**
	 * Both members start as null, and encode skips null members, so either member can be set later
	 * or left out.
	 */
	public SemanticsInformation() {
		init();
	}

	/**
	 * Either argument may be null, and encode then leaves that member out.
	 */
	public SemanticsInformation(Asn1ObjectIdentifier semanticsIndentifier_,
			NameRegistrationAuthorities nameRegistrationAuthorities_) {
		semanticsIndentifier = semanticsIndentifier_;
		nameRegistrationAuthorities = nameRegistrationAuthorities_;
	}

	/**
	 * Wraps the given arcs in a new Asn1ObjectIdentifier.
	 */
	public SemanticsInformation(int[] semanticsIndentifier_,
			NameRegistrationAuthorities nameRegistrationAuthorities_) {
		semanticsIndentifier = new Asn1ObjectIdentifier(semanticsIndentifier_);
		nameRegistrationAuthorities = nameRegistrationAuthorities_;
	}

	public void init() {
		semanticsIndentifier = null;
		nameRegistrationAuthorities = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int expectedLength)
			throws Asn1Exception, IOException {
		Asn1Tag _t;

		// With explicit set, matchTag reads the SEQUENCE header and returns its content length,
		// which replaces the caller's expectedLength. Without it, the caller must already have
		// read the header and must pass the content length.
		if (explicit) {
			try {
				expectedLength = matchTag(_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		// Clears both members so that one missing from this input ends up null instead of keeping
		// a value from an earlier decode.
		init();

		// Bounds reading to expectedLength bytes, so matchElemTag reports an optional member as
		// absent once the content is used up.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, expectedLength);
		IntHolder l = new IntHolder();

		boolean _semanticsIndentifier_present = true;
		try {
			// Matches universal primitive tag 6 (OBJECT IDENTIFIER). On a match, l receives the
			// element's length for the decode call below.
			_semanticsIndentifier_present = _c.matchElemTag((short) 0,
					(short) 0, 6, l, false);
		}
		catch (Asn1Exception e) {
			throw e;
		}

		if (_semanticsIndentifier_present) {
			semanticsIndentifier = new Asn1ObjectIdentifier();
			semanticsIndentifier.decode(_b, true, l.value);
		}

		boolean _nameRegistrationAuthorities_present = true;
		try {
			// Matches universal constructed tag 16 (SEQUENCE) for the authorities member.
			_nameRegistrationAuthorities_present = _c.matchElemTag((short) 0,
					(short) 32, 16, l, false);
		}
		catch (Asn1Exception e) {
			throw e;
		}

		if (_nameRegistrationAuthorities_present) {
			nameRegistrationAuthorities = new NameRegistrationAuthorities();
			nameRegistrationAuthorities.decode(_b, true, l.value);
		}

		// Once both optional slots are passed, another element with either member's tag means a
		// member came out of order or twice, so it is rejected. Any other tag is only peeked and
		// left in the buffer.
		if (!_c.expired()) {
			_t = _b.peekTag();
			try {
				if (_t.equals((short) 0, (short) 0, 6)
						|| _t.equals((short) 0, (short) 32, 16))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _bytes = 0;

		// The encode buffer fills from the end, so the last member is encoded first and the
		// identifier ends up ahead of it in the output.
		if (nameRegistrationAuthorities != null)
			_bytes += nameRegistrationAuthorities.encode(_b, true);
		if (semanticsIndentifier != null)
			_bytes += semanticsIndentifier.encode(_b, true);

		// Example: members totalling 20 bytes get a two-byte header (tag 0x30, length 0x14), and
		// 22 is returned.
		if (explicit) _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		return _bytes;
	}

	/**
	 * Prints the header label at print_level and each non-null member one level deeper, then a
	 * closing line.
	 */
	public void print(PrintStream _ps, String var_name, int print_level) {
		try {
			indent(_ps, print_level);
			_ps.println(var_name + fieldLabels[0]);
			if (semanticsIndentifier != null) {
				semanticsIndentifier.print(_ps, fieldLabels[1],
						print_level + 1);
			}
		}
		catch (Asn1SeqOrderException e) {
			throw e;
		}

		try {
			if (nameRegistrationAuthorities != null) {
				nameRegistrationAuthorities.print(_ps,
						fieldLabels[2], print_level + 1);
			}
		}
		catch (Asn1SeqOrderException e) {
			throw e;
		}
		indent(_ps, print_level);
		_ps.println("");

	}

	public Asn1ObjectIdentifier semanticsIndentifier;
	public NameRegistrationAuthorities nameRegistrationAuthorities;

	// 
	// field labels
	//
	static {
		// Label 0 is the print header, and labels 1 and 2 name the two members in print.
		String label;
		String[] tmp = new String[3];
		label = decrypt("");
		tmp[0] = label;
		label = decrypt("");
		tmp[1] = label;
		label = decrypt("");
		tmp[2] = label;
		fieldLabels = tmp;
	}

	static {
		setKey(KeyConstants.CipherKeys);
	}

	// XOR-decodes a label with a repeating five-value key
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

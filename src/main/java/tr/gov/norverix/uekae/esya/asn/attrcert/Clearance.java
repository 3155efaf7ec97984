/*
 * Holds one clearance value as a BER SEQUENCE of a required object identifier, an optional bit
 * string and an optional SET of security categories, and converts it to and from BER through the
 * ASN1J runtime. decode reads the three fields in that fixed order, encode writes them back in
 * reverse onto the encode buffer, and print dumps the present ones as an indented tree. All three
 * methods work on the public fields, which callers may set directly or through the constructors;
 * the static initializer fills the label table used in printing and error reports.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class Clearance extends Asn1Type {

	public Clearance() {
		init();
	}

	/**
	 * Only policyId is required at encode time; a null classList or securityCategories is simply
	 * left out of the output.
	 */
	public Clearance(Asn1ObjectIdentifier a_policyId, ClassList a_classList, _SetOfSecurityCategory a_securityCategories) {

		policyId = a_policyId;

		classList = a_classList;
		securityCategories = a_securityCategories;

	}

	/**
	 * Leaves classList and securityCategories null, so encode writes only the object identifier.
	 */
	public Clearance(Asn1ObjectIdentifier a_policyId) {

		policyId = a_policyId;
	}

	/**
	 * Builds the identifier from its arc numbers, e.g. {2, 5, 1} gives the OID 2.5.1.
	 */
	public Clearance(int[] a_policyId, ClassList a_classList, _SetOfSecurityCategory a_securityCategories) {

		policyId = new Asn1ObjectIdentifier(a_policyId);

		classList = a_classList;
		securityCategories = a_securityCategories;

	}

	public Clearance(int[] a_policyId) {

		policyId = new Asn1ObjectIdentifier(a_policyId);
	}

	/**
	 * Called at the start of decode so that fields from an earlier decode of the same object don't
	 * survive when the new input omits them.
	 */
	public void init() {

		policyId = null;

		classList = null;
		securityCategories = null;

	}

	@Override
	public void decode(Asn1BerDecodeBuffer a_buf, boolean a_explicit, int a_implicitLen) throws Asn1Exception, java.io.IOException {

		Asn1BerDecodeContext v_context;
		int v_len;
		IntHolder v_lenHolder = new IntHolder();

		try {

			// When explicit, the SEQUENCE tag is read here and its length taken; otherwise the
			// caller has already consumed an implicit tag and passes its length in.
			if (a_explicit) {
				v_len = matchTag(a_buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
			}
			else
				v_len = a_implicitLen;

		}
		catch (Asn1Exception e) {
			throw e;
		}

		init();

		// The context limits tag matching to v_len bytes, so the optional-field tests stop at the
		// end of this SEQUENCE.
		v_context = new Asn1BerDecodeContext(a_buf, v_len);

		// Universal primitive tag 6 is OBJECT IDENTIFIER; the field is required, so its absence
		// throws a missing-required error.
		if ((v_context.matchElemTag((short) 0, (short) 0, 6, v_lenHolder, false))) {

			policyId = new Asn1ObjectIdentifier();

			policyId.decode(a_buf, true, v_lenHolder.value);
			if (IssuerSerial.checkFlag != 0)
				throw new Asn1MissingRequiredException(a_buf, labels[5]);
		}
		else
			throw new Asn1MissingRequiredException(a_buf, labels[5]);

		// Universal primitive tag 3 is BIT STRING; if the next element carries another tag,
		// classList stays null and decoding moves on.
		if ((v_context.matchElemTag((short) 0, (short) 0, 3, v_lenHolder, false))) {

			classList = new ClassList();

			classList.decode(a_buf, true, v_lenHolder.value);

		}

		// Form 32 marks a constructed element and 17 is SET, so this matches the SET OF security
		// categories.
		if ((v_context.matchElemTag((short) 0, (short) 32, 17, v_lenHolder, false))) {

			securityCategories = new _SetOfSecurityCategory();

			securityCategories.decode(a_buf, true, v_lenHolder.value);

		}

		// If bytes remain, a repeat of any known tag means the fields came out of order and is
		// rejected; any other tag is returned without being read.
		if (!v_context.expired()) {
			Asn1Tag v_tag;

			v_tag = a_buf.peekTag();

			if ((v_tag.equals((short) 0, (short) 0, 6)) || (v_tag.equals((short) 0, (short) 0, 3))
					|| (v_tag
							.equals((short) 0, (short) 32, 17)))
				throw new Asn1SeqOrderException();
			else
				return;

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer a_buf, boolean a_explicit) throws Asn1Exception {

		// The encode buffer is filled from its end, so fields are written last to first and the
		// length grows as each one is prepended.
		int v_encodeLen = 0;

		if (securityCategories != null) {

			v_encodeLen += securityCategories.encode(a_buf, true);

		}
		if (classList != null) {

			v_encodeLen += classList.encode(a_buf, true);

		}
		// Written last, policyId lands first in the output; a null policyId throws rather than
		// producing a SEQUENCE without it.
		if (policyId != null) {

			v_encodeLen += policyId.encode(a_buf, true);
			if (IssuerSerial.checkFlag != 0)
				throw new Asn1MissingRequiredException(labels[0]);
		}
		else
			throw new Asn1MissingRequiredException(labels[0]);

		// Example: 12 content bytes gain a 2-byte SEQUENCE tag and length, so 14 is returned;
		// without a_explicit the caller adds its own tag.
		if (a_explicit)
			v_encodeLen += a_buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, v_encodeLen);

		return v_encodeLen;
	}

	@Override
	public void print(java.io.PrintStream a_out, String a_varName, int a_level) {

		// Prints the name line at a_level, each present field one level deeper, then a closing
		// blank line; absent optional fields are skipped.
		indent(a_out, a_level);
		a_out.println(a_varName + labels[3]);

		if (policyId != null) {

			policyId.print(a_out, labels[1], a_level + 1);

		}

		if (classList != null) {

			classList.print(a_out, labels[4], a_level + 1);

		}
		if (securityCategories != null) {

			securityCategories.print(a_out, labels[2], a_level + 1);

		}
		indent(a_out, a_level);
		a_out.println("");

	}

	private static final long serialVersionUID = 55L;

	private static final String labels[];

	// XOR-decodes the label strings, then registers the runtime key
	static {
		String tmp[] = new String[6];
		char[] buf;
		char c;
		int i = -1;
		int j = 0;

		String str = "";
		for (;;) {
			buf = str.toCharArray();

			for (; j < buf.length; j++) {
				c = buf[j];
				switch (j % 5) {
					case 0:
						c ^= 44;
						break;
					case 1:
						c ^= 111;
						break;
					case 2:
						c ^= 82;
						break;
					case 3:
						c ^= 59;
						break;
					default:
						c ^= 80;
				}
				buf[j] = c;
			}
			String s = new String(buf);
			s = s.intern();
			switch (i) {
				case 0:
					tmp[1] = s;
					i = 1;
					j = 0;
					str = "";
					continue;
				case 1:
					tmp[2] = s;
					i = 2;
					j = 0;
					str = "";
					continue;
				case 2:
					tmp[3] = s;
					i = 3;
					j = 0;
					str = "";
					continue;
				case 3:
					tmp[4] = s;
					i = 4;
					j = 0;
					str = "";
					continue;
				case 4:
					tmp[5] = s;
					labels = tmp;
					break;
				default:
					tmp[0] = s;
					i = 0;
					j = 0;
					str = "";
					continue;
			}
			break;
		}
		setKey(KeyConstants.CipherKeys);
	}

	public Asn1ObjectIdentifier policyId;

	public ClassList classList;

	public _SetOfSecurityCategory securityCategories;

}

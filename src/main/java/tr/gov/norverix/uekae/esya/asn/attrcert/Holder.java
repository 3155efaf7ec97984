/*
 * Holds one holder value as a BER SEQUENCE of three optional fields, each under an implicit
 * context-specific constructed tag [0], [1] or [2]: an issuer-and-serial reference, a list of
 * general names and an object digest. decode reads the tagged fields in tag order and checks that
 * each nested decode consumed exactly the bytes its tag announced; encode writes them in reverse
 * with their context tags, and print dumps the present ones as an indented tree. No field is
 * required, so an empty SEQUENCE decodes and encodes.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class Holder extends Asn1Type {

	public Holder() {
		init();
	}

	/**
	 * Any argument may be null; encode then omits that field, and with all three null it writes an
	 * empty SEQUENCE.
	 */
	public Holder(IssuerSerial a_baseCertificateID, GeneralNames a_entityName, ObjectDigestInfo a_objectDigestInfo) {

		baseCertificateID = a_baseCertificateID;

		entityName = a_entityName;

		objectDigestInfo = a_objectDigestInfo;

	}

	/**
	 * Resets every field so a reused object keeps nothing from an earlier decode when the new
	 * input omits a field.
	 */
	public void init() {

		baseCertificateID = null;

		entityName = null;

		objectDigestInfo = null;

	}

	@Override
	public void decode(Asn1BerDecodeBuffer a_buf, boolean a_explicit, int a_implicitLen) throws Asn1Exception, java.io.IOException {

		Asn1BerDecodeContext v_context;
		int v_len;
		IntHolder v_lenHolder = new IntHolder();

		try {

			// When explicit, the SEQUENCE tag is read here; otherwise the caller has consumed an
			// implicit tag and passes its length.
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

		// Bounds tag matching to this SEQUENCE's v_len bytes so the optional-field checks stop at
		// its end.
		v_context = new Asn1BerDecodeContext(a_buf, v_len);

		// Class 128 is context-specific and form 32 constructed, so this matches [0]; the tag
		// replaces the inner type's own tag, hence the nested decode runs with a_explicit false
		// and the tag's length.
		if ((v_context.matchElemTag((short) 128, (short) 32, 0, v_lenHolder, true))) {
			// The byte count is sampled before and after the nested decode to measure how many
			// bytes it actually consumed.
			int V_Len = a_buf.getByteCount();

			baseCertificateID = new IssuerSerial();

			baseCertificateID.decode(a_buf, false, v_lenHolder.value);
			V_Len = a_buf.getByteCount() - V_Len;
			// A mismatch, e.g. a tag announcing 20 bytes whose contents decode in 18, throws an
			// invalid-length error, unless the reported length is -9999, in which case the
			// comparison is skipped.
			if (V_Len != v_lenHolder.value) {
				if ((v_lenHolder.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
		}

		// Same pattern for [1]; entityName stays null when the tag is absent.
		if ((v_context.matchElemTag((short) 128, (short) 32, 1, v_lenHolder, true))) {
			int V_Len = a_buf.getByteCount();

			entityName = new GeneralNames();

			entityName.decode(a_buf, false, v_lenHolder.value);
			V_Len = a_buf.getByteCount() - V_Len;
			if (V_Len != v_lenHolder.value) {
				if ((v_lenHolder.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
		}

		// The last field [2]; like the others it is optional, so nothing throws when it is
		// missing.
		if ((v_context.matchElemTag((short) 128, (short) 32, 2, v_lenHolder, true))) {
			int V_Len = a_buf.getByteCount();

			objectDigestInfo = new ObjectDigestInfo();

			objectDigestInfo.decode(a_buf, false, v_lenHolder.value);
			V_Len = a_buf.getByteCount() - V_Len;
			if (V_Len != v_lenHolder.value) {
				if ((v_lenHolder.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
		}

		// Remaining bytes that start with [0], [1] or [2] mean an out-of-order field and are
		// rejected; any other tag is left unread.
		if (!v_context.expired()) {
			Asn1Tag v_tag;

			v_tag = a_buf.peekTag();

			if ((v_tag.equals((short) 128, (short) 32, 0)) || (v_tag.equals((short) 128, (short) 32, 1)) || (v_tag.equals((short) 128, (short) 32, 2)))
				throw new Asn1SeqOrderException();
			else
				return;

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer a_buf, boolean a_explicit) throws Asn1Exception {

		// Fields are prepended last to first; each nested encode returns its content length, then
		// its [n] tag and length are placed in front of it.
		int v_encodeLen = 0;

		if (objectDigestInfo != null) {
			int V_encodelen = objectDigestInfo.encode(a_buf, false);
			// Example: a 30-byte digest encoding gains a 2-byte header (0xA2, 30), adding 32 to
			// the total.
			v_encodeLen += V_encodelen + a_buf.encodeTagAndLength((short) 128, (short) 32, 2, V_encodelen);

		}
		if (entityName != null) {
			int V_encodelen = entityName.encode(a_buf, false);
			v_encodeLen += V_encodelen + a_buf.encodeTagAndLength((short) 128, (short) 32, 1, V_encodelen);

		}
		if (baseCertificateID != null) {
			int V_encodelen = baseCertificateID.encode(a_buf, false);
			v_encodeLen += V_encodelen + a_buf.encodeTagAndLength((short) 128, (short) 32, 0, V_encodelen);

		}
		// Only an explicit encode adds the outer SEQUENCE tag and length; implicit callers supply
		// their own tag.
		if (a_explicit)
			v_encodeLen += a_buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, v_encodeLen);

		return v_encodeLen;
	}

	@Override
	public void print(java.io.PrintStream a_out, String a_varName, int a_level) {

		// Prints the name line at a_level, each present field one level deeper, and a closing
		// blank line; absent fields are skipped.
		indent(a_out, a_level);
		a_out.println(a_varName + labels[2]);

		if (baseCertificateID != null) {

			baseCertificateID.print(a_out, labels[3], a_level + 1);

		}
		if (entityName != null) {

			entityName.print(a_out, labels[0], a_level + 1);

		}
		if (objectDigestInfo != null) {

			objectDigestInfo.print(a_out, labels[1], a_level + 1);

		}
		indent(a_out, a_level);
		a_out.println("");

	}

	private static final long serialVersionUID = 55L;

	private static final String labels[];

	// XOR-decodes the label strings, then registers the runtime key
	static {
		String tmp[] = new String[4];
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
						c ^= 58;
						break;
					case 1:
						c ^= 69;
						break;
					case 2:
						c ^= 28;
						break;
					case 3:
						c ^= 63;
						break;
					default:
						c ^= 69;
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

	public IssuerSerial baseCertificateID;

	public GeneralNames entityName;

	public ObjectDigestInfo objectDigestInfo;

}

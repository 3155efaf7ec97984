/*
 * Holds a sequence of two optional members and converts it between Java objects and BER bytes.
 * decode reads an optional context tag [0] into certs and then an optional tag [1] into crls,
 * checks that each member used exactly its stated length, and rejects a leftover [0] or [1] as out
 * of order. encode writes the same members in reverse, crls before certs, because the encode
 * buffer is filled from the end. print walks both fields, taking its text from a label table built
 * once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

@SuppressWarnings({"unused", "serial","nls"})
public class OriginatorInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;
	// Null means the [0] member is absent; encode then writes nothing for it and decode leaves it
	// null.
	public CertificateSet certs;
	public RevocationInfoChoices crls;

	public OriginatorInfo() {
		init();
	}

	public OriginatorInfo(CertificateSet certs_, RevocationInfoChoices crls_) {
		certs = certs_;
		crls = crls_;
	}

	/**
	 * Initialize all fields in component.
	 */
	public void init() {
		certs = null;
		crls = null;
	}

	/**
	 * Decodes OriginatorInfo from ASN.1 binary encoding using BER.
	 */
	@SuppressWarnings({"unused", "nls"})
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int totalLength) throws Asn1Exception, IOException {
		int len = 0;

		if (explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
		else len = totalLength;
		int totalDataBytes = len;

		// Clears both fields first, so a member missing from this input stays null instead of
		// keeping a value from an earlier decode on the same object.
		init();
		// Bounds the member reads to totalDataBytes bytes, so the optional-tag checks below stop
		// at the end of this sequence.
		Asn1BerDecodeContext subContext = new Asn1BerDecodeContext(buffer, totalDataBytes);
		IntHolder len2 = new IntHolder();

		if (subContext.matchElemTag((short)0x80, (short)0x20, 0, len2, true)) {
			// Snapshot of the read position, used to measure how many bytes the member decoder
			// really consumed.
			int saveByteCount = buffer.getByteCount();

			certs = new CertificateSet();
			certs.decode(buffer, false, len2.value);
			int decodedLength = buffer.getByteCount() - saveByteCount;
			try {
				// A value of -9999 marks an indefinite length, which needs an end-of-contents
				// marker instead of a byte count check. Example: a stated length of 40 with 38
				// bytes consumed throws Asn1InvalidLengthException.
				if (decodedLength != len2.value)
					if (len2.value != -9999) throw new Asn1InvalidLengthException();
				if (len2.value == -9999) {
					matchTag(buffer, Asn1Tag.EOC);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		};
		// Checked after [0], so the order [0] then [1] is the only one accepted.
		if (subContext.matchElemTag((short)0x80, (short)0x20, 1, len2, true)) {
			int saveByteCount = buffer.getByteCount();

			crls = new RevocationInfoChoices();
			crls.decode(buffer, false, len2.value);
			int decodedLength = buffer.getByteCount() - saveByteCount;
			try {
				if (decodedLength != len2.value)
					if (len2.value != -9999) throw new Asn1InvalidLengthException();
				if (len2.value == -9999) {
					matchTag(buffer, Asn1Tag.EOC);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		};
		// Bytes remain in the sequence. A [0] or [1] here came after its slot, for example [1]
		// followed by [0], so the order error is raised. Any other tag is left unread.
		if (!subContext.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag misplacedTag = buffer.peekTag();
			try {
				if (misplacedTag.equals((short)0x80, (short)0x20, 0) ||
						misplacedTag.equals((short)0x80, (short)0x20, 1))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		try {
			// An explicit outer sequence of indefinite length ends with an end-of-contents marker
			// that is consumed here.
			if (explicit && totalDataBytes == -9999)
				matchTag(buffer, Asn1Tag.EOC);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Encodes OriginatorInfo into ASN.1 binary encoding using BER.
	 */
	@SuppressWarnings({"unused", "nls"})
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int totalLen=0;

		int valueLen = 0;
		if (crls != null) {
			valueLen = crls.encode(buffer, false);
			totalLen += valueLen;
			// The tag and length go in after the value because the buffer grows backward. Their
			// size is added as well, so totalLen counts the whole member.
			totalLen += buffer.encodeTagAndLength((short)0x80, (short)0x20, 1, valueLen);
		}

		valueLen = 0;
		if (certs != null) {
			valueLen = certs.encode(buffer, false);
			totalLen += valueLen;
			totalLen += buffer.encodeTagAndLength((short)0x80, (short)0x20, 0, valueLen);
		}

		// Wraps everything written so far. Example: a certs member of 103 bytes with no crls gives
		// totalLen 103 before the outer header's bytes are added.
		if (explicit) totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		return totalLen;
	}

	/** 
	 * Prints OriginatorInfo.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		// Index 2 is the header line, 1 names certs and 0 names crls.
		_out.println(_varName + fieldLabels[2]);
		if (certs != null) {
			certs.print(_out, fieldLabels[1], _level + 1);
		}
		if (crls != null) {
			crls.print(_out, fieldLabels[0], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	static private final String[] fieldLabels;
	// decodes the XOR-obfuscated field labels
	static {
		// A state machine on j fills S in order. j = -1 takes the default case and writes S[0],
		// case 0 writes S[1], and case 1 writes S[2] and leaves the loop.
		String S[] = new String[3];
		int i = 0, j = -1;
		String s = "";
		loop1:
			while (true) {
				int k = j;
				char[] ac1 = s.toCharArray();
				int l = ac1.length;
				int i1 = l;
				char ac[] = ac1;
				int j1 = 0;
				for (boolean flag = l != 1;;) {
					if (flag) {
						if ((l = i1) <= j1)
							break;
					}
					ac = ac1;
					l = j1;
					do {
						char c = ac[l];
						char c1;
						// Each character is XORed with one of five key characters picked by its
						// position mod 5. For example, position 7 gives 7 % 5 = 2 and uses '\003'.
						switch (j1 % 5) {
						case 0:
							c1 = '8';
							break;
						case 2:
							c1 = '\003';
							break;
						case 1:
							c1 = '\020';
							break;
						case 3:
							c1 = '\t';
							break;
						default:
							c1 = 'y';
							break;
						}
						ac[l] = (char)(c ^ c1);
						j1++;
						if (i1 != 0)
							break;
						l = i1;
						ac = ac1;
					} while (true);
					flag = true;
				}
				String s1 = (new String(ac1)).intern();
				l = i1;
				switch (k) {
				case 0:
					S[i] = s1;
					i = 2;
					s = "";
					j = 1;
					break;

				case 1:
					S[i] = s1;
					break loop1;
				default:
					S[i] = s1;
					i = 1;
					s = "";
					j = 0;
					break;
				}
			}
		fieldLabels = S;
		setKey( tr.gov.norverix.uekae.esya.asn.cms.KeyHolder.CipherKeys );
	}
}

/*
 * Binds a sequence to BER that has a required hash member followed by an optional issuer-serial
 * SEQUENCE. decode accepts the first element as otherCertHash only when its tag is OCTET STRING
 * (universal 4) or SEQUENCE. It then takes an optional SEQUENCE as issuerSerial and rejects any
 * further SEQUENCE as out of order. encode requires otherCertHash and writes issuerSerial first
 * because the buffer fills backward. Labels for errors and print come from a six-entry table built
 * in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for OtherCertID
 */
@SuppressWarnings({"unused", "serial"})
public class OtherCertID extends Asn1Type {
	private static final long serialVersionUID = 55L;
        public OtherHash otherCertHash;
		public IssuerSerial issuerSerial;

	public OtherCertID() {
		init();
	}

	public OtherCertID(OtherHash otherCertHash_, IssuerSerial issuerSerial_) {
		otherCertHash = otherCertHash_;
		issuerSerial = issuerSerial_;
	}
         // Leaves issuerSerial at its default null, which gives the form that omits the optional
         // member.
         public OtherCertID(OtherHash otherCertHash_) {
		otherCertHash = otherCertHash_;
	}

	/**
	 * Initialize all fields in component.
	 */
	public void init() {
		otherCertHash = null;
		issuerSerial = null;
	}

	/**
	 * Decodes OtherCertID from ASN.1 binary encoding using BER.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		int len = 0;
		if (explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
		else len = implicitLen;
		// Resets both fields, so an absent issuerSerial ends up null after decode.
		init();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();
		// An empty sequence throws with label 1. A first element with any tag other than the two
		// accepted ones throws with label 0.
		if (!ctxt.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag misplacedTag = buffer.peekTag();
			try {
				// Only peeks the tag. The hash decoder is called with explicit true, so it reads
				// the tag itself.
				if (misplacedTag.equals((short)0x0, (short)0x0, (int)4) ||
					misplacedTag.equals((short)0x0, (short)0x20, (int)16)) {
				otherCertHash = new OtherHash();
				otherCertHash.decode(buffer, true, lenHolder.value);
				} else
					throw new Asn1MissingRequiredException(buffer, fieldLabels[0]);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else
			throw new Asn1MissingRequiredException(buffer, fieldLabels[1]);
		try {
			// Optional: if no SEQUENCE follows the hash, issuerSerial stays null and no error is
			// raised.
			if (ctxt.matchElemTag((short)0x0, (short)0x20, (int)16, lenHolder, false)) {
				issuerSerial = new IssuerSerial();		
				issuerSerial.decode(buffer, true, lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// One more SEQUENCE after the optional slot cannot belong anywhere in this type, so it is
		// reported as out of order.
		if (!ctxt.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag misplacedTag = buffer.peekTag();
			try {
				if (misplacedTag.equals((short)0x0, (short)0x20, (int)16))
				throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Encodes OtherCertID into ASN.1 binary encoding using BER.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int totalLen=0;

		int valueLen = 0;
		// Skipped when null, so the output then holds only the hash member.
		if (issuerSerial != null) {
			valueLen=issuerSerial.encode(buffer, true);
			totalLen += valueLen;
		} 
                // Required: a null hash throws with label 5 after any issuerSerial bytes have
                // already been written to the buffer.
                if (otherCertHash != null) {
			valueLen=otherCertHash.encode(buffer, true);
			totalLen += valueLen;
		} else
			throw new Asn1MissingRequiredException(fieldLabels[5]);
		// Example: a 30-byte hash plus a 20-byte issuerSerial give totalLen 50 before the outer
		// header is added.
		if (explicit) totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		return totalLen;
	}

	/** 
	 * Prints OtherCertID.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		// Label 4 is the header line; 2 and 3 name the hash and issuerSerial members.
		_out.println(_varName + fieldLabels[4]);
		if (otherCertHash != null)
			otherCertHash.print(_out, fieldLabels[2], _level + 1);
               if (issuerSerial != null)
			issuerSerial.print(_out, fieldLabels[3], _level + 1);
		
		indent(_out, _level);
		_out.println("");
	}

	static private final String[] fieldLabels;
	// decodes the XOR-obfuscated field labels
	static {
		// Six entries are filled as j steps from -1 to 4. Case 4 stores the last one, S[5], and
		// breaks out of loop1.
		String S[] = new String[6];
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
					// The key character is chosen by position mod 5. For example, position 4 uses
					// '\\'.
					switch (j1 % 5) {
						case 0:
							c1 = 'p';
							break;
						case 2:
							c1 = '\021';
							break;
						case 1:
							c1 = 'w';
							break;
						case 3:
							c1 = 'h';
							break;
						default:
							c1 = '\\';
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
					i = 3;
					s = "";
					j = 2;
					break;
				case 2:
					S[i] = s1;
					i = 4;
					s = "";
					j = 3;
					break;
				case 3:
					S[i] = s1;
					i = 5;
					s = "";
					j = 4;
					break;
				case 4:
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
		setKey( CipherKeys.KEYS );
	}


}

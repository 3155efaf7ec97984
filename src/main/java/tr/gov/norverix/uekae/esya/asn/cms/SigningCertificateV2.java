/*
 * Carries a required sequence of version-2 certificate identifiers and an optional policy
 * sequence, encoded in BER as one SEQUENCE with two untagged SEQUENCE OF members. Because the two
 * members share the universal SEQUENCE tag, decode assigns them by order: the first is always
 * certs, and the next, if any, is policies. After certs is decoded or encoded, a nonzero
 * CMSVersion.abortFlag is reported as a missing-required certs error. print renders whatever is
 * present as an indented tree.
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

import java.io.PrintStream;

/**
 * SigningCertificateV2 ::=  SEQUENCE {
 *     certs               SEQUENCE OF ESSCertIDv2,
 *     policies            SEQUENCE OF PolicyInformation OPTIONAL }
 *
 */
public class SigningCertificateV2 extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	public _SeqOfESSCertIDv2 certs;

	
	public _SeqOfPolicyInformation policies;

	public SigningCertificateV2 () {
		init();
	}

	public SigningCertificateV2 (_SeqOfESSCertIDv2 certs_, _SeqOfPolicyInformation policies_) {
		certs = certs_;
		policies = policies_;
	}

	/**
	 * With this form policies stays null and is left out when encoding.
	 */
	public SigningCertificateV2 (_SeqOfESSCertIDv2 certs_) {
		certs = certs_;
	}

	public void init () {
		certs = null;
		policies = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
		throws Asn1Exception, java.io.IOException {

		int decodeLen;

		if (explicit) {
			decodeLen = matchTag(_b, Asn1Tag.SEQUENCE);
		} else {
			decodeLen = implicitLen;
		}
		// Both members are nulled before reading, so only what this input holds survives the
		// decode.
		init();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, decodeLen);
		IntHolder elmLen = new IntHolder();
		 // The universal constructed SEQUENCE tag (class 0, 0x20, number 16) must open the body;
		 // if it does not, certs counts as missing and decoding stops with an exception.
		 if (_c.matchElemTag((short)0, (short)0x20, 16, elmLen, false)) {
			 certs = new _SeqOfESSCertIDv2();
			 certs.decode(_b, true, elmLen.value);
			 if (CMSVersion.abortFlag != 0) {
				 throw new Asn1MissingRequiredException(_b, labels[0]);
			 }
		 }
		 else {
			 throw new Asn1MissingRequiredException(_b, labels[0]);
		 }
	 
		 // Only position separates this from certs: the second SEQUENCE in the body becomes
		 // policies.
		 if (_c.matchElemTag((short)0, (short)0x20, 16, elmLen, false)) {
			 policies = new _SeqOfPolicyInformation();
			 policies.decode(_b, true, elmLen.value);
		 }
	 
		 // If another SEQUENCE still follows policies, there is no member left to receive it, so
		 // it is treated as a sequence-order error.
		 if (!_c.expired()) {
			 Asn1Tag tag = _b.peekTag();
			 if (   tag.equals ((short)0, (short)0x20, 16)) throw new Asn1SeqOrderException ();
		 }
		 // When the outer length was indefinite, the end-of-contents marker that closes it is read
		 // here, so that the caller's buffer continues after this value.
		 if (explicit && decodeLen == -9999)
			 matchTag (_b, Asn1Tag.EOC);
	}

	/**
	 * Writes back to front, since each value precedes its tag in the buffer: optional policies
	 * first, then the required certs, then the outer SEQUENCE tag when explicit is true, returning
	 * the total byte count.
	 */
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _contentsLen = 0;

		if (policies != null) {
			 _contentsLen += policies.encode(_b, true);
		 }
	 
		// Without certs no valid encoding exists, so null is rejected before certs is written.
		if (certs == null) {
			 throw new Asn1MissingRequiredException (labels[4]);
		 }

			int _componentLen = certs.encode(_b, true);
			_contentsLen += _componentLen;
			if (CMSVersion.abortFlag != 0) {
				throw new Asn1MissingRequiredException (labels[4]);
			}

		if (explicit) {
			_contentsLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _contentsLen);
		}

		return _contentsLen;
	}

	private static final String labels[];

	static {
		labels = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(LicenseKeys.KEY);
	}

	// labels are stored XOR-masked with a five-step key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
			case 0: mask = 45; break;
			case 1: mask = 12; break;
			case 2: mask = 47; break;
			case 3: mask = 22; break;
			default: mask = 45; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}


	/**
	 * Prints the header line for the name, nests certs and policies one level in when they are
	 * non-null, and ends with an indented blank line.
	 */
	public void print (PrintStream _out,
		                String _varName, int _level) {

		indent (_out, _level);
		_out.println (_varName + labels[3]);
		if (certs != null)
		certs.print (_out, labels[1], _level + 1);
	 

		if (policies != null)
		policies.print (_out, labels[2], _level + 1);
		indent (_out, _level);
		_out.println();
	}
}

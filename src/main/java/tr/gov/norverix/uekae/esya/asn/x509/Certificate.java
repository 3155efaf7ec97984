/*
 * Models a signed ASN.1 Certificate with three required parts (the to-be-signed body, the
 * signature algorithm and the signature bits) and converts it to and from BER. decode reads the
 * parts in SEQUENCE order from a bounded context, while encode writes them in reverse into the
 * encode buffer and then prepends the SEQUENCE header. Both consult AlgorithmIdentifier.abortFlag,
 * and both take their exception and print labels from a string table built once in the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The ASN.1 data type Certificate
 */
public class Certificate extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public TBSCertificate tbsCertificate;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;

	public Certificate() {
		init();
	}

	public Certificate (
		TBSCertificate tbsCertificate_,
		AlgorithmIdentifier signatureAlgorithm_,
		Asn1BitString signature_
	) {
		tbsCertificate = tbsCertificate_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	/**
	 * Clearing all three fields lets decode start from a blank object, so a reused instance never
	 * keeps parts from an earlier value.
	 */
	public void init() {
		tbsCertificate = null;
		signatureAlgorithm = null;
		signature = null;
	}

	@Override
	public boolean equals (Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Certificate)) {
			return false;
		}
		Certificate other = (Certificate)o;
		// Fields are compared null-safely; because the check uses instanceof, an instance of a
		// subclass with equal fields also counts as equal.
		if (tbsCertificate == null) {
			if (other.tbsCertificate != null) {
				return false;
			}
		} else if (!tbsCertificate.equals (other.tbsCertificate))  {
			return false;
		}
		if (signatureAlgorithm == null) {
			if (other.signatureAlgorithm != null) {
				return false;
			}
		} else if (!signatureAlgorithm.equals (other.signatureAlgorithm))  {
			return false;
		}
		if (signature == null) {
			if (other.signature != null) {
				return false;
			}
		} else if (!signature.equals (other.signature))  {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Null fields are skipped rather than hashed as zero. With all fields null the result is
		// 1, and with only one field set to hash h it is 31 + h.
		int result = 1;
		if (tbsCertificate != null) {
			result = 31 * result + tbsCertificate.hashCode();
		}
		if (signatureAlgorithm != null) {
			result = 31 * result + signatureAlgorithm.hashCode();
		}
		if (signature != null) {
			result = 31 * result + signature.hashCode();
		}
		return result;
	}

	@Override
	public void decode(
		Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int explicitLength
	) throws Asn1Exception, IOException {
		// When set, each element is reported as missing after it is decoded
		boolean abort = AlgorithmIdentifier.abortFlag;
		// Without an explicit tag, the caller has already read the header and explicitLength is
		// the content length; with one, matchTag consumes the SEQUENCE header and returns that
		// length.
		int implicitLength = explicitLength;
		if (explicit) { // Explicit tag
			implicitLength = this.matchTag (
				buffer,
				Asn1Tag.SEQUENCE
			);
		}
		this.init();
		// (Implicit or Explicitly tagged type)
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
		IntHolder lengthHolder = new IntHolder();
		if (context.matchElemTag (
			(short) 0,	// universal class
			(short) 32,	// constructed form
			16,	// SEQUENCE tag number
			lengthHolder,
			false
		)) {
			tbsCertificate = new TBSCertificate();
			tbsCertificate.decode (
				buffer,
				true,
				lengthHolder.value
			);
			if (abort) {
				throw new Asn1MissingRequiredException (
					buffer,
					decodedStrings[8]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				buffer,
				decodedStrings[8]
			);
		}
		if (context.matchElemTag (
			(short) 0,	// universal class
			(short) 32,	// constructed form
			16,	// SEQUENCE tag number
			lengthHolder,
			false
		)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode (
				buffer,
				true,
				lengthHolder.value
			);
			if (abort) {
				throw new Asn1MissingRequiredException (
					buffer,
					decodedStrings[7]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				buffer,
				decodedStrings[7]
			);
		}
		if (context.matchElemTag (
			(short) 0,	// universal class
			(short) 0,	// primitive form
			3,	// BIT STRING tag number
			lengthHolder,
			false
		)) {
			signature = new Asn1BitString();
			signature.decode (
				buffer,
				true,
				lengthHolder.value
			);
			if (abort) {
				throw new Asn1MissingRequiredException (
					buffer,
					decodedStrings[9]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				buffer,
				decodedStrings[9]
			);
		}
		// Leftover bytes are rejected only when their tag is SEQUENCE or BIT STRING, which signals
		// an element out of order; any other trailing tag is left unread.
		if (!context.expired()) { // More data ?
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals ((short) 0, (short) 32, 16) ||
			    tag.equals ((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
				throws Asn1Exception {
		// When set, each element is reported as missing after it is encoded
		boolean abort = AlgorithmIdentifier.abortFlag;
		// The encode buffer is filled from its end, so the fields are written last-first
		// (signature, then algorithm, then body) so that they appear in SEQUENCE order in the
		// output.
		int totalLength = 0;
		int implicitLength = totalLength;
		if (signature != null) {
			implicitLength += signature.encode (
				buffer,
				true
			);
			if (abort) {
				throw new Asn1MissingRequiredException (
					decodedStrings[4]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				decodedStrings[4]
			);
		}
		if (signatureAlgorithm != null) {
			implicitLength += signatureAlgorithm.encode (
				buffer,
				true
			);
			if (abort) {
				throw new Asn1MissingRequiredException (
					decodedStrings[6]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				decodedStrings[6]
			);
		}
		if (tbsCertificate != null) {
			implicitLength += tbsCertificate.encode (
				buffer,
				true
			);
			if (abort) {
				throw new Asn1MissingRequiredException (
					decodedStrings[5]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				decodedStrings[5]
			);
		}
		// Returns the content length plus the header length when explicit. For example, 300
		// content bytes get a one-byte tag and a three-byte long-form length, giving 304.
		totalLength += implicitLength;
		if (explicit) { // Tag it with explicit header
			totalLength += buffer.encodeTagAndLength (
				Asn1Tag.SEQUENCE, implicitLength
			);
		}
		return totalLength;
	}

	@Override
	public void print (PrintStream out, String varName, int indentLevel) {
		// Prints the parts in field order under the given variable name, one indent level deeper,
		// and skips any null part.
		indent (out, indentLevel);
		out.println (varName + decodedStrings[0]);
		if (tbsCertificate != null) {
			tbsCertificate.print (out, decodedStrings[2], indentLevel + 1);
		}
		if (signatureAlgorithm != null) {
			signatureAlgorithm.print (out, decodedStrings[3], indentLevel + 1);
		}
		if (signature != null) {
			signature.print (out, decodedStrings[1], indentLevel + 1);
		}
		indent (out, indentLevel);
		out.println("");
	}

	/**
	 * Filled once by the static initializer before any instance can use it; the indices are fixed
	 * per call site in decode, encode and print.
	 */
	private static final String[] decodedStrings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each string is rebuilt by XOR-ing every character with one of five masks chosen by its
		// position modulo 5. The results are interned so equal labels share one instance.
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
					case 0:
						mask = 87;
						break;
					case 1:
						mask = 91;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 3;
						break;
					default:
						mask = 96;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		decodedStrings = decoded;
		setKey(RuntimeKey.value);
	}
}

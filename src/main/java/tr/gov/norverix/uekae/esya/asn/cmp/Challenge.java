/*
 * Encodes and decodes a BER SEQUENCE of an optional owf AlgorithmIdentifier followed by the
 * required OCTET STRINGs witness and challenge, matching the Javadoc schema. The constructors take
 * either Asn1OctetString objects or raw byte arrays, which are wrapped as they are stored. decode
 * walks the elements in schema order inside a length-bounded Asn1BerDecodeContext, and encode
 * writes them in reverse into the back-filled Asn1BerEncodeBuffer. Both read the static
 * PKIStatusInfo.controlFlag and raise Asn1MissingRequiredException when it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN1 Type:
 * Challenge ::= SEQUENCE {
 *   owf AlgorithmIdentifier OPTIONAL,
 *   witness OCTET STRING,
 *   challenge OCTET STRING
 *   }
 *
 */
public class Challenge extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Null means absent, and encode then writes no AlgorithmIdentifier.
	 */
	public AlgorithmIdentifier owf; // OPTIONAL
	public Asn1OctetString witness;
	public Asn1OctetString challenge;

	public Challenge() {
		super();
		init();
	}

	public Challenge(AlgorithmIdentifier owf_, Asn1OctetString witness_, Asn1OctetString challenge_) {
		super();
		owf = owf_;
		witness = witness_;
		challenge = challenge_;
	}

	/**
	 * owf stays null, so the encoding starts directly with witness.
	 */
	public Challenge(Asn1OctetString witness_, Asn1OctetString challenge_) {
		super();
		witness = witness_;
		challenge = challenge_;
	}

	/**
	 * Each byte array is wrapped in a new Asn1OctetString.
	 */
	public Challenge(AlgorithmIdentifier owf_, byte[] witness_, byte[] challenge_) {
		super();
		owf = owf_;
		witness = new Asn1OctetString(witness_);
		challenge = new Asn1OctetString(challenge_);
	}

	public Challenge(byte[] witness_, byte[] challenge_) {
		super();
		witness = new Asn1OctetString(witness_);
		challenge = new Asn1OctetString(challenge_);
	}


	public void init() {
		owf = null;
		witness = null;
		challenge = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// Snapshot of the shared flag; a nonzero value makes decode throw right after witness is
		// read.
		int implicitIndex = PKIStatusInfo.controlFlag;
		int tlvByteCount = 0;
		Asn1BerDecodeContext context = null;
		Asn1Tag tlvTag = null;

		if (explicit) {
			try {
				tlvByteCount = matchTag(asnBuf, Asn1Tag.SEQUENCE);

			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else {
			tlvByteCount = implicitLength;
		}

		// Resets fields from any earlier decode, so an absent owf ends up null.
		init();

		context = new Asn1BerDecodeContext(asnBuf, tlvByteCount);
		IntHolder elemLen = new IntHolder();

		try {
			// owf is optional
			if (context.matchElemTag((short)0x00, (short)0x20, 16, elemLen, false)) {
				owf = new AlgorithmIdentifier();
				owf.decode(asnBuf, true, elemLen.value);
			}
			// witness is required
			if (context.matchElemTag((short)0x00, (short)0x00, 4, elemLen, false)) {
				witness = new Asn1OctetString();
				witness.decode(asnBuf, true, elemLen.value);
				if (implicitIndex != 0) {
					throw new Asn1MissingRequiredException(asnBuf, fieldNames[6]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(asnBuf, fieldNames[6]);
			}

			// challenge is required
			if (context.matchElemTag((short)0x00, (short)0x00, 4, elemLen, false)) {
				challenge = new Asn1OctetString();
				challenge.decode(asnBuf, true, elemLen.value);
				if (implicitIndex != 0) {
					throw new Asn1MissingRequiredException(asnBuf, fieldNames[7]);
				}
			}
			else {
				throw new Asn1MissingRequiredException(asnBuf, fieldNames[7]);
			}
			// A further SEQUENCE or OCTET STRING after challenge is out of order; any other
			// trailing tag is left unread.
			if (!context.expired()) {
				tlvTag = asnBuf.peekTag();
				// a known element after its position is out of order
				if (tlvTag.equals((short)0x00, (short)0x20, 16) ||
						tlvTag.equals((short)0x00, (short)0x00, 4)) {
					throw new Asn1SeqOrderException();
				}
			} // !context.expired()
			return;
		} // try
		catch (Asn1Exception e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw e;
		}
	} // decode


	@Override
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit) throws Asn1Exception {
		int implicitIndex = PKIStatusInfo.controlFlag;
		int totalBytesEncoded = 0;

		// challenge is written first because the buffer fills from the end, so in the output it
		// follows witness.
		if (challenge != null) {
			int tagLen = challenge.encode(asnBuf, true);
			if (implicitIndex != 0) {
				throw new Asn1MissingRequiredException(fieldNames[4]);
			}
			totalBytesEncoded += tagLen;
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[4]);
		}

		if (witness != null) {
			int tagLen = witness.encode(asnBuf, true);
			if (implicitIndex != 0) {
				throw new Asn1MissingRequiredException(fieldNames[5]);
			}
			totalBytesEncoded += tagLen;
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[5]);
		}

		// owf is written last and so comes first in the output; no flag check applies to it.
		if (owf != null) {
			totalBytesEncoded += owf.encode(asnBuf, true);
		}


		// Example: an 8-byte witness encodes to 10 bytes and a 16-byte challenge to 18, giving 28;
		// the header 0x30 0x1C adds 2, so 30 is returned.
		if (explicit) {
			totalBytesEncoded += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytesEncoded);
		}

		return totalBytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Prints a header line, then each present field one level deeper in schema order, then a
		// closing line.
		_out.println(_varName + fieldNames[0]);

		if (owf != null) {
			owf.print(_out, fieldNames[3], _level + 1);
		}
		if (witness != null) {
			witness.print(_out, fieldNames[1], _level + 1);
		}
		if (challenge != null) {
			challenge.print(_out, fieldNames[2], _level + 1);
		}

		indent(_out, _level);
		_out.println(""); // close the structure
	}

	private static final String fieldNames[];

	static {
		// names are stored masked and unmasked once on class load
		String[] masked = { "", "", "", "", "", "", "", "" };
		String[] names = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 39;
						break;
					case 2:
						mask = 85;
						break;
					case 3:
						mask = 65;
						break;
					default:
						mask = 55;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			names[n] = new String(chars).intern();
		}
		fieldNames = names;
		setKey(KeyConstants.CipherKeys);
	}

} // Challenge

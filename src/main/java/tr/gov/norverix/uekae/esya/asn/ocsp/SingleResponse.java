/*
 * Encodes and decodes, in BER, one certificate's entry in an OCSP response: a SEQUENCE of a
 * CertID, a CertStatus, a thisUpdate time, an optional nextUpdate inside an explicit context tag
 * [0] and optional extensions inside an explicit context tag [1]. decode reads the elements front
 * to back and checks each tag in turn, while encode writes them back to front, as the BER encode
 * buffer requires, before prefixing the SEQUENCE header. Both methods first read
 * _ocspValues.checkCounter, and a decode that completes while BaseASNWrapper.checkFlag is nonzero
 * sets that counter to one more than the value it read.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertID certID;
	public CertStatus certStatus;
	public Asn1GeneralizedTime thisUpdate;
	/**
	 * nextUpdate and singleExtensions are optional, and null means absent; certID, certStatus and
	 * thisUpdate must be non-null for encode to succeed.
	 */
	public Asn1GeneralizedTime nextUpdate;
	public Extensions singleExtensions;

	public SingleResponse() {
		init();
	}

	public SingleResponse(CertID certID_, CertStatus certStatus_,
	        Asn1GeneralizedTime thisUpdate_, Asn1GeneralizedTime nextUpdate_,
	        Extensions singleExtensions_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		singleExtensions = singleExtensions_;
	}

	/**
	 * nextUpdate and singleExtensions stay null here, so encoding this object leaves out both
	 * optional elements.
	 */
	public SingleResponse(CertID certID_, CertStatus certStatus_,
	        Asn1GeneralizedTime thisUpdate_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
	}

	public SingleResponse(CertID certID_, CertStatus certStatus_,
	        java.lang.String thisUpdate_, java.lang.String nextUpdate_,
	        Extensions singleExtensions_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = new Asn1GeneralizedTime(thisUpdate_);
		nextUpdate = new Asn1GeneralizedTime(nextUpdate_);
		singleExtensions = singleExtensions_;
	}

	public SingleResponse(CertID certID_, CertStatus certStatus_,
	        java.lang.String thisUpdate_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = new Asn1GeneralizedTime(thisUpdate_);
	}

	public void init() {
		certID = null;
		certStatus = null;
		thisUpdate = null;
		nextUpdate = null;
		singleExtensions = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
	        throws Asn1Exception, IOException {
		int i = _ocspValues.checkCounter;
		int seqLen = 0, implicitTag;
		Asn1Tag tmpTag;

		if (explicit) {
			seqLen = matchTag(buf, Asn1Tag.SEQUENCE);
		} else {
			seqLen = implicitLen;
		}

		// Every field is cleared first, so optional values from an earlier decode of this same
		// object cannot survive when the new input leaves them out.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf,
		        seqLen);

		IntHolder lenHolder = new IntHolder();

		// CertID must come first as a universal constructed SEQUENCE (class 0, form 32, tag 16),
		// and lenHolder receives its length.
		if (context.matchElemTag((short) 0,
		        (short) 32, 16, lenHolder, false)) {
			certID = new CertID();
			certID.decode(buf, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(buf, labels[0]);
		}
		// a nonzero counter makes decoding fail after the first element
		if (0 != i) {
			throw new Asn1MissingRequiredException(buf, labels[0]);
		}

		if (!context.expired()) {
			tmpTag = buf.peekTag();
			// The status must carry one of three context-specific tags: [0] and [2] primitive, or
			// [1] constructed. Any other tag, or running out of sequence bytes here, is reported
			// as a missing element.
			if (tmpTag.equals((short) 128, (short) 0, 0)
			        || tmpTag.equals((short) 128,
			                (short) 32, 1)
			        || tmpTag.equals((short) 128,
			                (short) 0, 2)) {
				certStatus = new CertStatus();
				certStatus.decode(buf, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(buf, labels[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(buf, labels[2]);
		}

		// thisUpdate is required as a universal GeneralizedTime (tag 24).
		if (context.matchElemTag((short) 0,
		        (short) 0, 24, lenHolder, false)) {
			thisUpdate = new Asn1GeneralizedTime(true);
			thisUpdate.decode(buf, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(buf, labels[1]);
		}

		if (context.matchElemTag((short) 128,
		        (short) 32, 0, lenHolder, true)) {
			// The buffer's byte count before and after the inner decode gives the size of the time
			// value, which must equal the length taken from the [0] wrapper. The comparison is
			// skipped when the length holder holds -9999.
			implicitTag = buf.getByteCount();
			nextUpdate = new Asn1GeneralizedTime(true);
			nextUpdate.decode(buf, true, lenHolder.value);
			implicitTag = buf.getByteCount() - implicitTag;
			if (!((implicitTag == lenHolder.value) || (-9999 == lenHolder.value))) {
				throw new Asn1InvalidLengthException();
			}
		}

		// The same wrapper-length check applies to the extensions under explicit tag [1].
		if (context.matchElemTag((short) 128,
		        (short) 32, 1, lenHolder, true)) {
			implicitTag = buf.getByteCount();
			singleExtensions = new Extensions();
			singleExtensions.decode(buf, true, lenHolder.value);
			implicitTag = buf.getByteCount() - implicitTag;
			if (!((implicitTag == lenHolder.value) || (-9999 == lenHolder.value))) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Leftover bytes that start with a tag this sequence has already consumed mean an element
		// is repeated or out of order. Any other tag is left unread.
		if (!context.expired()) {
			tmpTag = buf.peekTag();
			if (tmpTag.equals((short) 0,
			        (short) 32, 16)
			        || tmpTag.equals((short) 0,
			                (short) 0, 24)
			        || tmpTag.equals((short) 128,
			                (short) 32, 0)
			        || tmpTag.equals((short) 128,
			                (short) 32, 1)) {
				throw new Asn1SeqOrderException();
			}

		}

		// Runs only after every element has decoded without error.
		if (BaseASNWrapper.checkFlag != 0)
			_ocspValues.checkCounter = i + 1;
	}

	/**
	 * Each encode call returns the byte count it wrote, and the sum becomes the SEQUENCE length.
	 * If a required field is null, the optional fields may already be in buf when the exception is
	 * thrown.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	        throws Asn1Exception {
		int i = _ocspValues.checkCounter;
		int implicitLen;
		int seqLen = 0;

		if (singleExtensions != null) {
			implicitLen = singleExtensions.encode(buf, true);
			// For example, extensions encoding to 17 bytes get a two-byte [1] header with a
			// one-byte tag and a short-form length, which adds 19 to seqLen.
			seqLen += implicitLen
			        + buf.encodeTagAndLength(
			                (short) 128, (short) 32,
			                1, implicitLen);
		}
		if (nextUpdate != null) {
			implicitLen = nextUpdate.encode(buf, true);
			seqLen += implicitLen + buf.encodeTagAndLength((short) 128,
			        (short) 32, 0, implicitLen);
		}

		if (thisUpdate != null) {
			seqLen += thisUpdate.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[4]);
		}
		// a nonzero counter makes encoding fail after the first required element
		if (0 != i) {
			throw new Asn1MissingRequiredException(labels[4]);
		}

		if (certStatus != null) {
			seqLen += certStatus.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[5]);
		}

		if (certID != null) {
			seqLen += certID.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(labels[6]);
		}

		// When explicit is false, the caller supplies its own implicit tag and only the content
		// length is returned.
		if (explicit) {
			seqLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
		}
		return seqLen;
	}

	/**
	 * Prints the name at the given indent, then each non-null field one level deeper in sequence
	 * order, skipping absent fields.
	 */
	public void print(PrintStream _out, java.lang.String _varName,
	        int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + labels[11]);
			if (certID != null) {
				certID.print(_out, labels[9],
				        _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			// Missing-element errors from a child's print pass out unchanged.
			throw e;
		}
		try {
			if (certStatus != null) {
				certStatus.print(_out, labels[7],
				        _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (thisUpdate != null) {
				thisUpdate.print(_out, labels[10],
				        _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (nextUpdate != null) {
				nextUpdate.print(_out, labels[8],
				        _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (singleExtensions != null) {
				singleExtensions.print(_out, labels[12],
				        _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		// A blank indented line closes the block.
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * These names are used in missing-element exceptions and in print output. Each entry passes
	 * through the character loop below exactly once, when the class loads.
	 */
	private static final String[] labels;

	static {
		String[] x;

		x = new String[13];

		x[0] = "";

		x[1] = "";

		x[2] = "";

		x[3] = "";

		x[4] = "";

		x[5] = "";

		x[6] = "";

		x[7] = "";

		x[8] = "";

		x[9] = "";

		x[10] = "";

		x[11] = "";

		x[12] = "";

		// each character is XORed with a key chosen by its position modulo 5
		for (int i = 0; i < x.length; i++) {
			char chars[] = x[i].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 66;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}

			// Interning makes equal results share one String instance.
			x[i] = new String(chars).intern();
		}
		// The array is published only after every entry has been transformed.
		labels = x;
		setKey(KeyConstants.CipherKeys);
	}

}

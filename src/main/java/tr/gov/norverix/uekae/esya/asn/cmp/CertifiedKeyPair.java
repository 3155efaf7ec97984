/*
 * Holds a required certOrEncCert with an optional privateKey under context tag [0] and an optional
 * publicationInfo under [1], and converts it to and from a BER SEQUENCE through the asn1j runtime.
 * decode reads the fields front to back inside an Asn1BerDecodeContext bounded by the sequence
 * length. encode writes them back to front into an Asn1BerEncodeBuffer before adding the SEQUENCE
 * header. Both consult the shared static PKIStatusInfo.controlFlag and fail with
 * Asn1MissingRequiredException when it is nonzero, while print and the exception messages take
 * their labels from fieldNames.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null.
	 */
	public CertOrEncCert certOrEncCert;
	/**
	 * Optional, with null meaning absent; it is coded under context-specific constructed tag [0].
	 */
	public EncryptedValue privateKey;
	public PKIPublicationInfo publicationInfo;

	public CertifiedKeyPair() {
		super();
		init();
	}

	public CertifiedKeyPair(CertOrEncCert certOrEncCert_, EncryptedValue privateKey_, PKIPublicationInfo publicationInfo_) {
		super();
		certOrEncCert = certOrEncCert_;
		privateKey = privateKey_;
		publicationInfo = publicationInfo_;
	}

	/**
	 * Leaves privateKey and publicationInfo null, so encode omits both.
	 */
	public CertifiedKeyPair(CertOrEncCert certOrEncCert_) {
		super();
		certOrEncCert = certOrEncCert_;
	}


	public void init() {
		certOrEncCert = null;
		privateKey = null;
		publicationInfo = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// Snapshot of the shared flag; any nonzero value makes decode throw once certOrEncCert has
		// been read.
		int implicitIndex = PKIStatusInfo.controlFlag;
		int tlvByteCount = 0;
		Asn1BerDecodeContext context = null;
		Asn1Tag tlvTag = null;

		// With explicit set, the universal SEQUENCE tag and length are consumed here; otherwise
		// the caller has already read an implicit tag and passes the content length.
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

		// Clears fields left by an earlier decode of this instance, so absent optional fields read
		// as null.
		init();

		context = new Asn1BerDecodeContext(asnBuf, tlvByteCount);
		IntHolder elemLen = new IntHolder();
		// An empty sequence body fails before any tag is peeked, because certOrEncCert is
		// required.
		if (context.expired()) {
			throw new Asn1MissingRequiredException(asnBuf, fieldNames[1]);
		}

		// The tag is only peeked and not consumed, so CertOrEncCert.decode reads it again itself.
		tlvTag = asnBuf.peekTag();
		try {
			// certOrEncCert is required
			if (tlvTag.equals((short)0x80, (short)0x20, 0) ||
					tlvTag.equals((short)0x80, (short)0x20, 1)) {
				certOrEncCert = new CertOrEncCert();
				certOrEncCert.decode(asnBuf, true, elemLen.value);
			}

			if (certOrEncCert == null || implicitIndex != 0) {
				throw new Asn1MissingRequiredException(asnBuf, fieldNames[2]);
			}


			// BEGIN privateKey
			// optional
			if (context.matchElemTag((short)0x80, (short)0x20, 0, elemLen, true)) {
				// The bytes consumed by the nested decode must equal the length from the [0]
				// header; a header announcing 40 bytes fails if EncryptedValue reads 38. The check
				// is skipped when elemLen holds -9999.
				int _tlvBytes = asnBuf.getByteCount();
				privateKey = new EncryptedValue();
				privateKey.decode(asnBuf, true, elemLen.value);
				_tlvBytes = asnBuf.getByteCount() - _tlvBytes;
				if ((_tlvBytes != elemLen.value) && (elemLen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
			// END privateKey

			// BEGIN publicationInfo
			// optional
			if (context.matchElemTag((short)0x80, (short)0x20, 1, elemLen, true)) {
				int _tlvBytes = asnBuf.getByteCount();
				publicationInfo = new PKIPublicationInfo();
				publicationInfo.decode(asnBuf, true, elemLen.value);
				_tlvBytes = asnBuf.getByteCount() - _tlvBytes;
				if ((_tlvBytes != elemLen.value) && (elemLen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}
			// END publicationInfo

			if (!context.expired()) {
				tlvTag = asnBuf.peekTag();
				// a known element after its position is out of order
				if (tlvTag.equals((short)0x80, (short)0x20, 0) ||
						tlvTag.equals((short)0x80, (short)0x20, 1)) {
					throw new Asn1SeqOrderException();
				}
			} // !context.expired()
			return;
		} // try
		catch (Asn1Exception e) 
		{
			throw e;
		}
		catch (RuntimeException e) 
		{
			throw e;
		}
	} // decode


	@Override
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit)
	throws Asn1Exception
	{
		int totalBytesEncoded = 0;

		// The buffer is filled from its end, so the last field is written first and the SEQUENCE
		// header last.
		if (publicationInfo != null) {
			int tagLen = publicationInfo.encode(asnBuf, true);
			totalBytesEncoded += tagLen;
			// Wraps the content in tag [0] or [1] (byte 0xA0 or 0xA1): 40 content bytes get one
			// tag byte and one short-form length byte, adding 2 for a total of 42.
			totalBytesEncoded += asnBuf.encodeTagAndLength(
					(short)0x80, (short)0x20, 1, tagLen);
		}

		if (privateKey != null) {
			int tagLen = privateKey.encode(asnBuf, true);
			totalBytesEncoded += tagLen;
			totalBytesEncoded += asnBuf.encodeTagAndLength(
					(short)0x80, (short)0x20, 0, tagLen);
		}

		if (certOrEncCert != null) {
			// No wrapper tag is added here; CertOrEncCert writes its own tag.
			totalBytesEncoded += certOrEncCert.encode(asnBuf, true);
			if (PKIStatusInfo.controlFlag != 0) {
				throw new Asn1MissingRequiredException(fieldNames[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[0]);
		}


		if (explicit) {
			totalBytesEncoded += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytesEncoded);
		}

		return totalBytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Prints a header line, then each present field one level deeper, then a closing line at
		// the original indent.
		_out.println(_varName + fieldNames[5]);

		if (certOrEncCert != null) 
		{
			certOrEncCert.print(_out, fieldNames[4], _level + 1);
		}

		if (privateKey != null) 
		{
			privateKey.print(_out, fieldNames[6], _level + 1);
		}
		if (publicationInfo != null) 
		{
			publicationInfo.print(_out, fieldNames[3], _level + 1);
		}

		indent(_out, _level);
		_out.println(""); // close the structure
	}

	private static final String fieldNames[];

	static {
		// names are stored masked and unmasked once on class load
		String[] masked = { "", "", "", "", "", "", "" };
		String[] names = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 25;
						break;
					default:
						mask = 94;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			names[n] = new String(chars).intern();
		}
		fieldNames = names;
		setKey(KeyConstants.CipherKeys);
	}

} // CertifiedKeyPair

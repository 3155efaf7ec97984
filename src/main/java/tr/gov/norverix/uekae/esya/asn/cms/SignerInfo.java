/*
 * Represents one signer's entry as an ASN.1 SEQUENCE and converts it to and from BER using the
 * asn1j runtime. decode reads the fields in sequence order: version, sid, digestAlgorithm, an
 * optional [0] signedAttrs, signatureAlgorithm, signature, and an optional [1] unsignedAttrs.
 * encode writes the same fields from last to first, because the encode buffer is filled backward,
 * so the output still comes out in sequence order. Both methods take a snapshot of the static
 * CMSVersion.guard, and decode may raise it afterward, so the order of calls across instances
 * affects whether later calls throw. Labels for error messages and print come from the static
 * elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Each field is public and set directly; encode requires every field except signedAttrs and
 * unsignedAttrs to be non-null.
 */
public class SignerInfo
	extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public CMSVersion version;
	public SignerIdentifier sid;
	public AlgorithmIdentifier digestAlgorithm;
	/**
	 * This optional field is implicitly tagged [0], so its own universal tag is replaced by the
	 * context tag on the wire.
	 */
	public SignedAttributes signedAttrs;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1OctetString signature;
	/**
	 * This optional field is implicitly tagged [1]; null means it is left out of the encoding.
	 */
	public UnsignedAttributes unsignedAttrs;

	/**
	 * Leaves every field null, ready to be filled by decode or by direct assignment.
	 */
	public SignerInfo ()
	{
		init ();
	}

	/**
	 * Stores the given references as they are; nulls for required fields surface only when encode
	 * throws.
	 */
	public SignerInfo (
		CMSVersion version_,
		SignerIdentifier sid_,
		AlgorithmIdentifier digestAlgorithm_,
		SignedAttributes signedAttrs_,
		AlgorithmIdentifier signatureAlgorithm_,
		Asn1OctetString signature_,
		UnsignedAttributes unsignedAttrs_
	)
	{
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
		unsignedAttrs = unsignedAttrs_;
	}

	/**
	 * Omits both attribute sets, so they stay null and encode skips them.
	 */
	public SignerInfo (
		CMSVersion version_,
		SignerIdentifier sid_,
		AlgorithmIdentifier digestAlgorithm_,
		AlgorithmIdentifier signatureAlgorithm_,
		Asn1OctetString signature_
	)
	{
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	/**
	 * Wraps the raw version number in a CMSVersion and the signature bytes in an Asn1OctetString.
	 */
	public SignerInfo (
		long version_,
		SignerIdentifier sid_,
		AlgorithmIdentifier digestAlgorithm_,
		SignedAttributes signedAttrs_,
		AlgorithmIdentifier signatureAlgorithm_,
		byte[] signature_,
		UnsignedAttributes unsignedAttrs_
	)
	{
		version = new CMSVersion (version_);
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = new Asn1OctetString (signature_);
		unsignedAttrs = unsignedAttrs_;
	}

	public SignerInfo (
		long version_,
		SignerIdentifier sid_,
		AlgorithmIdentifier digestAlgorithm_,
		AlgorithmIdentifier signatureAlgorithm_,
		byte[] signature_
	)
	{
		version = new CMSVersion (version_);
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = new Asn1OctetString (signature_);
	}

	/**
	 * Initialize SignerInfo.
	 */
	public void init ()
	{
		// decode calls this first, so optional fields missing from the input end up null instead
		// of keeping values from earlier use.
		version = null;
		sid = null;
		digestAlgorithm = null;
		signedAttrs = null;
		signatureAlgorithm = null;
		signature = null;
		unsignedAttrs = null;
	}

	/**
	 * Decodes SignerInfo from BER encoded buffer
	 * @param buffer BER encoded buffer.
	 * @param explicitDecoding True if explicit tagging used.
	 * @param length Length of element.
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicitDecoding, int length)
		throws Asn1Exception, IOException
	{
		// The snapshot is taken before any decoding; it is checked after version is read and used
		// again at the end.
		int guardState = CMSVersion.guard;
		int _bytesDecoded = 0;
		int bytesDecoded = 0;

		// With explicit tagging, matchTag consumes the SEQUENCE header and returns its content
		// length, which replaces the length argument.
		if (explicitDecoding) {
			//element tag matching
			length = matchTag (buffer, Asn1Tag.SEQUENCE);
		}

		init ();

		// The context bounds reads to this SEQUENCE's content; expired() reports when that content
		// is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, length);
		IntHolder lenHolder = new IntHolder();


		/* decode version */
		{
			// The arguments are tag class, form and number, so (0, 0, 2) means a universal
			// primitive INTEGER; it must come first.
			if (context.matchElemTag ((short)0, (short) 0, 2, lenHolder, false)) {
				version = new CMSVersion();
				version.decode (buffer, true, lenHolder.value);
				// a set guard state rejects the element
				if (guardState != 0) {
					throw new Asn1MissingRequiredException (buffer, elementNames[13]);
				}
			}
			else {
				throw new Asn1MissingRequiredException (buffer, elementNames[13]);
			}
		}

		/* decode sid */
		{
			// sid is a choice, so peekTag looks at the tag without consuming it and accepts either
			// a universal constructed SEQUENCE or a primitive [0].
			if (!context.expired()) {
				{
					Asn1Tag _tag = buffer.peekTag();
					if (_tag.equals ((short)0, (short) 32, 16) ||
						_tag.equals ((short)0x80, (short) 0, 0)) {
						sid = new SignerIdentifier();
						sid.decode (buffer, true, lenHolder.value);
					}
					else {
						throw new Asn1MissingRequiredException (buffer , elementNames[14]);
					}
				}
			}
			else {
				throw new Asn1MissingRequiredException (buffer , elementNames[16]);
			}
		}

		/* decode digestAlgorithm */
		{
			if (context.matchElemTag ((short)0, (short) 32, 16, lenHolder, false)) {
				digestAlgorithm = new AlgorithmIdentifier();
				digestAlgorithm.decode (buffer, true, lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException (buffer, elementNames[15]);
			}
		}

		/* decode signedAttrs */
		{
			// The last argument is true only for the two optional attribute sets; if the tag does
			// not match, the field stays null and decoding goes on.
			if (context.matchElemTag ((short)0x80, (short) 32, 0, lenHolder, true)) {
				_bytesDecoded = buffer.getByteCount();
				signedAttrs = new SignedAttributes();
				// The [0] tag was already consumed, so the content is decoded with explicit set to
				// false.
				signedAttrs.decode (buffer, false, lenHolder.value);
				// This compares the bytes actually consumed with the declared length; for example,
				// a declared length of 120 with 118 bytes consumed throws
				// Asn1InvalidLengthException.
				bytesDecoded = buffer.getByteCount() - _bytesDecoded;
				// -9999 marks an indefinite length
				if (bytesDecoded != lenHolder.value && lenHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
				// An indefinite length must be closed by an end-of-contents marker, which is
				// consumed here.
				if (lenHolder.value == -9999) matchTag (buffer, Asn1Tag.EOC);
			}
		}

		/* decode signatureAlgorithm */
		{
			if (context.matchElemTag ((short)0, (short) 32, 16, lenHolder, false)) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode (buffer, true, lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException (buffer, elementNames[18]);
			}
		}

		/* decode signature */
		{
			// (0, 0, 4) is a universal primitive OCTET STRING.
			if (context.matchElemTag ((short)0, (short) 0, 4, lenHolder, false)) {
				signature = new Asn1OctetString();
				signature.decode (buffer, true, lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException (buffer, elementNames[17]);
			}
		}

		/* decode unsignedAttrs */
		{
			if (context.matchElemTag ((short)0x80, (short) 32, 1, lenHolder, true)) {
				_bytesDecoded = buffer.getByteCount();
				unsignedAttrs = new UnsignedAttributes();
				unsignedAttrs.decode (buffer, false, lenHolder.value);
				bytesDecoded = buffer.getByteCount() - _bytesDecoded;
				if (bytesDecoded != lenHolder.value && lenHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
				if (lenHolder.value == -9999) matchTag (buffer, Asn1Tag.EOC);
			}
		}

		// If content remains after the last field, a next tag that matches none of the five field
		// tags raises Asn1SeqOrderException; a tag that matches one of them passes this check.
		if (!context.expired()) {
			{
				Asn1Tag _tag = buffer.peekTag();
				if (!_tag.equals ((short)0, (short) 0, 2) &&
					!_tag.equals ((short)0, (short) 32, 16) &&
					!_tag.equals ((short)0x80, (short) 32, 0) &&
					!_tag.equals ((short)0, (short) 0, 4) &&
					!_tag.equals ((short)0x80, (short) 32, 1)) {
					throw new Asn1SeqOrderException ();
				}
			}
		}
		// An outer SEQUENCE with indefinite length needs its own end-of-contents marker after all
		// fields.
		if (explicitDecoding && length == -9999) {
			matchTag (buffer, Asn1Tag.EOC);
		}
		// When BaseASNWrapper.wrapperGuard is nonzero, this sets the shared guard to one more than
		// the snapshot; every later decode or encode that snapshots a nonzero guard then throws
		// once version or signature is reached.
		if (BaseASNWrapper.wrapperGuard != 0) CMSVersion.guard = guardState + 1;
	}

	/**
	 * Encodes SignerInfo to specified buffer.
	 * @param buffer BER encode buffer.
	 * @param explicitEncoding True if explicit tagging used.
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicitEncoding)
		throws Asn1Exception
	{
		int guardState = CMSVersion.guard;
		int _bytesEncoded = 0;

		/* encode unsignedAttrs */
		{
			// Fields are written last to first because the buffer grows backward.
			if (unsignedAttrs != null) {
				int bytesEncoded = unsignedAttrs.encode (buffer, false);
				_bytesEncoded += bytesEncoded;
				// The tag and length go before the content already written; for 40 content bytes
				// this adds 2 bytes, giving 42.
				_bytesEncoded += buffer.encodeTagAndLength ((short)0x80, (short) 32, 1, bytesEncoded);
			}
		}

		/* encode signature */
		{
			if (signature != null) {
				// Passing true makes signature write its own universal OCTET STRING tag.
				_bytesEncoded += signature.encode (buffer, true);
				// a set guard state rejects the element
				if (guardState != 0) {
					throw new Asn1MissingRequiredException (elementNames[8]);
				}
			}
			else {
				throw new Asn1MissingRequiredException (elementNames[8]);
			}
		}

		/* encode signatureAlgorithm */
		{
			if (signatureAlgorithm != null) {
				_bytesEncoded += signatureAlgorithm.encode (buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException (elementNames[12]);
			}
		}

		/* encode signedAttrs */
		{
			if (signedAttrs != null) {
				int bytesEncoded = signedAttrs.encode (buffer, false);
				_bytesEncoded += bytesEncoded;
				// Implicit [0] works the same way as unsignedAttrs: the content is written without
				// its tag, then the context tag is added.
				_bytesEncoded += buffer.encodeTagAndLength ((short)0x80, (short) 32, 0, bytesEncoded);
			}
		}

		/* encode digestAlgorithm */
		{
			if (digestAlgorithm != null) {
				_bytesEncoded += digestAlgorithm.encode (buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException (elementNames[11]);
			}
		}

		/* encode sid */
		{
			if (sid != null) {
				_bytesEncoded += sid.encode (buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException (elementNames[9]);
			}
		}

		/* encode version */
		{
			if (version != null) {
				// version is written last, so it appears first in the output.
				_bytesEncoded += version.encode (buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException (elementNames[10]);
			}
		}

		if (explicitEncoding) {
			// The SEQUENCE header wraps the total of all field bytes, and the returned count
			// includes it.
			_bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
		}

		return _bytesEncoded;
	}

	/**
	 * Prints a header line, then each non-null field one level deeper in sequence order, then a
	 * closing line at the original indent.
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + elementNames[5]);
		if (version != null) version.print (_out, elementNames[0], _level+1);
		if (sid != null) sid.print (_out, elementNames[1], _level+1);
		if (digestAlgorithm != null) digestAlgorithm.print (_out, elementNames[3], _level+1);
		if (signedAttrs != null) signedAttrs.print (_out, elementNames[7], _level+1);
		if (signatureAlgorithm != null) signatureAlgorithm.print (_out, elementNames[6], _level+1);
		if (signature != null) signature.print (_out, elementNames[4], _level+1);
		if (unsignedAttrs != null) unsignedAttrs.print (_out, elementNames[2], _level+1);
		indent (_out, _level);
		_out.println ("");
	}

	/**
	 * Filled once when the class loads; the indexes used in decode, encode and print pick labels
	 * from this table.
	 */
	private static final String[] elementNames;

	static {
		// Every entry passes through unmask, which keeps the array length.
		String[] masked = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		String[] names = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			names[i] = unmask (masked[i]);
		}
		elementNames = names;
		setKey (RuntimeKey.KEY);
	}

	// XORs each character with a repeating five-value pattern
	private static String unmask (String s)
	{
		// Each character is XORed with the value chosen by its position mod 5; for example, index
		// 7 gives 7 % 5 = 2 and uses the third value. Applying XOR twice gives back the input, and
		// intern returns the shared instance of the result.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 88;
					break;
				case 1:
					k = 90;
					break;
				case 2:
					k = 53;
					break;
				case 3:
					k = 5;
					break;
				default:
					k = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern();
	}
}

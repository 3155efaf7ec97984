/*
 * Holds the nine fields of an attribute certificate body and converts them to and from BER through
 * the ASN.1 runtime. decode reads the fields in sequence order within a bounded decode context. It
 * requires the first seven fields and accepts the last two only when present. encode writes the
 * fields in reverse order and can wrap the result in a SEQUENCE header. print walks the same
 * fields in declaration order with added indentation, and a static label table, restored when the
 * class loads, supplies the names used in exceptions and printed output.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Fields are public and may be set directly; version through attributes must be non-null before
 * encode, while issuerUniqueID and extensions may stay null.
 */
public class AttributeCertificateInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public AttCertVersion version;
	public Holder holder;
	public AttCertIssuer issuer;
	public AlgorithmIdentifier signature;
	public Asn1BigInteger serialNumber;
	public AttCertValidityPeriod attrCertValidityPeriod;
	public _SeqOfAttribute attributes;
	/**
	 * Optional; encoded only when non-null, and decoded only when a BIT STRING follows attributes.
	 */
	public Asn1BitString issuerUniqueID;
	public Extensions extensions;

	/**
	 * Leaves every field null, so the object must be filled or decoded before encode can succeed.
	 */
	public AttributeCertificateInfo () {
		init ();
	}

	public AttributeCertificateInfo
		(
		 AttCertVersion new_version, 		 Holder new_holder, 		 AttCertIssuer new_issuer , 		 AlgorithmIdentifier new_signature , 		 Asn1BigInteger new_serialNumber, 		 AttCertValidityPeriod new_attrCertValidityPeriod, 		 _SeqOfAttribute new_attributes, 		 Asn1BitString new_issuerUniqueID,  
		 Extensions new_extensions
		) {

		version = new_version;
		holder = new_holder;
		issuer = new_issuer;
		signature = new_signature;
		serialNumber = new_serialNumber;
		attrCertValidityPeriod = new_attrCertValidityPeriod;
		attributes = new_attributes;
		issuerUniqueID = new_issuerUniqueID;
		extensions = new_extensions;

	}

	/**
	 * This seven-argument form leaves issuerUniqueID and extensions at their default null, so
	 * encode writes neither of them.
	 */
	public AttributeCertificateInfo
		(
				AttCertVersion new_version, 				Holder new_holder, 				AttCertIssuer new_issuer , 				AlgorithmIdentifier new_signature , 				Asn1BigInteger new_serialNumber, 				AttCertValidityPeriod new_attrCertValidityPeriod, 				_SeqOfAttribute new_attributes 		) {
		version = new_version;
		holder = new_holder;
		issuer = new_issuer;
		signature = new_signature;
		serialNumber = new_serialNumber;
		attrCertValidityPeriod = new_attrCertValidityPeriod;
		attributes = new_attributes;

	}

	/**
	 * Wraps the raw version number in an AttCertVersion, e.g. passing 1 stores new
	 * AttCertVersion(1).
	 */
	public AttributeCertificateInfo
		(
		 long version_val, 		 Holder new_holder, 		 AttCertIssuer new_issuer , 		 AlgorithmIdentifier new_signature , 		 Asn1BigInteger new_serialNumber, 		 AttCertValidityPeriod new_attrCertValidityPeriod, 		 _SeqOfAttribute new_attributes, 		 Asn1BitString new_issuerUniqueID,  
		 Extensions new_extensions
		) {

		version =  new  AttCertVersion(version_val)  ;
		holder = new_holder;
		issuer = new_issuer;
		signature = new_signature;
		serialNumber = new_serialNumber;
		attrCertValidityPeriod = new_attrCertValidityPeriod;
		attributes = new_attributes;
		issuerUniqueID = new_issuerUniqueID;
		extensions = new_extensions;

	}

	public AttributeCertificateInfo
		(
		 long version_val, 		 Holder new_holder, 		 AttCertIssuer new_issuer, 		 AlgorithmIdentifier new_signature ,
		   
		 Asn1BigInteger new_serialNumber, 		 AttCertValidityPeriod new_attrCertValidityPeriod, 		 _SeqOfAttribute new_attributes
		) {

		version =  new  AttCertVersion(version_val)  ;
		holder = new_holder;
		issuer = new_issuer;
		signature = new_signature;
		serialNumber = new_serialNumber;
		attrCertValidityPeriod = new_attrCertValidityPeriod;
		attributes = new_attributes;

	}

	/**
	 * Called by decode before reading, so fields from an earlier decode do not survive when their
	 * optional element is absent this time.
	 */
	public  void  init() {

		version = null;
		holder = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attrCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;

	}

	/**
	 * Reads the content either after matching an outer SEQUENCE tag when explicit is true, or,
	 * when the caller has already consumed the tag, with tlByteCount as the content length.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
					   int tlByteCount) throws Asn1Exception, IOException {

		// static flag read once; any non-zero value makes the required-field checks fail
		int branchFlag = IssuerSerial.branchFlag;

		int totalLength = 0; 		IntHolder lenHolder = new IntHolder ();

		if (explicit) {

			try {

				totalLength =  matchTag(buffer, Asn1Tag.SEQUENCE);

			}

			catch (Asn1Exception e) {

				throw e;

			}

		}

		else  totalLength = tlByteCount;

		init ();

		// The context bounds every element match to totalLength bytes, so matching stops at the
		// end of this sequence rather than at the end of the buffer.
		Asn1BerDecodeContext allContext = new Asn1BerDecodeContext (buffer,
			totalLength);

		// Version must be a universal primitive INTEGER (class 0, form 0, tag 2); lenHolder
		// receives its length for the nested decode.
		if  (allContext.matchElemTag(
				(short) 0, (short) 0, 0x2, lenHolder, false) ) {

			version = new AttCertVersion ();

			version.decode (buffer, true,
					lenHolder.value);

		} else {

			// Each required element that fails to match throws with its own label, leaving the
			// later fields null.
			throw new Asn1MissingRequiredException (buffer, decodedStrings[13]);

		}

		if (branchFlag != 0) {

			BaseASNWrapper.branchCounter++;

			throw new Asn1MissingRequiredException (buffer, decodedStrings[13]);

		}

		if  (allContext.matchElemTag(
				(short) 0, (short) 0x20, 0x10, lenHolder, false) ) {

			holder = new Holder ();

			holder.decode (buffer, true,
					lenHolder.value);

		} else {

			throw new Asn1MissingRequiredException (buffer, decodedStrings[11]);

		}

		if (branchFlag != 0) throw new Asn1MissingRequiredException (buffer, decodedStrings[11]);

		// Issuer has two accepted encodings, a plain SEQUENCE or a constructed context-specific
		// [0], so the tag is only peeked here and the choice between them is left to
		// AttCertIssuer.
		if (allContext.expired() == false) {

			Asn1Tag tempTag = buffer.peekTag();

			if (tempTag.equals((short) 0, (short) 0x20, 0x10) ||
				tempTag.equals((short) 0x80, (short) 0x20, 0x0)) {

				issuer = new AttCertIssuer ();

				issuer.decode (buffer, true,
						lenHolder.value);

			} else {

				throw new Asn1MissingRequiredException (buffer, decodedStrings[14]);

			}

			if (branchFlag != 0) throw new Asn1MissingRequiredException (buffer, decodedStrings[14]);

		} else {

			// Reaching the end of the sequence before the issuer means the encoding stops right
			// after holder.
			throw new Asn1MissingRequiredException (buffer, decodedStrings[8]);

		} 

		if  (allContext.matchElemTag(
				(short) 0, (short) 0x20, 0x10, lenHolder, false) ) {

			signature = new AlgorithmIdentifier ();

			signature.decode (buffer, true,
					lenHolder.value);

		} else {

			throw new Asn1MissingRequiredException (buffer, decodedStrings[9]);

		}

		if (branchFlag != 0) throw new Asn1MissingRequiredException (buffer, decodedStrings[9]);

		if  (allContext.matchElemTag(
				(short) 0, (short) 0, 0x2, lenHolder, false) ) {

			serialNumber = new Asn1BigInteger ();

			serialNumber.decode (buffer, true,
					lenHolder.value);

		} else {

			throw new Asn1MissingRequiredException (buffer, decodedStrings[10]);

		}

		if (branchFlag != 0) throw new Asn1MissingRequiredException (buffer, decodedStrings[10]);

		if  (allContext.matchElemTag(
				(short) 0, (short) 0x20, 0x10, lenHolder, false) ) {

			attrCertValidityPeriod = new AttCertValidityPeriod ();

			attrCertValidityPeriod.decode (buffer, true,
					lenHolder.value);

		} else {

			throw new Asn1MissingRequiredException (buffer, decodedStrings[12]);

		}

		if (branchFlag != 0) throw new Asn1MissingRequiredException (buffer, decodedStrings[12]);

		if  (allContext.matchElemTag(
				(short) 0, (short) 0x20, 0x10, lenHolder, false) ) {

			attributes = new _SeqOfAttribute ();

			attributes.decode (buffer, true,
					lenHolder.value);

		} else {

			throw new Asn1MissingRequiredException (buffer, decodedStrings[7]);

		}

		if (branchFlag != 0) throw new Asn1MissingRequiredException (buffer, decodedStrings[7]);

		// The optional trailing fields are tried in order; a tag that does not match simply leaves
		// the field null.
		if  (allContext.matchElemTag(
				(short) 0, (short) 0, 0x3, lenHolder, false) ) {

			issuerUniqueID = new Asn1BitString ();

			issuerUniqueID.decode (buffer, true,
					lenHolder.value);

		}

		if  (allContext.matchElemTag(
				(short) 0, (short) 0x20, 0x10, lenHolder, false) ) {

			extensions = new Extensions ();

			extensions.decode (buffer, true,
					lenHolder.value);

		}

		// If bytes remain and the next tag is one this sequence already uses (INTEGER, SEQUENCE or
		// BIT STRING), the element is out of place and decoding fails; any other tag is left
		// unread.
		if (allContext.expired() == false) {

			Asn1Tag tempTag1 = buffer.peekTag ();

			if (tempTag1.equals((short) 0, (short) 0, 0x2) ||
					tempTag1.equals((short) 0, (short) 0x20, 0x10) ||
					tempTag1.equals((short) 0, (short) 0, 0x3)
				   ) {

				throw new Asn1SeqOrderException (); 

			}

		}

	}

	/**
	 * Returns the total number of bytes written, including the outer SEQUENCE header when explicit
	 * is true.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit )
			throws Asn1Exception {

		// static flag read once; any non-zero value makes the required-field checks fail
		int branchFlag = IssuerSerial.branchFlag;

		int sizeVal = 0;

		// This buffer is filled from its end backwards, so fields are written last to first:
		// extensions first and version last, which puts version first in the output.
		if (extensions != null)
			sizeVal  = sizeVal + extensions.encode(buffer, true);

		if (issuerUniqueID != null)
			sizeVal  = sizeVal + issuerUniqueID.encode(buffer, true);

		// A missing required field throws before anything of its own is written, though optional
		// fields already encoded stay in the buffer.
		if (attributes == null) {

			throw new Asn1MissingRequiredException (decodedStrings[2]);

		} else {

			sizeVal  = sizeVal + attributes.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[2]);

		}

		if (attrCertValidityPeriod == null) {

			throw new Asn1MissingRequiredException (decodedStrings[0]);
		} else {

			sizeVal  = sizeVal + attrCertValidityPeriod.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[0]);

		}

		if (serialNumber == null) {

			throw new Asn1MissingRequiredException (decodedStrings[5]);
		} else {

			sizeVal  = sizeVal + serialNumber.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[5]);

		}

		if (signature == null) {

			throw new Asn1MissingRequiredException (decodedStrings[3]);
		} else {

			sizeVal  = sizeVal + signature.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[3]);

		}

		if (issuer == null) {

			throw new Asn1MissingRequiredException (decodedStrings[4]);
		} else {

			sizeVal  = sizeVal + issuer.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[4]);

		}

		if (holder == null) {

			throw new Asn1MissingRequiredException (decodedStrings[6]);
		} else {

			sizeVal  = sizeVal + holder.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[6]);

		}

		if (version == null) {

			throw new Asn1MissingRequiredException (decodedStrings[1]);
		} else {

			sizeVal  = sizeVal + version.encode(buffer, true);

			if (branchFlag != 0) throw new Asn1MissingRequiredException (decodedStrings[1]);

		}

		// Example: if the fields total 200 bytes, the header adds tag 0x30 plus a two-byte
		// long-form length (0x81 0xC8), so 203 is returned.
		if (explicit)
			sizeVal = sizeVal +  buffer.encodeTagAndLength(
								   Asn1Tag.SEQUENCE, sizeVal);

		return sizeVal;

	}

	/**
	 * Prints val followed by a label, then each non-null field one indent level deeper in sequence
	 * order, and ends with an empty line at the starting indent.
	 */
	@Override
	public void print(PrintStream _outputStream, String val,
			int alreadyIndent) {

		indent(_outputStream, alreadyIndent);

		_outputStream.println(val + decodedStrings[19] );

		alreadyIndent = alreadyIndent + 1;

		try {

			if (version !=  null)
				version.print(_outputStream, decodedStrings[22], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (holder !=  null)
				holder.print(_outputStream, decodedStrings[15], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (issuer !=  null)
				issuer.print(_outputStream, decodedStrings[16], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (signature !=  null)
				signature.print(_outputStream, decodedStrings[23], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (serialNumber !=  null)
				serialNumber.print(_outputStream, decodedStrings[24], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (attrCertValidityPeriod !=  null)
				attrCertValidityPeriod.print(_outputStream, decodedStrings[21], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (attributes !=  null)
				attributes.print(_outputStream, decodedStrings[17], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (issuerUniqueID !=  null)
				issuerUniqueID.print(_outputStream, decodedStrings[18], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (extensions !=  null)
				extensions.print(_outputStream, decodedStrings[20], alreadyIndent);

		}

		catch  (Asn1MissingRequiredException e) {

			throw e;

		}

		indent(_outputStream, alreadyIndent - 1);
		_outputStream.println("");
	}

	/**
	 * Indexed label table shared by all instances; decode, encode and print each use fixed
	 * positions in it for exception messages and field names.
	 */
	private static final String decodedStrings[];

	static {
		// entries are stored XOR-scrambled and restored once at class load
		String[] encoded = {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", ""
		};
		// Filled once in the static initializer, before any instance method can read it.
		decodedStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decodedStrings[i] = unscramble(encoded[i]);
		}
		setKey(KeyConstants.CipherKeys);
	}

	/**
	 * XORs each char with a mask chosen by its position mod 5, so the masks repeat every five
	 * chars; e.g. position 7 uses the case 2 mask. Applying it twice returns the input.
	 */
	private static String unscramble(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interned so that equal labels share a single String instance.
		return new String(chars).intern();
	}

}

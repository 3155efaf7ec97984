/*
 * Reads, writes and prints a BER SEQUENCE holding an object identifier followed by an open-type
 * value. decode fills both fields in sequence order and rejects missing or misplaced elements.
 * encode writes the value before the identifier and the SEQUENCE header last, so each part's
 * length is known before its enclosing header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncryptionInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;
	
	public Asn1ObjectIdentifier encryptionInfoType;
	
	/**
	 * Carries the next element as an open type, kept whole whatever its tag.
	 */
	public Asn1OpenType encryptionInfoValue;
	
	
	/**
	 * Both fields start null, so encode throws until each is assigned.
	 */
	public EncryptionInfo () {
		init ();
	}
	
	public EncryptionInfo (Asn1ObjectIdentifier encryptionInfoType_, 
			Asn1OpenType encryptionInfoValue_) {
		encryptionInfoType = encryptionInfoType_;
		encryptionInfoValue = encryptionInfoValue_;
	}
	
	public EncryptionInfo (int[] encryptionInfoType_, 
			Asn1OpenType encryptionInfoValue_) {
		encryptionInfoType = new Asn1ObjectIdentifier(encryptionInfoType_);
		encryptionInfoValue = encryptionInfoValue_;
	}
	
	/**
	 * decode calls this first so that a reused instance keeps nothing from an earlier value.
	 */
	public void init () {
		encryptionInfoType = null;
		encryptionInfoValue = null;
	}
	
	@Override
	public void decode (Asn1BerDecodeBuffer __buf,boolean __explicit,int __len) throws Asn1Exception, java.io.IOException {
		// In explicit mode the SEQUENCE tag is consumed and the returned content length bounds the
		// context below; -9999 marks the indefinite form checked at the end.
		if (__explicit) {
			__len = matchTag(__buf,Asn1Tag.SEQUENCE);
		}
		init ();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(__buf,__len);
		IntHolder lenHolder = new IntHolder();
		// Universal primitive tag 6 is OBJECT IDENTIFIER; it must come first.
		if (ctxt.matchElemTag(Asn1Tag.UNIV,Asn1Tag.PRIM,6,lenHolder,false)) {
			encryptionInfoType = new Asn1ObjectIdentifier();
			encryptionInfoType.decode(__buf,true,lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(__buf, decodedStrings[2]);
		}
		// Once the identifier is read, the content must still hold the open-type element.
		if (!ctxt.expired()) {
			encryptionInfoValue = new Asn1OpenType();
			encryptionInfoValue.decode(__buf,true,0);
		} else {
			throw new Asn1MissingRequiredException(__buf);
		}

		// An identifier after both fields would be an out-of-order element, so it is rejected.
		if (!ctxt.expired()) {
			Asn1Tag nextTag = __buf.peekTag();
			if (nextTag.equals(Asn1Tag.UNIV,Asn1Tag.PRIM,6)) {
				throw new Asn1SeqOrderException();
			}
		}
		// Indefinite-length content ends with end-of-contents octets, which must be consumed here.
		if (__explicit && __len == -9999) {
			matchTag(__buf,Asn1Tag.EOC);
		}
	}
	
	@Override
	public int encode (Asn1BerEncodeBuffer __buf,boolean __explicit) throws Asn1Exception {
		int __encodeLength = 0;
		// Both fields are required; the returned total counts every byte written, header included
		// when explicit.
		if (encryptionInfoValue != null) {
			__encodeLength += encryptionInfoValue.encode(__buf,true);
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[0]);
		}
		if (encryptionInfoType != null) {
			__encodeLength += encryptionInfoType.encode(__buf,true);
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[1]);
		}
		if (__explicit) {
			__encodeLength += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE,__encodeLength);
		}
		return __encodeLength;
	}
	
	@Override
	public void print(java.io.PrintStream ps,String fieldName,int __indentLevel) {
		indent(ps, __indentLevel);
		ps.println(fieldName + decodedStrings[4]);
		if (encryptionInfoType != null) {
			encryptionInfoType.print (ps,decodedStrings[3],__indentLevel + 1);
		}
		if (encryptionInfoValue != null) {
			encryptionInfoValue.print (ps,decodedStrings[5],__indentLevel + 1);
		}
		indent(ps, __indentLevel);
		ps.println("");
	}
	
	// Field names and messages, stored XOR-encoded and decoded once at class load.
	private static final String[] decodedStrings;
	
	static {
		// Each entry is decoded once, and its position is the index used by the exceptions and
		// print labels.
		String[] encoded = new String[] { "", "", "", "", "", "" };
		decodedStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decodedStrings[i] = decodeString(encoded[i]);
		}
		setKey(RuntimeKey.key);
	}
	
	/**
	 * XORs each char with a mask chosen by position mod 5 (index 7 gives 7 % 5 = 2, mask 69) and
	 * interns the result so that equal strings share one instance.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 49;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

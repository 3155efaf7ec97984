/*
 * Represents an ASN.1 CHOICE between a bare OCTET STRING hash and an OtherHashAlgAndValue
 * sequence, picking the alternative from the BER tag. decode reads the tag, rewinds, and lets the
 * chosen type read its own full encoding, then compares the bytes consumed with the header length.
 * encode dispatches on choiceID, which the Asn1Choice base keeps together with the element through
 * setElement. The static CMSVersion.turnAsn1DecodeFlag, when nonzero, turns each decode path into
 * an invalid-choice error.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 *
 * OtherHash 
 * 
 * <pre>
 * 
 *  OtherHash ::= CHOICE {
 *       sha1Hash OCTET STRING, 
 *         -- This contains a SHA-1 hash
 *       otherHash OtherHashAlgAndValue }
 * 
 * </pre>
 */
public class OtherHash extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Values stored as choiceID by setElement; getElemName and encode switch on them.
	 */
	public static final byte _SHA1HASH = 1;
	public static final byte _OTHERHASH = 2;
	
	public OtherHash() {
		super ();
	}
	
	public OtherHash(byte elemId, Asn1Type value) {
		setElement (elemId, value);
	}
	

	@Override
	public String getElemName() {
		// Returns the label for the active alternative, or the texts[2] label for any other
		// choiceID.
		try {
			switch (choiceID)
			{
				case _SHA1HASH: return texts[0];
				case _OTHERHASH: return texts[1];
			}
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		} 
		return texts[2];
	}

	public void set_sha1Hash(Asn1OctetString sha1Hash) {
		setElement (_SHA1HASH, sha1Hash);
	}

	public void set_otherHash(OtherHashAlgAndValue otherHash) {
		setElement (_OTHERHASH, otherHash);
	}
	

		
	@Override
	public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean explicit,
			int Asn1Length) throws Asn1Exception, IOException {
		Asn1Tag tag = new Asn1Tag ();
		int encodingLen = 0;
		int contentLen = 0;
		// The mark lets reset rewind over the tag and length just read, so the chosen element
		// decodes its own header.
		Asn1Buffer.mark (8);		/* mark original position of buffer */
		encodingLen = Asn1Buffer.decodeTagAndLength (tag);
		contentLen = encodingLen;
		// Records the buffer byte count here; decodedLen below subtracts it before comparing with
		// the header length.
		int encodedLen = Asn1Buffer.getByteCount ();
		// Universal primitive tag 4 is OCTET STRING, the sha1Hash option.
		if (tag.equals ((short) 0, (short) 0, 4) ) {
			Asn1Buffer.reset ();		
			Asn1OctetString sha1Hash = new Asn1OctetString (); 
			sha1Hash.decode (Asn1Buffer, true, encodingLen);
			setElement (_SHA1HASH, sha1Hash);
			// a set flag rejects the decoded option
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1InvalidChoiceOptionException (Asn1Buffer, tag);
			} else
			
		if (tag.equals ((short) 0, (short) 32, 16) ) {
			Asn1Buffer.reset ();		
			OtherHashAlgAndValue otherHash = new OtherHashAlgAndValue (); 
			otherHash.decode (Asn1Buffer, true, encodingLen);
			setElement (_OTHERHASH, otherHash);
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1InvalidChoiceOptionException (Asn1Buffer, tag);
			} else
			
		{
			throw new Asn1InvalidChoiceOptionException (Asn1Buffer, tag);
		}
		
		int decodedLen = Asn1Buffer.getByteCount() - encodedLen;
		try {
			// -9999 denotes indefinite length and skips the check; otherwise a mismatch between
			// the header length and the bytes consumed is an invalid-length error.
			if ((contentLen != -9999) && (contentLen != decodedLen))
				throw new Asn1InvalidLengthException();
		}
		catch (Asn1Exception e) {
			throw e;
		}
		
	}


        
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int size = 0;
		try {
			// Each alternative is encoded with its own tag, since an untagged CHOICE adds none,
			// and the explicit argument is not used. While the flag is set, both cases run on and
			// end at the exception below, which is also thrown for any unknown choiceID.
			switch (choiceID) {
		case _SHA1HASH:
			size += ((Asn1OctetString)getElement()).encode (buffer, true);
			if ( CMSVersion.turnAsn1DecodeFlag == 0 )
				return size;
			// while the flag is set, falls through to the next option
		case _OTHERHASH:
			size += ((OtherHashAlgAndValue)getElement()).encode (buffer, true);
			if ( CMSVersion.turnAsn1DecodeFlag == 0 )
				return size;
			}
			throw new Asn1InvalidChoiceOptionException ();
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}
	

	/**
	 * Labels for the element names and the print header; built once by the static block below.
	 */
	private static final String[] texts;
	

	// each entry is XOR-decoded with a five-value rolling key
	static {
	// Passes 0 to 2 store indexes 0 to 2; the default branch on the fourth pass stores index 3,
	// assigns texts and calls setKey with CipherKeys.key.
	String[] result = new String[4];
	String temp = "";
	int index = 0;
	int loopCount = -1;
	decoding:
	while(true) {
		loopCount++;
		char[] characters = temp.toCharArray();
		int charsCount = characters.length;
		int loopLimit = charsCount;
		for(int i=0;i<loopLimit;i++) {
			char aChar = characters[i];
			int modKey = i%5;
			int magicKey;
			switch(modKey){
			case 0:
				magicKey = 31;
				break;
			case 1:
				magicKey = 67;
				break;
			case 2:
				magicKey = 10;
				break;
			case 3:
				magicKey = 115;
				break;
			default:
				magicKey = 96;
				break;
			}	
			characters[i] = (char)(aChar ^ magicKey);
			}
		String str = new String(characters).intern();
		switch(loopCount){
		case 0:
			result[index] = str;
			index=1;
			temp="";
			continue;
		case 1:
			result[index] = str;
			index=2;
			temp="";
			continue;
		case 2:
			result[index] = str;
			index=3;
			temp="";
			continue;
		default:
			result[index] = str;
			texts = result;
			setKey(CipherKeys.key);
			break decoding;
		}}
	}

	/**
	 * Prints a header, then the chosen element under its name one level deeper, then an indented
	 * blank line; with no element only the header and blank line appear.
	 */
	@Override
	public void print(java.io.PrintStream ps, String varName, int level) {
		try {
			indent(ps, level);
			ps.println(varName + texts[3]);
			if (element != null)
				element.print(ps, getElemName(), level+1);
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent(ps, level);
		ps.println("");
	}

}

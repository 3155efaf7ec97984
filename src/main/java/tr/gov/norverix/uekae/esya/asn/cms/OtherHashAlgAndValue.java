/*
 * Holds an ASN.1 SEQUENCE of an AlgorithmIdentifier and an OCTET STRING hash, and decodes and
 * encodes it in BER. decode requires both elements in that order and rejects a repeat of either
 * tag after them. encode writes the hash value before the algorithm, because the buffer is built
 * backward, and adds the SEQUENCE header only when explicit is true. OtherHash decodes this type
 * when it meets a SEQUENCE tag. Both methods throw a missing-required error for any nonzero
 * CMSVersion.turnAsn1DecodeFlag, even after an element was read or written.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 *
 * OtherHashAlgAndValue 
 * 
 * <pre>
 * 
 *  OtherHashAlgAndValue ::= SEQUENCE {
 *       hashAlgorithm AlgorithmIdentifier,
 *       hashValue OCTET STRING }
 * 
 * </pre>
 */
public class OtherHashAlgAndValue extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;

	public Asn1OctetString hashValue;
		
	/**
	 * Starts with both fields null; encode fails until both are set.
	 */
	public OtherHashAlgAndValue () {
		init();
	}
	
	public OtherHashAlgAndValue (AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashValue) {
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = hashValue;
	}

	/**
	 * Wraps the raw hash bytes in a new Asn1OctetString.
	 */
	public OtherHashAlgAndValue (AlgorithmIdentifier hashAlgorithm, byte[] hashValue) {
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = new Asn1OctetString(hashValue);
	}


	/**
	 * Called by decode before reading, so a reused instance keeps nothing from a previous decode.
	 */
	public void init () {
		hashAlgorithm = null;
		hashValue = null;

	}
	

		
	@Override
	public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean explicit,
			int Asn1Length) throws Asn1Exception, IOException {
		Asn1BerDecodeContext context;
		IntHolder elemLen = new IntHolder();
		int drvLen = 0;
		int implicitLen = 0;
		// With explicit tagging the outer SEQUENCE header is matched here; under implicit tagging
		// the caller supplies the content length.
		if (explicit) {
			try {
				drvLen = matchTag (Asn1Buffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		} else {
			drvLen = Asn1Length;
		}
		implicitLen = drvLen;
		init();
		// The context limits matching to the sequence contents, so matchElemTag and expired work
		// against the remaining length.
		context = new Asn1BerDecodeContext (Asn1Buffer, implicitLen);
		// Universal constructed tag 16 is SEQUENCE, the encoding of AlgorithmIdentifier; if it is
		// absent, a missing-required error carries the texts[2] label.
		if (context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false) ) {
			hashAlgorithm = new AlgorithmIdentifier ();
			hashAlgorithm.decode (Asn1Buffer, true, elemLen.value);
			// a set flag makes the element count as missing
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					Asn1Buffer, texts[2]);
		} else {
			throw new Asn1MissingRequiredException (
				Asn1Buffer, texts[2]);
		}
		
		// Universal primitive tag 4 is OCTET STRING; hashValue must come straight after the
		// algorithm.
		if (context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false) ) {
			hashValue = new Asn1OctetString ();
			hashValue.decode (Asn1Buffer, true, elemLen.value);
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					Asn1Buffer, texts[3]);
		} else {
			throw new Asn1MissingRequiredException (
				Asn1Buffer, texts[3]);
		}
		
		/* Check for too many fields being present */
		if (context.expired() == false) {
			Asn1Tag tag = Asn1Buffer.peekTag();
			try {
			 if ((tag.equals ((short) 0, (short) 32, 16) ) ||
			 	(tag.equals ((short) 0, (short) 0, 4) ))
				throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		
	}


        
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int size = 0;
		// Encoding runs last element first; for example, a 20-byte hash takes 22 bytes with its
		// tag and length, and a null field raises the texts[0] or texts[1] error.
		if (hashValue != null) {
			size += hashValue.encode(buffer, true);
			// a set flag makes the element count as missing
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					texts[0]);
		} else {
			throw new Asn1MissingRequiredException (
				texts[0]);
		}
		
		if (hashAlgorithm != null) {
			size += hashAlgorithm.encode(buffer, true);
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					texts[1]);
		} else {
			throw new Asn1MissingRequiredException (
				texts[1]);
		}
		
		// size then totals both elements and becomes the SEQUENCE length.
		if (explicit)
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE , size); 
			
		return size;
	}
      

	

	/**
	 * Labels for the error messages and print output, built once by the static block below.
	 */
	private static final String[] texts;
	

	// each entry is XOR-decoded with a five-value rolling key
	static {
	// Passes 0 to 5 fill indexes 0 to 5; the default branch on the seventh pass stores index 6,
	// assigns texts and calls setKey with CipherKeys.key.
	String[] result = new String[7];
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
				magicKey = 58;
				break;
			case 1:
				magicKey = 116;
				break;
			case 2:
				magicKey = 53;
				break;
			case 3:
				magicKey = 124;
				break;
			default:
				magicKey = 29;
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
		case 3:
			result[index] = str;
			index=4;
			temp="";
			continue;
		case 4:
			result[index] = str;
			index=5;
			temp="";
			continue;
		case 5:
			result[index] = str;
			index=6;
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
	 * Prints the header, then each non-null field one level deeper, then an indented blank line.
	 */
	@Override
	public void print(java.io.PrintStream ps, String varName, int level) {
		indent(ps, level);
		ps.println(varName + texts[6]);
		if (hashAlgorithm != null)
			hashAlgorithm.print(ps, texts[5], level +1);
		if (hashValue != null)
				hashValue.print(ps,  texts[4], level +1);
		indent(ps, level);
		ps.println("");
	}

}

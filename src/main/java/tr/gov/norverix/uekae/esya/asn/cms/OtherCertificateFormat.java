/*
 * Maps an ASN.1 SEQUENCE of an object identifier followed by an open-type value to two public
 * fields and converts it to and from BER. decode reads the identifier first, then takes the next
 * element whole as an open type, and rejects a second identifier after it. encode writes the two
 * fields in reverse order, as the BER encode buffer builds its output from the end backward, then
 * adds the SEQUENCE header when explicit is true. Both methods read the shared static
 * CMSVersion.turnAsn1DecodeFlag. print takes its labels from the static texts array.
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

/**
 *
 * OtherCertificateFormat 
 * 
 * <pre>
 * 
 *  OtherCertificateFormat ::= SEQUENCE {
 *       otherCertFormat OBJECT IDENTIFIER,
 *       otherCert ANY DEFINED BY otherCertFormat }
 * 
 * </pre>
 */
public class OtherCertificateFormat extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier otherCertFormat;

	public Asn1OpenType otherCert;
		
	/**
	 * Leaves both fields null through init, so encode throws until each field is set.
	 */
	public OtherCertificateFormat () {
		init();
	}
	
	public OtherCertificateFormat (Asn1ObjectIdentifier otherCertFormat, Asn1OpenType otherCert) {
		this.otherCertFormat = otherCertFormat;
		this.otherCert = otherCert;
	}

	/**
	 * Wraps the raw arc array in a new Asn1ObjectIdentifier built from that array.
	 */
	public OtherCertificateFormat (int[] otherCertFormat, Asn1OpenType otherCert) {
		this.otherCertFormat = new Asn1ObjectIdentifier(otherCertFormat);
		this.otherCert = otherCert;
	}


	/**
	 * Clears both fields; decode calls it before reading so no value survives from an earlier
	 * decode of the same instance.
	 */
	public void init () {
		otherCertFormat = null;
		otherCert = null;

	}
	

		
	@Override
	public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean explicit,
			int Asn1Length) throws Asn1Exception, IOException {
		Asn1BerDecodeContext context;
		IntHolder elemLen = new IntHolder();
		boolean seqDone;
		int drvLen = 0;
		int implicitLen = 0;
		// With explicit tagging the SEQUENCE tag and length are read here, and the returned length
		// bounds the contents; otherwise the caller has already read the header and passes the
		// content length in.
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
		// The context tracks how many bytes of the sequence remain, which lets expired() report
		// when the contents are used up.
		context = new Asn1BerDecodeContext (Asn1Buffer, implicitLen);
		// Universal primitive tag 6 is OBJECT IDENTIFIER; elemLen receives its content length for
		// the decode below.
		if (context.matchElemTag ((short) 0, (short) 0, 6, elemLen, false) ) {
			otherCertFormat = new Asn1ObjectIdentifier ();
			otherCertFormat.decode (Asn1Buffer, true, elemLen.value);
			// a set flag makes the element count as missing
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					Asn1Buffer, texts[3]);
		} else {
			throw new Asn1MissingRequiredException (
				Asn1Buffer, texts[3]);
		}
		
		// Reaching the end of the contents here means the second required element is absent.
		if ( context.expired() )
			throw new Asn1MissingRequiredException (Asn1Buffer);
		otherCert = new Asn1OpenType();
		// The open type is read as a whole tag-length-value unit whatever its tag, so no tag is
		// matched and length 0 is passed.
		otherCert.decode(Asn1Buffer, true, 0);
		if ( CMSVersion.turnAsn1DecodeFlag != 0 )
			throw new Asn1MissingRequiredException (Asn1Buffer);
		
		/* Check for too many fields being present */
		if (context.expired() == false) {
			Asn1Tag tag = Asn1Buffer.peekTag();
			try {
			 if (tag.equals((short) 0, (short) 0, 6))
				throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
		seqDone = true;
	 
		// A length of -9999 marks indefinite-length encoding, whose contents end with an
		// end-of-contents marker that must be consumed; for implicit or definite lengths seqDone
		// stays true and nothing more is read.
		if (explicit == false)	/* if implicit tagging */
			seqDone = true;		/* the given length is sufficient */
		else if (implicitLen == -9999)	/* length was indefinite */
			seqDone = false;
		if (seqDone == false)
			matchTag (Asn1Buffer, Asn1Tag.EOC);
		
	}


        
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int size = 0;
		// otherCert is encoded before otherCertFormat so the finished bytes read identifier then
		// value. A null field raises a missing-required error carrying its texts label.
		if (otherCert != null) {
			size += otherCert.encode(buffer, true);
			// a set flag makes the element count as missing
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					texts[5]);
		} else {
			throw new Asn1MissingRequiredException (
				texts[5]);
		}
		
		if (otherCertFormat != null) {
			size += otherCertFormat.encode(buffer, true);
			if ( CMSVersion.turnAsn1DecodeFlag != 0 )
				throw new Asn1MissingRequiredException (
					texts[4]);
		} else {
			throw new Asn1MissingRequiredException (
				texts[4]);
		}
		
		// size then covers both elements; for example, 14 content bytes get a 2-byte SEQUENCE tag
		// and length, and 16 is returned.
		if (explicit)
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE , size); 
			
		return size;
	}
      

	

	/**
	 * Labels used in the missing-element errors and by print; filled once by the static block
	 * below.
	 */
	private static final String[] texts;
	

	// each entry is XOR-decoded with a five-value rolling key
	static {
	// loopCount selects the slot: passes 0 to 4 store into indexes 0 to 4 and reset temp, and the
	// default branch stores index 5, assigns texts and calls setKey with KeyHolder.value before
	// leaving the loop.
	String[] result = new String[6];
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
				magicKey = 4;
				break;
			case 1:
				magicKey = 71;
				break;
			case 2:
				magicKey = 72;
				break;
			case 3:
				magicKey = 41;
				break;
			default:
				magicKey = 46;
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
		default:
			result[index] = str;
			texts = result;
			setKey(KeyHolder.value);
			break decoding;
		}}
	}

	/**
	 * Prints the header line, then each non-null field one level deeper, then an indented blank
	 * line.
	 */
	@Override
	public void print(java.io.PrintStream ps, String varName, int level) {
		indent(ps, level);
		ps.println(varName + texts[1]);
		if (otherCertFormat != null)
			otherCertFormat.print(ps, texts[0], level +1);
		if (otherCert != null)
				otherCert.print(ps,  texts[2], level +1);
		indent(ps, level);
		ps.println("");
	}

}

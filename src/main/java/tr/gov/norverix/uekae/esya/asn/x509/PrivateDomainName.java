/*
 * Represents an ASN.1 CHOICE between a NumericString (universal tag 18) and a PrintableString
 * (universal tag 19), each limited to 1 to 16 characters. decode reads the next tag and length,
 * rewinds, decodes whichever alternative the tag names and stores it through setElement. encode
 * writes the stored alternative chosen by choiceID. print writes the selected element under a
 * label from the messages table. That table is built in the static initializer by XOR-ing each
 * stored character with a repeating key.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDomainName extends Asn1Choice
{
	private static final long serialVersionUID = 0x0000000000000037L;
	
	/**
	 * Choice ids that setElement stores in choiceID; getElemName and encode switch on these same
	 * values.
	 */
	public static final byte _NUMERIC = 1;
	public static final byte _PRINTABLE = 2;

	public PrivateDomainName()
	{
	}

	/**
	 * The caller must pass an element whose type matches the id, because encode casts getElement()
	 * according to choiceID.
	 */
	public PrivateDomainName(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * The numeric choice maps to messages index 2 and the printable choice to index 1. Any other
	 * id, including an unset choice, falls to index 0.
	 */
	public String getElemName()
	{
		switch (choiceID) {
			case 1: // numeric
				return messages[2];
			case 2: // printable
				return messages[1];
			default:
				return messages[0];
		}
	}

	public void set_numeric(Asn1NumericString val_)
	{
		setElement(_NUMERIC, val_);
	}

	public void set_printable(Asn1PrintableString val_)
	{
		setElement(_PRINTABLE, val_);
	}

	public void decode(Asn1BerDecodeBuffer _b,boolean explicit,
                                    int implicitLength)
		throws Asn1Exception, IOException
	{
		// fall is read from a static flag in AlgorithmIdentifier. When it is false, each matched
		// alternative returns straight after its length check.
		boolean fall = AlgorithmIdentifier.decodeFallThrough;
		int len = implicitLength, origLen = 0;

        Asn1Tag tag = new Asn1Tag();

        // The mark lets reset rewind past the tag and length just read, so the string decode below
        // can read its own universal tag again with explicit set to true.
        _b.mark(8);
        len = _b.decodeTagAndLength (tag);
        // origLen snapshots the byte counter after the header, so the length check below can
        // compare bytes consumed with len.
        origLen = _b.getByteCount ();

        if (tag.equals((short)0, (short)0, 18)) {
            _b.reset ();
            Asn1NumericString val = new Asn1NumericString ();
            val.decode (_b, true, len);
            // Size constraint of 1 to 16 characters. For example, a 17-digit value throws
            // Asn1ConsVioException carrying the length 17.
            if (val.getLength() < 1)
		        throw new Asn1ConsVioException (messages[6],
                                                val.getLength());
            if (val.getLength() > 16)
		        throw new Asn1ConsVioException (messages[6],
                                                val.getLength());

            try {
                setElement (1,val);
                
                if (fall == false) {
    	            int rlen = _b.getByteCount() - origLen;
    	            // An indefinite length has no count to compare against, so only definite
    	            // lengths are checked.
    	            if ((len != Asn1Type.INFINITE_LENGTH) && (rlen != len))
    	                throw new Asn1InvalidLengthException ();
    	            return;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        
        if (tag.equals((short)0, (short)0, 19)) {
            _b.reset ();
            Asn1PrintableString val = new Asn1PrintableString ();
            val.decode (_b, true, len);
            if (val.getLength() < 1)
		        throw new Asn1ConsVioException (messages[7],
                                                val.getLength());
            if (val.getLength() > 16)
		        throw new Asn1ConsVioException (messages[7],
                                                val.getLength());

            try {
                setElement (2,val);   
                
                if (fall == false) {
    	            int rlen = _b.getByteCount() - origLen;
    	            if ((len != Asn1Type.INFINITE_LENGTH) && (rlen != len))
    	                throw new Asn1InvalidLengthException ();
    	            return;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        
	    // Reached when the tag is neither universal 18 nor universal 19.
	    throw new Asn1InvalidChoiceOptionException (_b, tag);
	}
    
	public int encode(Asn1BerEncodeBuffer _b,boolean explicit)
		throws Asn1Exception
	{
		// lenects accumulates the number of bytes written to the buffer.
		int lenects = 0;
		boolean fall = AlgorithmIdentifier.decodeFallThrough;

        switch (choiceID) {
        case 1: // numeric
            {
                Asn1NumericString val = (Asn1NumericString)getElement ();
                // The same 1 to 16 bound is checked before encoding, so an out-of-range value
                // never reaches the buffer.
                if (val.getLength() < 1)
    		        throw new Asn1ConsVioException (messages[5],
                                                    val.getLength());
                if (val.getLength() > 16)
    		        throw new Asn1ConsVioException (messages[5],
                                                    val.getLength());
                // Encoding with explicit set to true writes the string's own universal tag; the
                // choice adds no tag of its own.
                lenects += val.encode (_b, true);
                if (fall == false)
                    return lenects;
            }
        case 2: // printable
            {
                Asn1PrintableString val = (Asn1PrintableString)
                    getElement ();
                if (val.getLength() < 1)
    		        throw new Asn1ConsVioException (messages[4],
                                                    val.getLength());
                if (val.getLength() > 16)
    		        throw new Asn1ConsVioException (messages[4],
                                                    val.getLength());
                lenects += val.encode (_b, true);
                if (fall == false)
                    return lenects;
            }
        default:
            // Thrown when choiceID is unset or is neither 1 nor 2.
            throw new Asn1InvalidChoiceOptionException ();
        }    
	}

	public void print(PrintStream _out,	String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + messages[3]);

		// With no element set, only the header line and the closing blank line are printed.
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] messages;

	static {
		// Each entry is stored XOR-masked with a repeating five-value key.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		// Character j of an entry is XOR-ed with mask[j % 5], so positions 0 and 5 both use the
		// first value.
		int[] mask = { 98, 108, 6, 10, 55 };
		String[] result = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] charSet = encoded[i].toCharArray();
			for (int j = 0; j < charSet.length; j++) {
				charSet[j] = (char) (charSet[j] ^ mask[j % 5]);
			}
			result[i] = new String(charSet).intern();
		}
		messages = result;
		setKey(KeyConstants.CipherKeys);
	}
}

/*
 * Encodes and decodes, with the ASN.1 BER runtime, a CHOICE among five character-string types
 * (UTF8String, PrintableString, TeletexString, UniversalString, BMPString), each held to a length
 * of 1 to 128. The constructor and the setters store the chosen alternative and its value together
 * through the inherited setElement. Encode switches on that choice identifier, checks the length
 * bounds and writes the element with its own universal tag. Decode reads the tag and length once,
 * rewinds, picks the alternative by universal tag number, checks the same bounds and then compares
 * the bytes consumed with the declared length. The static AlgorithmIdentifier.fallThru flag
 * decides whether a matched branch stops or runs on, and the labels array built in the static
 * initializer supplies element names and exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520CountrySerialUTF8liUcubeName extends Asn1Choice {
	
	private static final long serialVersionUID = 55L;

    /**
     * Choice identifier for utf8String element.
     */
    public static final byte _UTF8STRING = 1;

    /**
     * Choice identifier for printableString element.
     */
    public static final byte _PRINTABLESTRING = 2;

    /**
     * Choice identifier for teletexString element.
     */
    public static final byte _TELETEXSTRING = 3;

    /**
     * Choice identifier for universalString element.
     */
    public static final byte _UNIVERSALSTRING = 4;

    /**
     * Choice identifier for bmpString element.
     */
    public static final byte _BMPSTRING = 5;




    //--------------------------------------------
    // Constructors
    //--------------------------------------------
    
	/**
	 * Constructor
	 */
	public X520CountrySerialUTF8liUcubeName () {}

	/**
	 * Constructor
	 * @param choiceId_ The selected CHOICE element identifier.
	 * @param element_ The selected CHOICE element value.
	 */
    public X520CountrySerialUTF8liUcubeName (byte choiceId_, Asn1Type element_) {
        // Goes through setElement so the identifier and value are stored as a pair; the parameter
        // type is any Asn1Type, so the value must be the string class that matches choiceId_ or
        // encode's cast will throw ClassCastException.
        this.setElement(choiceId_, element_);
    }



	//--------------------------------------------
	// Methods
	//--------------------------------------------
	/**
	 * Returns the name of the current element.
	 * @return The current element's name.
	 */
	@Override
	public String getElemName () {
		// Maps each of the five identifiers to its own labels slot; any other identifier falls out
		// of the switch and gets labels[14].
		try {
		switch (choiceID) {
			case _UTF8STRING:
				return labels[13];
			case _PRINTABLESTRING:
				return labels[12];
			case _TELETEXSTRING:
				return labels[11];
			case _UNIVERSALSTRING:
				return labels[15];
			case _BMPSTRING:
				return labels[16];
		}
		} catch (com.objsys.asn1j.runtime.Asn1ConsVioException exc) { throw exc; }

		// Invalid/Unknown element
		return labels[14];
	}



	//--------------------------------------------
	// Setters
	//--------------------------------------------

    /**
     * Sets the value of the CHOICE element to 'utf8String'.
     * @param value_ The element value.
     */
    public void set_utf8String (Asn1UTF8String value_) {

        // No length check happens here; a value shorter than 1 or longer than 128 is accepted now
        // and rejected only when encode runs.
        setElement (_UTF8STRING, value_);
    }

    /**
     * Sets the value of the CHOICE element to 'printableString'.
     * @param value_ The element value.
     */
    public void set_printableString (Asn1PrintableString value_) {

        setElement (_PRINTABLESTRING, value_);
    }

    /**
     * Sets the value of the CHOICE element to 'teletexString'.
     * @param value_ The element value.
     */
    public void set_teletexString (Asn1T61String value_) {

        setElement (_TELETEXSTRING, value_);
    }

    /**
     * Sets the value of the CHOICE element to 'universalString'.
     * @param value_ The element value.
     */
    public void set_universalString (Asn1UniversalString value_) {

        setElement (_UNIVERSALSTRING, value_);
    }

    /**
     * Sets the value of the CHOICE element to 'bmpString'.
     * @param value_ The element value.
     */
    public void set_bmpString (Asn1BMPString value_) {

        setElement (_BMPSTRING, value_);
    }


	
	//--------------------------------------------
	// Decoder
	//--------------------------------------------
	@Override
	public void decode (Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		
		// Read once per call, so a change to the shared static flag during a decode does not
		// affect that decode.
		boolean fallThru = AlgorithmIdentifier.fallThru;

		Asn1Tag tag = new Asn1Tag();
		// Marking before the header lets reset() rewind over the tag and length just read, so the
		// chosen element can decode its own tag again.
		decoder.mark(8);
		int len = decoder.decodeTagAndLength (tag);
		// Byte count right after the header; the final length check measures the element against
		// it.
		int bytesDecoded = decoder.getByteCount();

		try {
			decoded: {
				// Universal class, primitive form; 12 is the UTF8String tag, and the later
				// branches test 19 (PrintableString), 20 (TeletexString), 28 (UniversalString) and
				// 30 (BMPString).
				if (tag.equals((short) 0, (short) 0, 12)) {
					decoder.reset();

					Asn1UTF8String element = new Asn1UTF8String();
					// Called with explicit set to true because the buffer was rewound to the start
					// of the tag.
					element.decode (decoder, true, len);
					try {
                        // Length must lie in 1..128: a length of 0 or 129 throws
                        // Asn1ConsVioException carrying the label and the offending length, while
                        // 1 and 128 pass.
                        if (element.getLength() < 1) throw new Asn1ConsVioException(labels[7], element.getLength());
                        if (element.getLength() > 128) throw new Asn1ConsVioException(labels[7], element.getLength());
					} catch (Asn1Exception e) { throw e; }

					setElement (_UTF8STRING, element);
					// Leaving the labelled block skips the invalid-choice throw; with fallThru
					// true the remaining tag tests run instead.
					if (!fallThru) break decoded;
				}
				if (tag.equals((short) 0, (short) 0, 19)) {
					decoder.reset();

					Asn1PrintableString element = new Asn1PrintableString();
					element.decode (decoder, true, len);
					try {
                        if (element.getLength() < 1) throw new Asn1ConsVioException(labels[8], element.getLength());
                        if (element.getLength() > 128) throw new Asn1ConsVioException(labels[8], element.getLength());
					} catch (Asn1Exception e) { throw e; }

					setElement (_PRINTABLESTRING, element);
					if (!fallThru) break decoded;
				}
				if (tag.equals((short) 0, (short) 0, 20)) {
					decoder.reset();

					Asn1T61String element = new Asn1T61String();
					element.decode (decoder, true, len);
					try {
                        if (element.getLength() < 1) throw new Asn1ConsVioException(labels[6], element.getLength());
                        if (element.getLength() > 128) throw new Asn1ConsVioException(labels[6], element.getLength());
					} catch (Asn1Exception e) { throw e; }

					setElement (_TELETEXSTRING, element);
					if (!fallThru) break decoded;
				}
				if (tag.equals((short) 0, (short) 0, 28)) {
					decoder.reset();

					Asn1UniversalString element = new Asn1UniversalString();
					element.decode (decoder, true, len);
					try {
                        if (element.getLength() < 1) throw new Asn1ConsVioException(labels[5], element.getLength());
                        if (element.getLength() > 128) throw new Asn1ConsVioException(labels[5], element.getLength());
					} catch (Asn1Exception e) { throw e; }

					setElement (_UNIVERSALSTRING, element);
					if (!fallThru) break decoded;
				}
				if (tag.equals((short) 0, (short) 0, 30)) {
					decoder.reset();

					Asn1BMPString element = new Asn1BMPString();
					element.decode (decoder, true, len);
					try {
                        if (element.getLength() < 1) throw new Asn1ConsVioException(labels[9], element.getLength());
                        if (element.getLength() > 128) throw new Asn1ConsVioException(labels[9], element.getLength());
					} catch (Asn1Exception e) { throw e; }

					setElement (_BMPSTRING, element);
					if (!fallThru) break decoded;
				}

				// Reached when the tag is none of the five universal string tags, and also after a
				// match whenever fallThru is true, since then no branch leaves the block.
				throw new Asn1InvalidChoiceOptionException (decoder, tag);
			}

		} catch (Asn1Exception e) { throw e; }

		
        // Unless the length is indefinite, the decoded bytes must
        // match the declared length.
        if (len != -9999) {
            // The count after the element minus the count after the header; any mismatch with the
            // header's length raises Asn1InvalidLengthException.
            int skiplen = decoder.getByteCount() - bytesDecoded;
            try {
                if (len != skiplen) {
                    throw new Asn1InvalidLengthException ();
                }

            } catch (Asn1Exception e) { throw e; }
        }        
	}




	
	//--------------------------------------------
	// Encoder
	//--------------------------------------------
	@Override
	public int encode (Asn1BerEncodeBuffer encoder, boolean explicit) throws Asn1Exception {

        // Accumulates the byte count returned by the element's encode, which becomes this method's
        // result.
        int size = 0;
		boolean fallThru = AlgorithmIdentifier.fallThru;

		try {
				// The choice identifier picks both the cast and the label used in a bounds
				// failure.
				switch (choiceID) {
					case _UTF8STRING: {
						Asn1UTF8String element = (Asn1UTF8String) getElement();

						try {
                            // Same 1..128 bounds as decode, so a value that passes here also
                            // passes decode's check on the way back in.
                            if (element.getLength() < 1) throw new Asn1ConsVioException(labels[0], element.getLength());
                            if (element.getLength() > 128) throw new Asn1ConsVioException(labels[0], element.getLength());
						} catch (Asn1Exception e) { throw e; }

						// Encoded with explicit set to true so the element's universal tag is
						// written; the CHOICE adds no tag of its own.
						size += element.encode (encoder, true);
						// Without this return, Java switch fall-through would run the next case
						// and cast the same element to a different string class.
						if (!fallThru) return size;
				} // end case _UTF8STRING
					case _PRINTABLESTRING: {
						Asn1PrintableString element = (Asn1PrintableString) getElement();

						try {
                            if (element.getLength() < 1) throw new Asn1ConsVioException(labels[2], element.getLength());
                            if (element.getLength() > 128) throw new Asn1ConsVioException(labels[2], element.getLength());
						} catch (Asn1Exception e) { throw e; }

						size += element.encode (encoder, true);
						if (!fallThru) return size;
				} // end case _PRINTABLESTRING
					case _TELETEXSTRING: {
						Asn1T61String element = (Asn1T61String) getElement();

						try {
                            if (element.getLength() < 1) throw new Asn1ConsVioException(labels[1], element.getLength());
                            if (element.getLength() > 128) throw new Asn1ConsVioException(labels[1], element.getLength());
						} catch (Asn1Exception e) { throw e; }

						size += element.encode (encoder, true);
						if (!fallThru) return size;
				} // end case _TELETEXSTRING
					case _UNIVERSALSTRING: {
						Asn1UniversalString element = (Asn1UniversalString) getElement();

						try {
                            if (element.getLength() < 1) throw new Asn1ConsVioException(labels[4], element.getLength());
                            if (element.getLength() > 128) throw new Asn1ConsVioException(labels[4], element.getLength());
						} catch (Asn1Exception e) { throw e; }

						size += element.encode (encoder, true);
						if (!fallThru) return size;
				} // end case _UNIVERSALSTRING
					case _BMPSTRING: {
						Asn1BMPString element = (Asn1BMPString) getElement();

						try {
                            if (element.getLength() < 1) throw new Asn1ConsVioException(labels[3], element.getLength());
                            if (element.getLength() > 128) throw new Asn1ConsVioException(labels[3], element.getLength());
						} catch (Asn1Exception e) { throw e; }

						size += element.encode (encoder, true);
						if (!fallThru) return size;
				} // end case _BMPSTRING
				} // end switch

				// Reached for any identifier outside 1..5, such as one never set through a setter
				// or the constructor.
				throw new Asn1InvalidChoiceOptionException ();

		} catch (Asn1Exception e) { throw e; }
        
        
	}



    
	//--------------------------------------------
	// Print
	//--------------------------------------------
	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		try {
		// Writes the variable name with labels[10] on its own line, then the element one level
		// deeper under its getElemName name, then an empty line at the original indent; a null
		// element yields only the first and last lines.
		indent (_out, _level);
		_out.println (_varName + labels[10]);
		if (element != null) element.print (_out, getElemName(), _level+1);
		} catch (com.objsys.asn1j.runtime.Asn1ConsVioException exc) { throw exc; }
		indent (_out, _level);
		_out.println ("");	}


	//--------------------------------------------
	// Labels 
	//--------------------------------------------
	private static final String labels[];

	static {
		// Seventeen slots, filled one per loop pass, then published as labels.
		String values[] = new String[17];
		// index starts at -1, so the first pass takes the default case and fills slot 0; after
		// that, the pass with index k fills slot k+1.
		String varStr = ""; int index = -1; int i = 0;
		decode:
		while (true) {
			char[] charArr = varStr.toCharArray();
			int len = charArr.length;
			// Each pass transforms varStr character by character before the switch stores the
			// result.
			int j = 0;
			// each character is XOR-ed with a mask cycling over five values
			if (len > 0) do {
				int mask;
				// The mask depends only on position modulo 5; for example j = 7 gives 7 % 5 = 2
				// and mask 89, and j = 10 starts the cycle again with 15.
				switch (j % 5) {
					case 0: mask = 15; break;
					case 1: mask = 55; break;
					case 2: mask = 89; break;
					case 3: mask = 101; break;
					default: mask = 44; break;
				}
				// XOR with the same mask is its own inverse, so applying it twice returns the
				// original character.
				charArr [j] = (char) (charArr [j] ^ mask);
				j++;
			} while (j < len);
			// Each case stores the result, clears varStr and moves to the next index and slot; for
			// example the pass with index 3 writes values[4] and leaves index 4 and i 5.
			switch (index) { case 0 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 1; i = 2; continue; }
			case 1 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 2; i = 3; continue; }
			case 2 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 3; i = 4; continue; }
			case 3 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 4; i = 5; continue; }
			case 4 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 5; i = 6; continue; }
			case 5 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 6; i = 7; continue; }
			case 6 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 7; i = 8; continue; }
			case 7 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 8; i = 9; continue; }
			case 8 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 9; i = 10; continue; }
			case 9 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 10; i = 11; continue; }
			case 10 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 11; i = 12; continue; }
			case 11 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 12; i = 13; continue; }
			case 12 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 13; i = 14; continue; }
			case 13 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 14; i = 15; continue; }
			case 14 : { values[i] = new String(charArr).intern(); varStr = "";
			index = 15; i = 16; continue; }
			// Only this case leaves the loop, after slot 16 is filled, so labels is assigned once
			// and only when all 17 entries are set.
			case 15 : { values[i] = new String(charArr).intern(); labels = values; setKey (KeyConstants.CipherKeys ); break decode; }
			// Handles only the first pass (index -1), writing slot 0 and moving to index 0 and
			// slot 1.
			default : { values[i] = new String(charArr).intern(); varStr = "";
			index = 0; i = 1; continue; }
			}
		}
	}



}

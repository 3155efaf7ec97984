/*
 * Represents an ASN.1 CHOICE between a numeric currency code (an INTEGER from 1 to 999) and an
 * alphabetic one (a PrintableString of exactly three characters). decode reads the next tag,
 * rewinds, decodes the matching alternative, checks its constraint and stores it through
 * setElement. encode checks the same constraint and writes the selected alternative with its own
 * tag. Both methods read the shared static MonetaryValue.decodeToggle when they start. decode can
 * also set that toggle, which ties this class's behaviour to MonetaryValue and to
 * BaseASNWrapper.instanceKey.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class Iso4217CurrencyCode
    extends com.objsys.asn1j.runtime.Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * Choice identifiers held in choiceID: 1 selects the INTEGER alternative and 2 selects the
     * PrintableString alternative. getElemName, encode and the setters all branch on these values.
     */
    public static final byte _NUMERIC = 1;
    public static final byte _ALPHABETIC = 2;

    /**
     * Entries are used by index: 0 as the print suffix, 1 and 2 for decode constraint errors, 3
     * and 4 for encode constraint errors, and 5 to 7 as element labels.
     */
    private static final String[] messages;

    static {
        String[] t = new String[8];
        t[0] = "";
        t[1] = "";
        t[2] = "";
        t[3] = "";
        t[4] = "";
        t[5] = "";
        t[6] = "";
        t[7] = "";
        // each string is decoded by xoring its characters with a repeating five-value mask
        for (int j = 0; j < t.length; j++) {
            char[] c = t[j].toCharArray();
            int k = 0;
            while (k < c.length) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 32;
                    break;
                }
                c[k] ^= mask;
                k++;
            }
            t[j] = new String(c).intern();
        }
        messages = t;
        setKey(RuntimeKey.KEY);
    }
    
    public Iso4217CurrencyCode(){}    
    
    /**
     * choiceId should be _NUMERIC or _ALPHABETIC, and value should be the matching runtime type,
     * because encode casts the stored element according to choiceID.
     */
    public Iso4217CurrencyCode(byte choiceId, com.objsys.asn1j.runtime.Asn1Type value)
    {
        setElement(choiceId, value);
    }

    /**
     * Picks a label by the selected alternative; an unset or unknown choiceID falls to entry 6.
     * The catch rethrows the exception unchanged.
     */
    public String getElemName() {
        try {
			switch (choiceID) {
			case _NUMERIC:
			    return messages[7];
			case _ALPHABETIC:
			    return messages[5];
			default:
			    return messages[6];
			}
		} catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
    }    

    /**
     * Neither setter checks range or length, so a bad value is rejected only later, when it is
     * encoded.
     */
    public void set_numeric(com.objsys.asn1j.runtime.Asn1Integer value)
    {
        setElement(_NUMERIC,value);
    }

    public void set_alphabetic(com.objsys.asn1j.runtime.Asn1PrintableString value)
    {
        setElement(_ALPHABETIC,value);
    }
    
    
    public void decode
        (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_tlv_len)
        throws Asn1Exception, java.io.IOException
    {

        // The toggle is copied into z once, before any decoding, so the later checks use its value
        // from the start of this call.
        boolean z = MonetaryValue.decodeToggle;
		int explicit_bytes_decoded=0;
        int expectedLen = implicit_tlv_len;
        Asn1Tag tag = new Asn1Tag();
        // The mark lets reset rewind after the tag is read, so that the chosen alternative decodes
        // its own tag again with explicit set to true.
        buffer.mark(8);

        expectedLen = buffer.decodeTagAndLength(tag);
        explicit_bytes_decoded = buffer.getByteCount();
        // Universal tag 2 is INTEGER, and the value must lie in 1..999. For example, 840 is
        // stored, while 0 or 1000 raise a constraint violation before setElement runs.
        if (tag.equals((short)0, (short)0, 2) ) {
            buffer.reset();
            com.objsys.asn1j.runtime.Asn1Integer val= new com.objsys.asn1j.runtime.Asn1Integer();
            try {
                val.decode(buffer, true,expectedLen);
                if ( val.value < 1 || val.value > 999 ) {
                    throw new Asn1ConsVioException(messages[1], val.value); }
            } catch (Asn1Exception ex) {
                throw ex;
            }
            try {
                setElement(_NUMERIC,val);
            } 
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else if (tag.equals((short)0, (short)0, 19) ) {
            // Universal tag 19 is PrintableString, and it must be exactly three characters long.
            // "EUR" passes, while "EU" fails with 2 reported as the offending value.
            buffer.reset();
            com.objsys.asn1j.runtime.Asn1PrintableString val= new com.objsys.asn1j.runtime.Asn1PrintableString();
            try {
                val.decode(buffer, true,expectedLen);
                if ( val.getLength()!=3 ) {
                    throw new Asn1ConsVioException(messages[2], val.getLength()); }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
            try {
                setElement(_ALPHABETIC,val);
            } 
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
            // Any other tag matches neither alternative.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        // while the toggle is set, every decoded option is rejected
        if ( z ) {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

		// Compares the bytes consumed since the tag and length header with the declared length;
		// the check is skipped when expectedLen is -9999.
		int bytes_decoded = buffer.getByteCount() - explicit_bytes_decoded;
		try {
			if ( (expectedLen != -9999) && (expectedLen != bytes_decoded) ) 
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception ex) {
			throw ex;
		}
        // Execution reaches this point only when z is false. So when instanceKey is non-zero, the
        // shared toggle becomes true for the next decode or encode in either class.
        if (BaseASNWrapper.instanceKey != 0 ) {
        MonetaryValue.decodeToggle = !z; }

    }

    public int encode
        (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        boolean z = MonetaryValue.decodeToggle;
		int encoded_len=0;

        // While the toggle is clear, each case checks its constraint, encodes the value with its
        // tag and returns the byte count. A choiceID other than the two alternatives reaches the
        // final throw.
        switch ( choiceID ) {
        case _NUMERIC:
            {
                com.objsys.asn1j.runtime.Asn1Integer val= (com.objsys.asn1j.runtime.Asn1Integer)getElement();

                // This is the same 1..999 rule as in decode, reported with entry 3 instead of
                // entry 1.
                if ( val.value < 1 || val.value > 999 ) {
                throw new Asn1ConsVioException(messages[3], val.value); }
 						encoded_len += val.encode(buffer,true);
                if ( !z ) {
                    return (encoded_len);
                }
            }
            // fall through
        case _ALPHABETIC:
            {
            com.objsys.asn1j.runtime.Asn1PrintableString val= (com.objsys.asn1j.runtime.Asn1PrintableString)getElement();
            try {
            // This is the same three-character rule as in decode, reported with entry 4.
            if ( val.getLength()!=3 ) {
            throw new Asn1ConsVioException(messages[4], val.getLength()); }

        } catch (Asn1Exception ex) {
            throw ex;
        }
 					encoded_len += val.encode(buffer,true);
                if ( !z ) {
                    return (encoded_len);
                }
                break;
            }
        default:
            break;
        }
        throw new Asn1InvalidChoiceOptionException();

    }

    /**
     * Print value.
     *
     * @param _out output stream
     * @param _varName variable name of the value to print
     * @param _level indent level
     */
    
     public void print( java.io.PrintStream _out, String _varName,
                       int _level)
     {
		 // Writes the name at the given indent, then the selected element one level deeper under
		 // its alternative's label, then a closing line at the original indent. Nothing nested is
		 // printed while no element is set.
		 try {
         indent(_out, _level);
         _out.println( _varName + messages[0]);
         if ( element != null )
             element.print( _out, getElemName(), _level+1);
		 } catch (Asn1ConsVioException _ex) {
			throw _ex;
		 }


         indent(_out, _level);
         _out.println("");
     }
}

/*
 * Represents a BER-encoded ASN.1 ENUMERATED initialization status with two legal numbers, 0 and 1.
 * DECODER reads the number and resolves it through valueOf to one of two shared instances. encode
 * accepts only those two numbers before the inherited encoder writes them. toString and print draw
 * on a four-entry label table that the static block fills at class load.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAStatus_initializationStatus extends Asn1Enumerated {

	static private final long serialVersionUID = 0x37L;
	
    public static final int _NOTINITIALIZED = 0;
    public static final int _INITIALIZED = 1;

    public static final Decoder DECODER = new Decoder();

    /**
     * Protected, so outside the package and subclasses the two constants returned by the factories
     * and valueOf are the only instances.
     */
    protected ESYACAStatus_initializationStatus(int value_) {
        super(value_);
    }

    public static ESYACAStatus_initializationStatus notinitialized() {
        return _notinitialized;
    }

    public static ESYACAStatus_initializationStatus initialized() {
        return _initialized;
    }

    /**
     * Returns the shared instance for 0 or 1, so 1 gives initialized(); any other number, such as
     * 2, throws Asn1InvalidEnumException.
     */
    public static ESYACAStatus_initializationStatus valueOf(int _value)
        throws Asn1InvalidEnumException
    {
        try {
            switch (_value) {
            case _NOTINITIALIZED:   return notinitialized();
            case _INITIALIZED:   return initialized();
                default: throw new Asn1InvalidEnumException(_value);
            }
        }
        catch (Asn1InvalidEnumException e) {
            throw e;
        }
    }

    /**
     * Throws for any value other than 0 or 1 before touching the buffer; otherwise it returns the
     * result of the inherited encoder.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
        throws Asn1Exception
    {
        try {
            switch (value) {
            case _NOTINITIALIZED:   break;
            case _INITIALIZED:   break;
                default: throw new Asn1InvalidEnumException(value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(_buf, explicit);

    }
    
    /**
     * Value 0 uses labels[1] and 1 uses labels[2]; any other value falls through to labels[3].
     */
    public String toString() {
        try {
            switch (value) {
            case _NOTINITIALIZED:   return labels[1];
            case _INITIALIZED:   return labels[2];
            }
        }
        catch (Asn1InvalidEnumException e) {
            throw e;
        }
        return labels[3];
    }

    /**
     * Indents to the nesting level, then prints the variable name, labels[0] and toString() on one
     * line.
     */
    public void
    print (PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println (
            _varName + labels[0] + toString()
        );
    }

    /**
     * Set once in the static block and read-only afterwards; each entry is interned.
     */
    private static final String[] labels;

    static
    {
    	String[] encoded = { "", "", "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int index = 0; index < encoded.length; index++) {
    		char[] chars = encoded[index].toCharArray();
    		// pos restarts per entry, so each string starts the mask cycle at its first mask; the
    		// guard on the do-while keeps an empty entry from indexing chars[0].
    		int pos = 0;
    		// each character is XORed with a repeating five-value mask
    		if (chars.length > 0) do {
    			int mask;
    			// Masks cycle every five characters, so position 5 reuses the position-0 mask.
    			switch (pos % 5) {
    			case 0:
    				mask = 68;
    				break;
    			case 1:
    				mask = 16;
    				break;
    			case 2:
    				mask = 21;
    				break;
    			case 3:
    				mask = 113;
    				break;
    			default:
    				mask = 122;
    				break;
    			}
    			chars[pos] = (char) (chars[pos] ^ mask);
    			pos++;
    		} while (pos < chars.length);
    		// intern() returns the pooled instance for equal strings.
    		decoded[index] = new String(chars).intern();
    	}
    	labels = decoded;
    	setKey(KeyConstants.CipherKeys);
    }

    /**
     * Created after labels because static initializers run in textual order; valueOf and the
     * factories return only these two objects, so == comparison works.
     */
    protected static final ESYACAStatus_initializationStatus _notinitialized = new ESYACAStatus_initializationStatus(_NOTINITIALIZED);
    protected static final ESYACAStatus_initializationStatus _initialized = new ESYACAStatus_initializationStatus(_INITIALIZED);

    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(
            Asn1BerDecodeBuffer _buf, boolean explicit, int len)
            throws Asn1Exception, IOException
        {
            // Reads the number using explicit and len, then valueOf maps 0 to notinitialized() and
            // throws for anything other than 0 or 1.
            int _v = _buf.decodeEnumValue(explicit, len);
            return valueOf(_v);
        }
    }
}

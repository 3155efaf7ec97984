/*
 * Models a SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING and converts it to and from
 * BER. decode clears both fields through init, then requires the two elements in that order and
 * throws if either is missing. encode requires both fields to be non-null. It writes the bit
 * string before the algorithm and adds the SEQUENCE header last, so the buffer is filled back to
 * front. print writes both fields one level deeper, under labels taken from STRINGS.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class SubjectPublicKeyInfo extends Asn1Type {
    /**
     * Messages for missing-field exceptions and print labels: decode uses indexes 0 and 1, encode
     * 2 and 3, and print 4 to 6.
     */
    private static final String [] STRINGS;
    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier algorithm; 

    public Asn1BitString subjectPublicKey; 

    public SubjectPublicKeyInfo() {
        init();
    }

    /**
     * Stores the given references as they are. Either may be null, and encode rejects a null
     * field.
     */
    public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm_, Asn1BitString subjectPublicKey_) {
        algorithm = algorithm_;
        subjectPublicKey = subjectPublicKey_;
    }

    public void init() {
        algorithm = null;
        subjectPublicKey = null;
    }

    @Override
    public boolean equals(Object obj) {
    	if(this == obj)
    		return true;

    	if (!(obj instanceof SubjectPublicKeyInfo))
    		return false;

    	final SubjectPublicKeyInfo type = (SubjectPublicKeyInfo)obj;

    	// A null field equals only a null field. Otherwise the field's own equals decides.
    	if(algorithm == null) {
    		if(type.algorithm != null)
    			return false;
    	} else if(!algorithm.equals(type.algorithm))
    		return false;
    	if(subjectPublicKey == null) {
    		if(type.subjectPublicKey != null)
    			return false;
    	} else if(!subjectPublicKey.equals(type.subjectPublicKey))
    		return false;
    	return true;
    }

    @Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	// A null field is skipped rather than counted as zero, so a null algorithm with a key
    	// gives 31 plus the key's hash.
    	if(algorithm!=null)
    		result = prime * result + algorithm.hashCode();
    	if(subjectPublicKey!=null)
    		result = prime * result + subjectPublicKey.hashCode();
    	return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, 
    IOException {
        int content_len;	


        if (explicit)
            content_len = matchTag (buffer, Asn1Tag.SEQUENCE);
        else
            content_len = implicitLength;

        // Clearing first means values from an earlier decode do not survive when an element turns
        // out to be missing.
        init ();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, content_len);
        Asn1Tag asntag = null;
        IntHolder bytesDecoded = new IntHolder ();



        // universal constructed SEQUENCE
        if (context.matchElemTag ((short)0, (short)32, 16, bytesDecoded, false) == true) {
        	algorithm = new AlgorithmIdentifier ();
        	algorithm.decode (buffer, true, bytesDecoded.value);

        } else throw new Asn1MissingRequiredException (buffer, STRINGS[1]);
        // universal primitive BIT STRING
        if (context.matchElemTag ((short)0, (short)0, 3, bytesDecoded, false) == true) {
        	subjectPublicKey = new Asn1BitString ();
        	subjectPublicKey.decode (buffer, true, bytesDecoded.value);

        } else throw new Asn1MissingRequiredException (buffer, STRINGS[0]);


        // Runs at most once. A further SEQUENCE or BIT STRING is rejected as out of order, and any
        // other tag ends decoding without error.
        while ((context.expired () == false)) {

            asntag = buffer.peekTag ();

            if ((asntag.equals ((short)0, (short)32, 16)) ||
            		(asntag.equals ((short)0, (short)0, 3)))
            	throw new Asn1SeqOrderException ();
            break; 
        } 

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        int total_encoded_len;
        int _loc_len;
        _loc_len = 0;

        // Fields are written in reverse of wire order. With a 5-byte bit string and a 13-byte
        // algorithm, _loc_len reaches 18, and a two-byte SEQUENCE header makes 20.
        if (subjectPublicKey != null)
            _loc_len += (subjectPublicKey.encode (buffer, true));
    else throw new Asn1MissingRequiredException(STRINGS[3]);
        // If algorithm is null, the bit string has already been written to the buffer when the
        // exception is thrown.
        if (algorithm != null)
            _loc_len += (algorithm.encode (buffer, true));
    else throw new Asn1MissingRequiredException(STRINGS[2]);


        if(explicit) {
            total_encoded_len = _loc_len;
            _loc_len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, total_encoded_len);
        }

        return _loc_len;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {

    	indent (_out, _level);
    	_out.println (_varName + STRINGS[4]);

    	if (algorithm != null) {

    		algorithm.print (_out, STRINGS[6], _level + 1);

    	}

    	if (subjectPublicKey != null) {

    		subjectPublicKey.print (_out, STRINGS[5], _level + 1);

    	}
        indent (_out, _level);
        // Closes the block with an indented empty line at the caller's level.
        _out.println("");
    }

    static {
    	// Messages are stored XOR-masked with a five-byte rolling key
    	final String[] encoded = { "", "", "", "", "", "", "" };
    	final String[] decoded = new String[encoded.length];
    	for (int k = 0; k < encoded.length; k++) {
    		final char[] chars = encoded[k].toCharArray();
    		for(int i = 0; i < chars.length; i++) {
    			int b;
    			// The key repeats every five characters, so characters 0 and 5 are both masked
    			// with 63.
    			switch(i % 5) {
    			case 0:
    				b = 63;
    				break;
    			case 1:
    				b = 1;
    				break;
    			case 2:
    				b = 30;
    				break;
    			case 3:
    				b = 103;
    				break;
    			default:
    				b = 65;
    			}
    			chars[i] = (char) (chars[i] ^ b);
    		}
    		decoded[k] = new String(chars).intern();
    	}
    	STRINGS = decoded;
    	// Called only after STRINGS is assigned, and passes RuntimeKeyHolder.KEY to the inherited
    	// setKey.
    	setKey(RuntimeKeyHolder.KEY);
    }
}

/*
 * Holds a sequence of one or more object identifiers in the public elements array, which the
 * constructors set directly and decode replaces. Decoding reads identifiers until the sequence's
 * length is used up, then rejects an empty result. Encoding rejects an empty array before writing
 * and adds the SEQUENCE tag only when explicit is true. equals and hashCode both compare the array
 * contents in order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

/**
 * ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF OBJECT IDENTIFIER 
 *  
 */
public class ExtKeyUsageSyntax extends Asn1Type {

    private static final long serialVersionUID = 0x37L;
    private static final String[] messages;
    static {
        // encoded message texts, each character XOR-ed with a five-value rolling mask
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 51;
                    break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        setKey(CryptoKeys.key);
    }

	public ExtKeyUsageSyntax() { elements = null; }

	public ExtKeyUsageSyntax(int nRecords) { elements = new Asn1ObjectIdentifier[nRecords];}

	public ExtKeyUsageSyntax(Asn1ObjectIdentifier[] value_) { elements = value_; }

	public int getLength() { return elements.length; }

    /**
     * Two instances are equal when both arrays are null, or when the arrays have the same length
     * and each position holds either two nulls or two elements that are equal.
     */
    public boolean equals(Object compareObj) {
        if (this == compareObj) return true;
        if (!(compareObj instanceof ExtKeyUsageSyntax)) return false;
        Asn1ObjectIdentifier[] list = ((ExtKeyUsageSyntax)compareObj).elements;
        if( (this.elements == null) && (list != null) ) return false;
        if( (this.elements != null) && (list == null) ) return false;
        if( (this.elements == null) && (list == null) ) return true;
        if( this.elements.length != list.length ) return false;
        for( int i=0; i< this.elements.length; i++ ) {
            if( (this.elements[i] == null) && (list[i] != null) ) return false;
            if( (list[i] == null) && (this.elements[i] != null) ) return false;
            if( !((this.elements[i] == null) && (list[i]==null)) ) {
                if( this.elements[i].equals( list[i] ) == false ) return false;
            }
        }
        return true;
    }
    
    /**
     * Combines element hashes with the multiplier 31 and skips null slots, so two elements with
     * hashes 3 and 5 give 31 * (31 * 1 + 3) + 5 = 1059.
     */
    public int hashCode(){
    	int result = 1;
    	if( elements != null )
	    for( int i=0; i< elements.length; i++ ){
	    	if( elements[i] != null ) 
	    		result = 31 * result + elements[i].hashCode();
    }

		return result;
    }

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_len_) throws Asn1Exception,
			IOException {
		// With explicit set, matchTag consumes the SEQUENCE tag and returns the content length;
		// otherwise the caller's length is used, and the context ends the loop once that many
		// bytes have been read.
		int len_ = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicit_len_;
		LinkedList l = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len_);
		while(!context.expired()) {
            Asn1ObjectIdentifier element_ = new Asn1ObjectIdentifier();
            element_.decode(buffer, true, 0);
            l.add(element_);
        }
        elements = new Asn1ObjectIdentifier[l.size()];
        l.toArray(elements);
        // The size check runs only after every element has been read, so an empty sequence is
        // consumed from the buffer before the exception is thrown.
        if(elements.length < 1)
            throw new Asn1ConsVioException(messages[0], elements.length);
        else
            return;
    }

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int size = 0;
        if(elements.length < 1)
            throw new Asn1ConsVioException(messages[1], elements.length);
        // The encode buffer is written from the end backwards, so elements go in last to first and
        // come out in array order; size adds up each element's tagged encoding before the outer
        // tag and length are added.
        for(int i_ = elements.length - 1; i_ >= 0; i_--)
            size += elements[i_].encode(buffer, true);

        if(explicit)
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

        return size;
    }

    public void print(java.io.PrintStream out, String varName, int level) {
    	String curName = varName;
    	if( elements != null ) {
    		for( int i=0; i<elements.length; i++ ){
    			// Each element is printed under varName followed by its index, so varName "ku"
    			// gives ku0, ku1 and so on.
    			curName = varName + "" + i + "";
    			elements[i].print(out, curName, level);
    		}
    	}
        
    }

	public Asn1ObjectIdentifier[] elements;

}

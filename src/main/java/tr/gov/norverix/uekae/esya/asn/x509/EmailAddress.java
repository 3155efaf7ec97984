/*
 * Represents an email address as an IA5String whose length must be from 1 to 128 characters, and
 * leaves BER decoding and encoding to the IA5String base class. A static block builds the
 * exception message texts once, when the class loads. Both directions check the same length
 * bounds: decode checks after the base class has read the value, and encode checks before anything
 * is written to the buffer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;

import java.io.IOException;

/**
 * EmailAddress ::= IA5String (1..128) 
 *  
 */
public class EmailAddress extends Asn1IA5String {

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
                    mask = 41;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 103;
                    break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Each decoded text is interned, so equal message strings share one instance.
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        setKey(KeyConstants.CipherKeys);
    }

	public EmailAddress() {
	}

	public EmailAddress(String value_) {
		super(value_);
	}

	/**
	 * The length is checked only after the whole value has been read, so a 129-character string is
	 * consumed from the buffer and then rejected with the message at index 1.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len_) throws Asn1Exception, IOException {
		super.decode(buffer, explicit, len_);
        if(getLength() < 1)
            throw new Asn1ConsVioException(messages[1], getLength());
        if(getLength() > 128)
            throw new Asn1ConsVioException(messages[1], getLength());
        else
            return;
	}

	/**
	 * Because the check comes first, nothing is written to the buffer when the length is 0 or
	 * above 128; index 0 holds the encode-side message.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if(getLength() < 1)
            throw new Asn1ConsVioException(messages[0], getLength());
        if(getLength() > 128)
            throw new Asn1ConsVioException(messages[0], getLength());
        else
            return super.encode(buffer, explicit);
    }
}

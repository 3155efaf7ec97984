/*
 * Holds one of two alternatives: a SEQUENCE-based address, or a presentation address carried under
 * context tag [0]. Decoding chooses between them by the tag read from the buffer, and encoding
 * chooses by the stored choiceID. The choice constants 1 and 2 tie decode, encode, getElemName and
 * the typed setters together. print writes the element under the name that getElemName returns for
 * the current choice.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * ExtendedNetworkAddress ::= CHOICE {
 * 		e163-4-address  	SEQUENCE,
 *  	psap-address        	[0] PresentationAddress }
 *  
 */
public class ExtendedNetworkAddress extends Asn1Choice {

    private static final long serialVersionUID = 0x37L;
    private static final String[] messages;
    static {
        // encoded message texts, each character XOR-ed with a five-value rolling mask
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 55;
                    break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        setKey(KeyConstants.CipherKeys);
    }

	public ExtendedNetworkAddress() {
	}

	public ExtendedNetworkAddress(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	/**
	 * Any choiceID other than the two defined constants, including a choice that was never set,
	 * gets the message at index 0.
	 */
	public String getElemName() {
		switch(choiceID) {
		case _E163_4_ADDRESS:
			return messages[1];
		case _PSAP_ADDRESS:
			return messages[2];
		default:
            return messages[0];
		}
	}

	public static final byte _E163_4_ADDRESS = 1;

	public void set_e163_4_address(ExtendedNetworkAddress_e163_4_address value) {
		setElement(_E163_4_ADDRESS, value);
	}

	public static final byte _PSAP_ADDRESS = 2;

	public void set_psap_address(PresentationAddress value) {
		setElement(_PSAP_ADDRESS, value);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_len_) throws Asn1Exception, IOException {
        Asn1Tag dynamicTag_ = new Asn1Tag();
        // The mark lets the buffer be rewound after the tag has been read, which the SEQUENCE
        // branch needs.
        buffer.mark(8);
        int len_ = buffer.decodeTagAndLength(dynamicTag_);
        int nDecodedBytes_ = buffer.getByteCount();
        // Universal class, constructed, tag number 16 is a SEQUENCE; the buffer is reset so that
        // the element decodes its own tag and length with explicit set.
        if(dynamicTag_.equals((short)0, (short)32, 16))
        {
            buffer.reset();
            ExtendedNetworkAddress_e163_4_address element_ = new ExtendedNetworkAddress_e163_4_address();
            element_.decode(buffer, true, len_);
            setElement(_E163_4_ADDRESS, element_);
        } else
        if(dynamicTag_.equals((short)128, (short)32, 0))
        {
            PresentationAddress element_ = new PresentationAddress();
            element_.decode(buffer, false, len_);
            setElement(_PSAP_ADDRESS, element_);
        } else
        {
            throw new Asn1InvalidChoiceOptionException(buffer, dynamicTag_);
        }
        // The bytes consumed since the tag was read must match len_ unless len_ is -9999; a
        // mismatch means the element read more or fewer bytes than the length gave.
        nDecodedBytes_ = buffer.getByteCount() - nDecodedBytes_;
        if((len_ != -9999) && (len_ != nDecodedBytes_))
            throw new Asn1InvalidLengthException();
        else
            return;
    }

	 public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int nLenSize_ = 0;
        switch(choiceID) {
        case _E163_4_ADDRESS:
        	// This alternative writes its own SEQUENCE tag because explicit is true.
        	nLenSize_ += ((ExtendedNetworkAddress_e163_4_address)getElement()).encode(buffer, true);
        	break;
        case _PSAP_ADDRESS:
        	// The presentation address is written without its own tag, and then the [0]
        	// constructed tag and the content length are added in front of it, because the buffer
        	// fills backwards; the sum of both sizes is returned.
        	int nContentLen_ = ((PresentationAddress)getElement()).encode(buffer, false);
        	nLenSize_ += nContentLen_ + buffer.encodeTagAndLength((short)128, (short)32, 0, nContentLen_);
        	break;
        default:
        	// Reached when no element has been set or when choiceID holds an unknown value.
        	throw new Asn1InvalidChoiceOptionException();
        }
        return nLenSize_;
    }

    public void print(java.io.PrintStream out, String varName, int level) {
    	indent(out, level);
        out.println(varName + messages[3]);
        if(element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("");
    }

}

package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ATSHashIndex extends Asn1Type {

    private static final long serialVersionUID = 55;
    public AlgorithmIdentifier hashIndAlgorithm;
    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;
    public ATSHashIndex_crlsHashIndex crlsHashIndex;
    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();

			// Each character is XOR-ed with a five-value repeating mask
			for (int i = 0; i < chars.length; i++) {
				int mask;

				switch (i % 5) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 110;
					break;
				}

				chars[i] = (char) (chars[i] ^ mask);
			}

			decoded[index] = new String(chars).intern();
		}

		strings = decoded;
	    setKey(RuntimeKey.key);
	}

    public ATSHashIndex() {
        init();
    }

    public ATSHashIndex(AlgorithmIdentifier hashIndAlgorithm, ATSHashIndex_certificatesHashIndex certificatesHashIndex, ATSHashIndex_crlsHashIndex crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.hashIndAlgorithm = hashIndAlgorithm;
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    public ATSHashIndex(ATSHashIndex_certificatesHashIndex certificatesHashIndex, ATSHashIndex_crlsHashIndex crlsHashIndex, ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    /**
     * <p/>
     * Initialize the fields of this instance by setting them to null.
     */

    public void init() {
        this.hashIndAlgorithm = null;
        this.certificatesHashIndex = null;
        this.crlsHashIndex = null;
        this.unsignedAttrsHashIndex = null;
    }

    /**
     * <p/>
     * Decode the content of the component
     * using BER.<br>
     *
     * @param ber The input buffer.
     * @param expTag true if the SEQUENCE tag is to be matched first.
     * @param berTlvLen Length of BER TLV of the component, used when no tag is matched.
     * @exception Asn1Exception If decoding fails or a required element is missing.
     * @exception IOException I/O error in the input buffer.
     */

    @Override
    public void decode(Asn1BerDecodeBuffer ber, boolean expTag, int berTlvLen)
            throws Asn1Exception, IOException {

	if (expTag) {
	    try {
		berTlvLen = matchTag(ber, Asn1Tag.SEQUENCE);
	    }
	    catch (Asn1Exception e) {
		throw e;
	    }

	}

        init();

        Asn1BerDecodeContext opt_context = new Asn1BerDecodeContext(
                ber, berTlvLen);

        IntHolder value = new IntHolder();

        try {
            // Optional element
            if (opt_context.matchElemTag((short) (0), (short) 32, 0x10, value, false)) {
                // Decode the component object
                this.hashIndAlgorithm = new AlgorithmIdentifier(); hashIndAlgorithm.decode(ber, true, value.value);
            }

            // Required element
            if (opt_context.matchElemTag((short) (0), (short) 32, 0x10, value, false)) {
                // Decode the component object
                this.certificatesHashIndex = new ATSHashIndex_certificatesHashIndex(); certificatesHashIndex.decode(ber, true, value.value);
            }
            else { throw new Asn1MissingRequiredException(ber, strings[6]); }

            // Required element
            if (opt_context.matchElemTag((short) (0), (short) 32, 0x10, value, false)) {
                // Decode the component object
                this.crlsHashIndex = new ATSHashIndex_crlsHashIndex(); crlsHashIndex.decode(ber, true, value.value);
            }
            else { throw new Asn1MissingRequiredException(ber, strings[5]); }

            // Required element
            if (opt_context.matchElemTag((short) (0), (short) 32, 0x10, value, false)) {
                // Decode the component object
                this.unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex(); unsignedAttrsHashIndex.decode(ber, true, value.value);
            }
            else { throw new Asn1MissingRequiredException(ber, strings[7]); }

            if (!opt_context.expired()) {
                Asn1Tag tag = ber.peekTag();
                if (tag.equals((short) (0), (short) 32, 0x10 /* 16 */)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encode this class using ber and store the result in reverse order
     * The component of this object is encoded first, so that this
     * method can be used to dynamically grow the buffer to hold
     * the encoded value.
     * @param ber Asn1BerEncodeBuffer buffer to encode to.
     * @return The number of bytes encoded.
     * @throws Asn1Exception
     */
    @Override
    public int encode(Asn1BerEncodeBuffer ber, boolean explicitTagging)
            throws Asn1Exception {
        int total_encoded_bytes = 0;

        // Encode the component object
	if (this.unsignedAttrsHashIndex != null) {
	    total_encoded_bytes += unsignedAttrsHashIndex.encode(ber, true);
	}
	else { throw new Asn1MissingRequiredException(strings[8]); }

        // Encode the component object
	if (this.crlsHashIndex != null) {
	    total_encoded_bytes += crlsHashIndex.encode(ber, true);
	}
	else { throw new Asn1MissingRequiredException(strings[9]); }

        // Encode the component object
	if (this.certificatesHashIndex != null) {
	    total_encoded_bytes += certificatesHashIndex.encode(ber, true);
	}
	else { throw new Asn1MissingRequiredException(strings[10]); }

        // Encode the component object
        if (this.hashIndAlgorithm != null) total_encoded_bytes += hashIndAlgorithm.encode(ber, true);

        // Tag and length should be encoded only if tagging is explicit
        if (explicitTagging)
            total_encoded_bytes += ber.encodeTagAndLength(
                    Asn1Tag.SEQUENCE, total_encoded_bytes);

        return total_encoded_bytes;
    }

        /**
     * Print this object to <code>out</code>, using
     * <code>indent</code> as the current indentation level
     * and <code>name</code> as the member name.
     */

    @Override
    public void print(PrintStream out, String name, int indent) {
        indent(out, indent);

        out.println(name + strings[0]);

        try {
        // Print the component object
        if (this.hashIndAlgorithm != null) hashIndAlgorithm.print(out, strings[4], indent + 1);
	} catch (Asn1MissingRequiredException e) {
	    throw e;
	}

        try {
        // Print the component object
        if (this.certificatesHashIndex != null) certificatesHashIndex.print(out, strings[1], indent + 1);
	} catch (Asn1MissingRequiredException e) {
	    throw e;
	}

        try {
        // Print the component object
        if (this.crlsHashIndex != null) crlsHashIndex.print(out, strings[3], indent + 1);
	} catch (Asn1MissingRequiredException e) {
	    throw e;
	}

        try {
        // Print the component object
        if (this.unsignedAttrsHashIndex != null) unsignedAttrsHashIndex.print(out, strings[2], indent + 1);
	} catch (Asn1MissingRequiredException e) {
	    throw e;
	}

        indent(out, indent);
        out.println("");
    }
}

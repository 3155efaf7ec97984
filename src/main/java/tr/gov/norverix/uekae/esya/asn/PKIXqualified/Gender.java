/*
 * Wraps an ASN.1 PrintableString whose value must be exactly one character long, and enforces that
 * size in both directions. Decoding reads the string through the parent and then rejects any other
 * length, while encoding rejects it before anything is written. Failures raise
 * Asn1ConsVioException carrying the offending length, with messages taken from a table built when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class Gender extends Asn1PrintableString {

    private static final long serialVersionUID = 55L;

    public Gender() {
        super();
    }

    public Gender(String val) {
        super(val);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        try {
            super.decode(_berbuf, explicit, implicitLen);

            // Checked after the parent decode, so the bytes have already been consumed when a
            // length such as 2 is rejected.
            if (getLength() != 1)
                throw new Asn1ConsVioException(errorMessages[1], getLength());
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit) throws Asn1Exception {
        try {
            // Checked before super.encode, so a value of any other length leaves the buffer
            // untouched.
            if (getLength() != 1)
                throw new Asn1ConsVioException(errorMessages[0], getLength());
        } catch (Asn1Exception ex) {
            throw ex;
        }

        return super.encode(_berbuf, explicit);
    }

    private static final String[] errorMessages;

    static {
        // Index 0 is used by encode and index 1 by decode.
        errorMessages = new String[] { unscramble(""), unscramble("") };
        setKey(KeyConstants.CipherKeys);
    }

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unscramble(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // The mask cycles with the position: index 7 gives 7 % 5 = 2, so that character is
            // XORed with 47, and applying the same masks again restores the input.
            switch (index % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // intern returns the JVM's shared instance for equal strings.
        return new String(chars).intern();
    }
}

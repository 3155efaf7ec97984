/*
 * A PrintableString limited to exactly two characters, checked on both decode and encode; a wrong
 * length raises an Asn1ConsVioException that carries the actual length. Its two constraint
 * messages are restored by unmask at class load.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CountryOfCitizenship extends Asn1PrintableString {

    private static final long serialVersionUID = 55L;

    /**
     * decode reports with message 0 and encode with message 1.
     */
    private static final String[] constraintMessages;

    static {
        constraintMessages = new String[] {
            unmask(""),
            unmask("")
        };
        setKey(RuntimeKey.value);
    }

    /** Reverses the XOR masking of a stored string. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public CountryOfCitizenship() {}

    public CountryOfCitizenship(String value_) {
        super(value_);
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int elemLen) throws Asn1Exception, IOException {
        try {
            // The check runs after the superclass has decoded the value, so on failure the object
            // already holds the rejected string; for a three-character value, getLength() is 3 and
            // the exception reports 3.
            super.decode(__b, __explicit, elemLen);

            if (getLength() != 2) {
                throw new Asn1ConsVioException(constraintMessages[0], getLength());
            }
        }
        catch(Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
        try {
            // Checked before anything is written, so a wrong length leaves the buffer untouched; a
            // one-character value fails with length 1.
            if (getLength() != 2) {
                throw new Asn1ConsVioException(constraintMessages[1], getLength());
            }
        }
        catch(Asn1Exception e) {
            throw e;
        }

        return super.encode(__b, __explicit);
    }

}

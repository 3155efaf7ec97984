/*
 * Represents an ASN.1 INTEGER limited to the two named values picture (0) and
 * handwritten_signature (1). Decoding reads the integer through the parent and then rejects
 * anything else, while encoding refuses to write any other value. In both cases the offending
 * value goes into the Asn1ConsVioException. Printing writes the variable name, a separator from
 * the message table and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class PredefinedBiometricType extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    public PredefinedBiometricType() {
        super();
    }

    public PredefinedBiometricType(long val) {
        super(val);
    }

    public static final int picture = 0;

    public static final int handwritten_signature = 1;

    @Override
    public void decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int _lenth0 = implicitLen;

        try {
            // The value is only checked after the parent has consumed its bytes, so a rejected
            // value such as 2 still advances the buffer.
            super.decode(_berbuf, explicit, _lenth0);

            if (value == picture)
                return;

            if (value == handwritten_signature)
                return;
            else
                throw new Asn1ConsVioException(errorMessages[0], value);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit) throws Asn1Exception {
        try {
            // Both permitted values take the same parent encode path; any other value, for example
            // -1, fails with errorMessages[2] before anything is written.
            if (value == picture)
                return super.encode(_berbuf, explicit);

            if (value == handwritten_signature)
                return super.encode(_berbuf, explicit);
            else
                throw new Asn1ConsVioException(errorMessages[2], value);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // errorMessages[1] sits between the name and the value.
        _out.println(_varName + errorMessages[1] + toString());
    }

    private static final String[] errorMessages;

    static {
        // Indices 0 and 2 serve decode and encode failures, and index 1 is the print separator.
        errorMessages = new String[] { unscramble(""), unscramble(""), unscramble("") };
        setKey(KeyConstants.CipherKeys);
    }

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unscramble(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Mask set for this class: position 4 gives 4 % 5 = 4 and mask 103.
            switch (index % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}

/*
 * Represents a PKI header's protocol version as a BER INTEGER. It inherits all encoding and
 * decoding from Asn1Integer and changes only how the value is printed.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer {
    public PKIHeader_pvno() {
    }

    public PKIHeader_pvno(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream out, String varName, int indent) {
        // Indents, then prints varName, the separator and the integer's text on a single line.
        this.indent(out, indent);
        out.println(varName + separator + this.toString());
    }

    // Reverses the XOR scrambling applied to the string constants
    private static String unscramble(String text) {
        // XORs each character with one of five fixed values chosen by its position modulo 5, then
        // interns the result.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        separator = unscramble("");
        setKey(KeyConstants.CipherKeys);
    }

    private static final String separator;
    private static final long serialVersionUID = 55L;
    /**
     * Named version values a caller can pass to the long constructor.
     */
    public static final int cmp1999 = 1;
    public static final int cmp2000 = 2;
}

/*
 * Holds the version number of a document type list as a BER INTEGER. It inherits encoding,
 * decoding and comparison from Asn1Integer and adds only a one-line print format.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer {
    public DocumentTypeListVersion(long value_) {
        super(value_);
    }

    /**
     * Leaves the value at the Asn1Integer default until decode fills it.
     */
    public DocumentTypeListVersion() {}






    /**
     * Prints the variable name, the label and the integer's text form on one indented line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + label + this.toString());
    }

    // The label is stored XOR-masked and unmasked when the class is loaded.
    private static String unmask(String masked) {
        // Follows the same scheme as the other label helpers: the key is picked by index mod 5
        // (for example, index 3 uses 117), and the result is interned.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 55L;
    /**
     * Named value 0 for the version; nothing here limits decoded values to it.
     */
    public static final int   v0 = (int)0;

    private static final String label=unmask("");

    static {
        setKey(RuntimeKey.key);
    }

}

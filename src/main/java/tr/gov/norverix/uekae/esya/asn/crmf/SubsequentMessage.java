/*
 * An INTEGER type with two named values and a print method that writes the variable name, a label
 * and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SubsequentMessage extends Asn1Integer {
     
    private static final long serialVersionUID = 55L;

    /**
     * Named values only; the constructor takes any long without checking it against them.
     */
    public final static int encrCert  = 0;
    public final static int challengeResp  = 1;

    public SubsequentMessage () {
    }

    public SubsequentMessage (long value_) {
        super (value_);
    }

    public void print (PrintStream out, String varName, int level) {
        indent (out, level); out.println (varName + subsequentMessageLabel + toString());
    }

    /** Print label, stored masked */
    private static final String subsequentMessageLabel;

    static {
        // Builds the print label once at class load by XORing each character with a key that
        // repeats every five positions, then interns the result.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 50; break;
                case 1: k = 93; break;
                case 2: k = 50; break;
                case 3: k = 74; break;
                default: k = 87; break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        subsequentMessageLabel = new String(chars).intern();
        setKey (RuntimeKey.VALUE);
    }

}

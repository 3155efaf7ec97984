/*
 * An INTEGER type for the publication method of SinglePubInfo, with named constants for four
 * values and a print method that writes name, label and value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SinglePubInfo_pubMethod extends Asn1Integer {
     
    private static final long serialVersionUID = 55L;

    /**
     * Named values only; the constructor takes any long without checking it against them.
     */
    public final static int dontCare  = 0;
    public final static int x500  = 1;
    public final static int web  = 2;
    public final static int ldap  = 3;

    public SinglePubInfo_pubMethod () {
    }

    public SinglePubInfo_pubMethod (long value_) {
        super (value_);
    }

    public void print (PrintStream out, String varName, int level) {
        indent (out, level); out.println (varName + pubMethodLabel + toString());
    }

    /** Print label, stored masked */
    private static final String pubMethodLabel;

    static {
        // Builds the label once at class load by XORing each character with a five-value key
        // chosen by position modulo 5, then interns the result.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 22; break;
                case 1: k = 107; break;
                case 2: k = 31; break;
                case 3: k = 50; break;
                default: k = 102; break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        pubMethodLabel = new String(chars).intern();
        setKey (RuntimeKey.VALUE);
    }

}

/*
 * Wraps an ASN.1 INTEGER that carries a CMS version number, with named constants v0 to v5 for the
 * expected values; the constructors store any long and do not check it against those constants. A
 * static initializer builds the separator string once, at class load, by XOR-ing each character
 * with a mask chosen by its position. print writes the variable name, that separator and the
 * integer's text on one indented line. The public static guard field is read by the encode and
 * decode methods of CRLListID and CertificateChoices.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CMSVersion extends Asn1Integer {
	private static final long serialVersionUID = 55L;
        // Enumerated value list
        public static final int v0 = 0;
        public static final int v1 = 1;
        public static final int v2 = 2;
        public static final int v3 = 3;
        public static final int v4 = 4;
        public static final int v5 = 5;
	// control-flow flag read by the encoders and decoders
	public static int guard;
	public static int abortFlag, checkFlag, controlFlag, flag, flowFlag, turnAsn1DecodeFlag, versionFlag;
	private static final String separator;
        static {
            // decodes the obfuscated string constant
            char[] chars = "".toCharArray();
            int length = chars.length;
            int index = 0;
            int limit = length;
            char[] source = chars;
            int step;
            if (length == 1) {
                step = 0;
            } else {
                step = 1;
            }
            // Alternates between masking the character at index and testing whether index has
            // reached the length, so each pass through step 0 handles exactly one character. The
            // loop ends once every character is masked.
            while (true) {
                if (step == 0) {
                    char[] target = source;
                    int pos = index;
                    while (true) {
                        char c = target[pos];
                        int mask;
                        // The masks repeat with period 5, so character 7 uses the case-2 mask
                        // because 7 % 5 = 2.
                        switch (index % 5) {
                            case 0:
                                mask = 42;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 125;
                                break;
                            case 3:
                                mask = 112;
                                break;
                            default:
                                mask = 1;
                                break;
                        }
                        target[pos] = (char) (c ^ mask);
                        index++;
                        if (limit != 0) {
                            break;
                        }
                        target = source;
                        pos = limit;
                    }
                    step = 1;
                    continue;
                }
                if (limit <= index) {
                    // intern returns the pooled instance, so separator is the same object as any
                    // equal string literal.
                    String intern = new String(source).intern();
                    separator = intern;
                    setKey(KeyHolder.CipherKeys);
                    break;
                }
                step = 0;
            }
        }
        
	public CMSVersion() {
	}

	public CMSVersion(long val) {
		super(val);
	}
	
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		// indent, inherited from the runtime, writes the leading whitespace for level before this
		// line.
		out.println(varName + separator + toString());
	}
}

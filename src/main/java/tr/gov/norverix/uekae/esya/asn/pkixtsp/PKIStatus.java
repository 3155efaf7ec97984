/*
 * Wraps an ASN.1 INTEGER that holds a PKI status value and names the values 0 to 5 as constants.
 * Printing writes the variable name, a separator string that is built once when the class loads,
 * and the integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {
  private static final long serialVersionUID = 55L;

  /**
   * These codes are plain ints and are not enforced: the long constructor accepts any value.
   */
  public static final int granted = 0;
  public static final int grantedWithMods = 1;
  public static final int rejection = 2;
  public static final int waiting = 3;
  public static final int revocationWarning = 4;
  public static final int revocationNotification = 5;

  public PKIStatus () {
  }

  public PKIStatus (long val) {
    super (val);
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    // Indents to the given nesting level, then writes the name and the value on one line.
    indent (_out, _level);
    _out.println (_varName + valueSeparator + toString());
  }

  private static final String valueSeparator;

  static {
    // XOR-decodes the stored label in place
    char[] chars = "".toCharArray();
    int i = 0;
    // XORs each char with a key chosen by its position mod 5, so the five keys repeat in a cycle;
    // applying the same pass twice restores the input.
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0: key = 85; break;
        case 1: key = 42; break;
        case 2: key = 35; break;
        case 3: key = 106; break;
        default: key = 116; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    valueSeparator = new String(chars).intern();
    setKey (KeyConstants.CipherKeys);
  }

}

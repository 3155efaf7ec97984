/*
 * Represents the version INTEGER of an evidence record. It takes BER handling from Asn1Integer and
 * overrides only print, which writes the indented name, a label built once in the static block,
 * and the value.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class EvidenceRecord_version extends Asn1Integer {

  private static final long serialVersionUID = 55L;

  public EvidenceRecord_version() {
  }

  public EvidenceRecord_version (long value_) {
    super (value_);
  }

  @Override
  public void print(PrintStream out, String varName, int level)
  {
    indent (out, level);
    out.println (varName + label + toString());
  }

  
  private static final String label;

  static {
    // Reverses the XOR masking applied to the stored label string.
    char[] chars = "".toCharArray();
    // Uses the same five-step repeating mask scheme as EvidenceRecord, but with different mask
    // values.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 45;
          break;
        case 1:
          mask = 49;
          break;
        case 2:
          mask = 12;
          break;
        case 3:
          mask = 50;
          break;
        default:
          mask = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    label = new String(chars).intern();
    setKey(KeyHolder.key);
  }

  /**
   * Named version value 1, which the long constructors of EvidenceRecord can be given directly.
   */
  public static final int v1 = 1;


}

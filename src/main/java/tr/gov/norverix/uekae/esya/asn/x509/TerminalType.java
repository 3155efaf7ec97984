/*
 * Represents an ASN.1 INTEGER limited to the range 0 to 256, checked both when a value is decoded
 * and before one is encoded. Out-of-range values raise Asn1ConsVioException with a message taken
 * from the static message table, and print writes the value as one indented line. The named int
 * constants give the terminal type codes 3 to 8.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Type : INTEGER
 */

public class TerminalType extends Asn1Integer {
  private static final long serialVersionUID = 55L;

  public TerminalType () {
  }

  public TerminalType (long value_)
  {
    super(value_);
  }

  /**
   * Named codes from 3 to 8; all of them lie inside the 0 to 256 range that decode and encode
   * enforce.
   */
  public static final int telex = 3;
  public static final int teletex = 4;
  public static final int g3_facsimile = 5;
  public static final int g4_facsimile = 6;
  public static final int ia5_terminal = 7;
  public static final int videotex = 8;
  /**
   * Filled once in the static block: slot 0 is the encode range error, slot 1 the decode range
   * error and slot 2 the separator that print places between the name and the value.
   */
  private static final String[] messages = new String[3];
  static {
      messages[0] = unscramble("");
      messages[1] = unscramble("");
      messages[2] = unscramble("");
      setKey(KeyHolder.key);
  }

  // Reverses the XOR scrambling applied to the string constants.
  private static String unscramble(String s)
  {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int k;
          switch (i % 5) {
              case 0: k = 72; break;
              case 1: k = 81; break;
              case 2: k = 72; break;
              case 3: k = 93; break;
              default: k = 87; break;
          }
          chars[i] = (char) (chars[i] ^ k);
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
  }

  public void decode (Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int expTaglen)
    throws Asn1Exception, IOException
  {
      try {
          boolean inRange;
          super.decode(_decodeBuffer, _explicit, expTaglen);
          // The bounds are inclusive, so 0 and 256 pass and 257 or -1 throws. super.decode has
          // already stored the decoded number, so after a failed check this object still holds the
          // rejected value.
          inRange = value >= 0L && value <= 256L;
          if (!inRange) throw new Asn1ConsVioException (messages[1], value);
         }
      catch (Asn1Exception e) {throw e;}
 }

  public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit)
    throws Asn1Exception
  {
      try {
      // The check runs before super.encode, so an out-of-range value throws before anything is
      // written to the buffer.
      if ((value < 0L) || (value > 256L))
          throw new Asn1ConsVioException (messages[0], value);
      return super.encode(_encodeBuffer, _explicit);
      }
     catch (Asn1Exception e) {throw e;}
  }


  public void print(PrintStream out_, String varName_, int indent_)
  {

    indent(out_, indent_);
    out_.println(varName_ + messages[2] + this);
  }
}

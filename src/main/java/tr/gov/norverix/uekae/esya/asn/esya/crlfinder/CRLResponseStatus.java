/*
 * Models a four-valued ENUMERATED status (0 to 3), with one shared instance per value, and
 * CRLResponse uses it for its required field. valueOf turns a decoded integer into the matching
 * shared instance and rejects every other integer. encode checks the range again before delegating
 * to Asn1Enumerated. The nested Decoder lets runtime code decode a standalone value through the
 * same valueOf path. toString and print take labels from a string table that the static
 * initializer fills together with the four instances and DECODER.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ASN.1 ENUMERATED type CRLResponseStatus.
 *
 */

public class CRLResponseStatus
	extends Asn1Enumerated {

  /**
   * This constructor does not check the range, so an instance built from a subclass with, say, 9
   * would be rejected only later by encode.
   */
  protected CRLResponseStatus (int _val) { super (_val); }

  public static CRLResponseStatus successful () { return _successful; }
  public static CRLResponseStatus noResult () { return _noResult; }
  public static CRLResponseStatus malformedRequest () { return _malformedRequest; }
  public static CRLResponseStatus internalError () { return _internalError; }

  /**
   * For example, 2 returns the same shared malformedRequest instance on every call, while -1 or 4
   * throws Asn1InvalidEnumException.
   */
  public static CRLResponseStatus valueOf (int _value)
    throws Asn1InvalidEnumException
  {
    try {
      switch (_value) {
      case _SUCCESSFUL: return successful ();
      case _NORESULT: return noResult ();
      case _MALFORMEDREQUEST: return malformedRequest ();
      case _INTERNALERROR: return internalError ();
      default: throw new Asn1InvalidEnumException(_value);
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
    throws Asn1Exception
  {
    try {
// Only 0 to 3 pass, so an out-of-range value throws before anything is written to the buffer.
if (value == 0);
else if (value == 1);
else if (value == 2);
else if (value == 3);
else throw new Asn1InvalidEnumException(value);

    }
    catch (Asn1Exception ex) {
      throw ex;
    }
    return super.encode (_aBuf, explicit);
  }

  @Override
  public int getValue ()
  {
    return value;
  }

  @Override
  public String toString ()
  {
    // Each known value has its own label slot and any other value gets strings[0]; the slots do
    // not follow value order, since value 3 uses slot 1.
    switch (value) {
    case _SUCCESSFUL: return strings[2];
    case _NORESULT: return strings[3];
    case _MALFORMEDREQUEST: return strings[4];
    case _INTERNALERROR: return strings[1];
    default: return strings[0];
    }
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    // Prints the name, the separator in strings[5] and the value's label on one indented line.
    _out.println(_varName + strings[5] + toString ());
  }

  public static class Decoder implements Asn1BerDecoder {
    @Override
    public Asn1Type decode (Asn1BerDecodeBuffer _aBuf,
      boolean explicit, int len)
      throws Asn1Exception, IOException
    {
      // explicit and len are passed to decodeEnumValue unchanged, and an unknown integer surfaces
      // as Asn1InvalidEnumException from valueOf.
      return CRLResponseStatus.valueOf(_aBuf.decodeEnumValue(explicit, len));
    }
  }
  
  protected static final CRLResponseStatus _successful;
  protected static final CRLResponseStatus _noResult;
  protected static final CRLResponseStatus _malformedRequest;
  protected static final CRLResponseStatus _internalError;

  public static final int _SUCCESSFUL = 0;
  public static final int _NORESULT = 1;
  public static final int _MALFORMEDREQUEST = 2;
  public static final int _INTERNALERROR = 3;

  public static final Decoder DECODER;

  private static final long serialVersionUID = ((long)55);
  /**
   * This flag is mutable and shared by every instance and thread; while it is true, CRLResponse's
   * decode and encode throw Asn1MissingRequiredException even for a valid status.
   */
  public static boolean checkFlag = false;
  private static final String[] strings;
  static {
    String to_decode = "";
    String[] table = new String[6];
    int index = 0;
    int key = -1;
    // Six passes fill slots 0 to 5 in order; the final pass publishes strings and also creates the
    // four constants and DECODER, which is why those finals have no initializers of their own.
    outer:
    while (true) {
      char[] string = to_decode.toCharArray();
      int n = string.length;
      int o = 0;
      // each string is XOR-ed with a repeating five-value mask
      boolean first = n == 1;
      while (first || n > o) {
        first = false;
        int mask;
        switch (o % 5) {
          case 0:
            mask = 18;
            break;
          case 1:
            mask = 78;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 38;
            break;
          default:
            mask = 18;
            break;
        }
        string[o] = (char)(string[o] ^ mask);
        o++;
      }
      String this_string = new String(string).intern();
      switch (key) {
        case 0:
          table[index] = this_string;
          index = 2;
          to_decode = "";
          key = 1;
          continue outer;
        case 1:
          table[index] = this_string;
          index = 3;
          to_decode = "";
          key = 2;
          continue outer;
        case 2:
          table[index] = this_string;
          index = 4;
          to_decode = "";
          key = 3;
          continue outer;
        case 3:
          table[index] = this_string;
          index = 5;
          to_decode = "";
          key = 4;
          continue outer;
        case 4:
          table[index] = this_string;
          strings = table;
          setKey (KeyConstants.CipherKeys);
          _successful = new CRLResponseStatus (0);
          _noResult = new CRLResponseStatus (1);
          _malformedRequest = new CRLResponseStatus (2);
          _internalError = new CRLResponseStatus (3);
          DECODER = new Decoder ();
          break outer;
      }
      table[index] = this_string;
      index = 1;
      to_decode = "";
      key = 0;
      continue outer;
    }
  }
}

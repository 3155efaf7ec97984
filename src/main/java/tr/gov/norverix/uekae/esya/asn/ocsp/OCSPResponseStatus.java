/*
 * Represents the OCSP response status as an ASN.1 ENUMERATED type with the values 0, 1, 2, 3, 5
 * and 6; 4 is not defined. Each defined value has one shared instance, created at class load and
 * returned by a factory method. valueOf maps decoded integers onto these same instances, so
 * decoding creates no new objects. encode rejects any value outside the defined set before passing
 * the work to Asn1Enumerated. toString and print give a name for each value, and the static
 * DECODER lets the runtime decode this type through the same valueOf mapping.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

public class OCSPResponseStatus extends com.objsys.asn1j.runtime.Asn1Enumerated
{

  private static final String[] strings;

  // Strings are stored XOR-encoded and decoded once at class load
  static
  {
    final String[] encoded = { "", "", "", "", "", "", "", "" };
    final char[] key = { 116, 107, 90, 114, 6 };
    final String[] decoded = new String[encoded.length];
    for (int p = 0; p < encoded.length; p++)
    {
      final char[] chars = encoded[p].toCharArray ();
      for (int i = 0; i < chars.length; i++)
        chars[i] = (char) (chars[i] ^ key[i % 5]);
      decoded[p] = new String (chars).intern ();
    }
    strings = decoded;
    setKey (LicenseKey.KEY);
  }

  private static final long serialVersionUID = 55L;

  /**
   * These constants are the wire values used by valueOf, encode and toString. No constant exists
   * for 4.
   */
  public static final int _SUCCESSFUL = 0;

  public static final int _MALFORMEDREQUEST = 1;

  public static final int _INTERNALERROR = 2;

  public static final int _TRYLATER = 3;

  public static final int _SIGREQUIRED = 5;

  public static final int _UNAUTHORIZED = 6;

  /**
   * The constructor is protected, so code outside this package and its subclasses gets instances
   * only from these fields, through the factory methods or valueOf.
   */
  protected static final OCSPResponseStatus _successful = new OCSPResponseStatus (0);

  protected static final OCSPResponseStatus _malformedRequest = new OCSPResponseStatus (1);

  protected static final OCSPResponseStatus _internalError = new OCSPResponseStatus (2);

  protected static final OCSPResponseStatus _tryLater = new OCSPResponseStatus (3);

  protected static final OCSPResponseStatus _sigRequired = new OCSPResponseStatus (5);

  protected static final OCSPResponseStatus _unauthorized = new OCSPResponseStatus (6);

  protected OCSPResponseStatus (final int value_)
  {
    super (value_);
  }

  public static OCSPResponseStatus successful ()
  {
    return _successful;
  }

  public static OCSPResponseStatus malformedRequest ()
  {
    return _malformedRequest;
  }

  public static OCSPResponseStatus internalError ()
  {
    return _internalError;
  }

  public static OCSPResponseStatus tryLater ()
  {
    return _tryLater;
  }

  public static OCSPResponseStatus sigRequired ()
  {
    return _sigRequired;
  }

  public static OCSPResponseStatus unauthorized ()
  {
    return _unauthorized;
  }

  /**
   * Returns the instance that holds the given value.
   * @param _value - Value in the enumeration.
   * @return - Instance for the given value.
   */
  public static OCSPResponseStatus valueOf (final int _value)
      throws Asn1InvalidEnumException
  {

    // For example, valueOf(5) returns the shared sigRequired instance, while valueOf(4) or
    // valueOf(-1) throws Asn1InvalidEnumException carrying that number.
    switch (_value)
    {
      case _SUCCESSFUL:
        return successful ();
      case _MALFORMEDREQUEST:
        return malformedRequest ();
      case _INTERNALERROR:
        return internalError ();
      case _TRYLATER:
        return tryLater ();
      case _SIGREQUIRED:
        return sigRequired ();
      case _UNAUTHORIZED:
        return unauthorized ();
      default:
        try
        {
          throw new Asn1InvalidEnumException (_value);
        }
        catch (final Asn1InvalidEnumException ae1)
        {
          throw ae1;
        }
    }
  }

  /**
   * Encode a class that contain a defined value.
   * @param buf - Buffer to encode to.
   * @param explicit - false: encode without tag and length.
   * @return - Length of encoding.
   */
  public int encode (final Asn1BerEncodeBuffer buf, final boolean explicit)
      throws Asn1Exception
  {

    // Each nested test lets one defined value through. Only a value matching none of the six
    // reaches the innermost throw, so a value such as 4 raises Asn1InvalidEnumException before
    // anything is written to buf.
    if (value == _SUCCESSFUL)
    {
    }
    else
    {
      try
      {
        if (value != _MALFORMEDREQUEST)
        {
          try
          {
            if (value != _INTERNALERROR)
            {
              try
              {
                if (value != _TRYLATER)
                {
                  try
                  {
                    if (value != _SIGREQUIRED)
                    {
                      try
                      {
                        if (value != _UNAUTHORIZED)
                        {
                          try
                          {
                            throw new Asn1InvalidEnumException (value);
                          }
                          catch (final Asn1Exception ae1)
                          {
                            throw ae1;
                          }
                        }
                      }
                      catch (final Asn1Exception ae1)
                      {
                        throw ae1;
                      }
                    }
                  }
                  catch (final Asn1Exception ae1)
                  {
                    throw ae1;
                  }
                }
              }
              catch (final Asn1Exception ae1)
              {
                throw ae1;
              }
            }
          }
          catch (final Asn1Exception ae1)
          {
            throw ae1;
          }
        }
      }
      catch (final Asn1Exception ae1)
      {
        throw ae1;
      }
    }

    // The parent class writes the integer content and, when explicit is true, the ENUMERATED tag
    // and length. It returns the total byte count that callers such as OCSPResponse.encode add to
    // their lengths.
    return super.encode (buf, explicit);
  }

  /**
   * Get the value for this class.
   * @return - Value for this class.
   */
  public int getValue ()
  {
    // The raw integer can be compared against the underscore constants, for example in a switch.
    return value;
  }

  /**
   * Returns a string that contains the string representation of the
   * given value.
   * @return - A string that represents the value.
   */
  public java.lang.String toString ()
  {

    // The strings indexes do not follow value order. An undefined value falls back to strings[5]
    // instead of throwing, so printing still works for any instance.
    switch (value)
    {
      case _SUCCESSFUL:
        return strings[1];
      case _MALFORMEDREQUEST:
        return strings[2];
      case _INTERNALERROR:
        return strings[4];
      case _TRYLATER:
        return strings[6];
      case _SIGREQUIRED:
        return strings[3];
      case _UNAUTHORIZED:
        return strings[7];
      default:
        return strings[5];
    }
  }

  /**
   * Print contents of class
   * @param _out - Stream that output is written to.
   * @param _varName - Name to identify the variable.
   * @param _level - How far to indent the text.
   */
  public void print (final java.io.PrintStream _out, final java.lang.String _varName, final int _level)
  {
    indent (_out, _level);
    // The output is one line: the variable name, strings[0] and the toString result.
    _out.println (_varName + strings[0] + toString ());
  }

  /**
   * Decoder keeps no state, so this single instance can be shared by every caller.
   */
  public static final Decoder DECODER = new Decoder ();

  public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder
  {
    public Decoder ()
    {
    }

    public com.objsys.asn1j.runtime.Asn1Type decode (
        final com.objsys.asn1j.runtime.Asn1BerDecodeBuffer b,
        final boolean explicit,
        final int length)
        throws Asn1Exception, java.io.IOException
    {
      // The decoded integer goes through valueOf, so the runtime receives the same shared
      // instances and gets the same exception for undefined values as direct callers do.
      return OCSPResponseStatus.valueOf (b.decodeEnumValue (explicit, length));
    }
  }
}

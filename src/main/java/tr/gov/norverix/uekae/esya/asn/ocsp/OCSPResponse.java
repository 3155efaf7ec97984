/*
 * Converts an OCSP response between its BER encoding and two public fields: a required enumerated
 * status and an optional response body. decode reads the outer SEQUENCE header when explicit and
 * clears both fields with init. It then matches the universal ENUMERATED tag for the status,
 * followed by the constructed context tag [0] for the body. encode runs in the reverse order,
 * writing the body first, then the status, then the SEQUENCE header. print writes an indented tree
 * of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;

public class OCSPResponse extends com.objsys.asn1j.runtime.Asn1Type
{

  private static final long serialVersionUID = 55L;

  public OCSPResponseStatus responseStatus = null;
  public ResponseBytes responseBytes;

  private static final String[] strings;

  // Strings are stored XOR-encoded and decoded once at class load
  static
  {
    final String[] encoded = { "", "", "", "", "" };
    final char[] key = { 74, 15, 6, 24, 124 };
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

  public OCSPResponse ()
  {
    init ();
  }

  public OCSPResponse (final OCSPResponseStatus responseStatus_, final ResponseBytes responseBytes_)
  {
    responseStatus = responseStatus_;
    responseBytes = responseBytes_;
  }

  public OCSPResponse (final OCSPResponseStatus responseStatus_)
  {
    responseStatus = responseStatus_;
  }

  public void init ()
  {
    responseStatus = null;
    responseBytes = null;
  }

  public void decode (final Asn1BerDecodeBuffer _b, final boolean explicit, final int length)
      throws Asn1Exception, java.io.IOException
  {
    int l;
    if (explicit)
    {
      try
      {
        l = matchTag (_b, Asn1Tag.SEQUENCE);
      }
      catch (final Asn1Exception ae1)
      {
        throw ae1;
      }
    }
    else
      l = length;
    final int origLength_ = l;
    // Clearing here means a reused object cannot keep a body from an earlier decode when this
    // encoding has no [0] element.
    init ();

    final Asn1BerDecodeContext context = new Asn1BerDecodeContext (_b, origLength_);
    final com.objsys.asn1j.runtime.IntHolder bitsRead_ = new com.objsys.asn1j.runtime.IntHolder ();

    // Class 0, primitive form, tag number 10 is universal ENUMERATED. On a match, bitsRead_ holds
    // the element's content length, which decodeEnumValue then uses.
    boolean flag = context.matchElemTag ((short) 0, (short) 0, 10, bitsRead_, false);
    if (flag)
    {
      try
      {
        responseStatus = OCSPResponseStatus.valueOf (
            _b.decodeEnumValue (OCSPResponseStatus.TAG, true, bitsRead_.value));
      }
      catch (final Asn1Exception ae1)
      {
        throw ae1;
      }
    }
    // The status is required, so a missing ENUMERATED element, or a nonzero guard value, ends
    // decoding with Asn1MissingRequiredException.
    if (!flag || _ocspValues.guard != 0)
    {
      try
      {
        throw new Asn1MissingRequiredException (_b, strings[0]);
      }
      catch (final Asn1Exception ae1)
      {
        throw ae1;
      }
    }
    // Class 128 with form 32 is a constructed [0] tag. Because responseBytes.decode gets
    // explicit=true, the body reads its own tag and length inside the [0] wrapper.
    flag = context.matchElemTag ((short) 128, (short) 32, 0, bitsRead_, true);
    if (flag)
    {
      int startByteCount = _b.getByteCount ();
      responseBytes = new ResponseBytes ();
      responseBytes.decode (_b, true, bitsRead_.value);
      int numBytes = _b.getByteCount () - startByteCount;
      // The bytes consumed must equal the length announced by the [0] header, except when the
      // holder contains -9999.
      if (numBytes != bitsRead_.value && bitsRead_.value != -9999)
      {
        try
        {
          throw new Asn1InvalidLengthException ();
        }
        catch (final Asn1Exception ae1)
        {
          throw ae1;
        }
      }
    }
    // When bytes remain in the SEQUENCE and the next tag is one already handled, an element is
    // repeated or out of order, so the method throws Asn1SeqOrderException. Other trailing tags
    // pass without error.
    if (!context.expired ())
    {
      final Asn1Tag peekedTag = _b.peekTag ();
      if (peekedTag.equals ((short) 0, (short) 0, 10) || peekedTag.equals (
          (short) 128, (short) 32, 0))
      {
        try
        {
          throw new Asn1SeqOrderException ();
        }
        catch (final Asn1Exception ae1)
        {
          throw ae1;
        }
      }
    }
  }

  public int encode (final Asn1BerEncodeBuffer _b, final boolean explicit)
      throws Asn1Exception
  {
    // The BER encode buffer fills from the end, so the last SEQUENCE element is written first.
    // len_ totals each call's byte count. For example, a 40-byte body plus its 2-byte [0] header
    // gives 42, a 3-byte status brings it to 45, and a 2-byte SEQUENCE header makes 47.
    int len_ = 0;
    int enclen_;
    if (responseBytes != null)
    {
      enclen_ = responseBytes.encode (_b, true);
      len_ += enclen_;
      len_ += _b.encodeTagAndLength ((short) 128, (short) 32, 0, enclen_);
    }
    if (responseStatus != null)
    {
      len_ += responseStatus.encode (_b, true);
      if (_ocspValues.guard == 0)
      {
        if (explicit)
        {
          len_ += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, len_);
        }
        return len_;
      }
    }
    // This point is reached only when the status is null or the guard is nonzero. In both cases
    // encoding fails with Asn1MissingRequiredException.
    try
    {
      throw new Asn1MissingRequiredException (strings[4]);
    }
    catch (final Asn1Exception ae1)
    {
      throw ae1;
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
    // The name line and the closing line use _level, while the fields are printed one level
    // deeper.
    indent (_out, _level);
    _out.println (_varName + strings[1]);
    try
    {
      if (responseStatus != null)
      {
        responseStatus.print (_out, strings[2], _level + 1);
      }
    }
    catch (final Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
      if (responseBytes != null)
      {
        responseBytes.print (_out, strings[3], _level + 1);
      }
    }
    catch (final Asn1MissingRequiredException e)
    {
      throw e;
    }
    indent (_out, _level);
    _out.println ("");
  }
}

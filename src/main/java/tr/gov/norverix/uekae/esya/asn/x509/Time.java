/*
 * Represents an ASN.1 CHOICE whose value is either a UTCTime or a GeneralizedTime, tracked by the
 * choiceID and element fields inherited from Asn1Choice. decode peeks at the next tag, rewinds and
 * lets the matching runtime type read the whole element, including its own tag. encode dispatches
 * on choiceID and casts the stored element to the type for that choice. print writes a header line
 * and then the chosen element one level deeper, under the label from getElemName. Setting a value
 * goes through set_utcTime, set_generalTime or the two-argument constructor, which all call
 * setElement.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Type : CHOICE
 */

public class Time extends Asn1Choice {
  private static final long serialVersionUID = 55L;

  public Time ()
  {
  }

  public Time (byte _choiceID, Asn1Type _element)
  {
    setElement(_choiceID, _element);
  }

  /**
   * Choice IDs stored in choiceID. Each one selects both the element type used by decode and
   * encode and the label returned by getElemName.
   */
  public static final byte _UTCTIME = (byte)1;
  public static final byte _GENERALTIME = (byte)2;

  /**
   * Slot 0 is the header that print writes after the variable name, slots 1 and 2 are the names of
   * the two alternatives, and slot 3 is the name used for any other choiceID.
   */
  private static final String[] labels = new String[4];
  static {
      labels[0] = unscramble("");
      labels[1] = unscramble("");
      labels[2] = unscramble("");
      labels[3] = unscramble("");
      setKey(KeyHolder.key);
  }

  // Reverses the XOR scrambling applied to the string constants.
  private static String unscramble(String s)
  {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int k;
          switch (i % 5) {
              case 0: k = 97; break;
              case 1: k = 12; break;
              case 2: k = 92; break;
              case 3: k = 92; break;
              default: k = 20; break;
          }
          chars[i] = (char) (chars[i] ^ k);
      }
      return new String(chars).intern();
  }

  /**
   * Maps the current choiceID to its label. Any value other than 1 or 2 falls to the default
   * branch and gets labels[3] instead of an exception.
   */
  public String getElemName()
  {
      try {
          switch(choiceID) {
              case _UTCTIME:
                  return labels[1];
              case _GENERALTIME:
                  return labels[2];
              default:
                  return labels[3];
      }
      }
      catch (Asn1InvalidChoiceOptionException e) {throw e;}
  }

  public void set_utcTime(Asn1UTCTime _utcTime)
  {
    setElement(_UTCTIME,_utcTime);
  }

  public void set_generalTime(Asn1GeneralizedTime _generalTime)
  {
    setElement(_GENERALTIME,_generalTime);
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int expTaglen)
    throws Asn1Exception, IOException
  {
    boolean _skip = AlgorithmIdentifier.skip;
    Asn1Type _element = null;
    byte _choiceID = (byte)-1;
    Asn1Tag _tmpTag = new Asn1Tag();
    int _startcount;
    // The mark lets each branch rewind to the start of the tag after decodeTagAndLength has read
    // past it.
    _b.mark(8);

    int len = _b.decodeTagAndLength(_tmpTag);

    _startcount = _b.getByteCount();

    try
    {
      boolean _match = false;
      // Class 0 with form 0 and tag number 23 is the universal primitive UTCTime tag, and 24 on
      // the next test is GeneralizedTime.
      if (_tmpTag.equals((short)0, (short)0, 23))
    {
        _choiceID = _UTCTIME;
        _b.reset();
        // Passing true makes the element decode its own tag and length, which is why the buffer is
        // reset to the mark first.
        _element = new Asn1UTCTime(true);
        _element.decode(_b,true,len);
        setElement(_choiceID, _element);
        _match = !_skip;
      }
      if (!_match && _tmpTag.equals((short)0, (short)0, 24))
    {
        _choiceID = _GENERALTIME;
        _b.reset();
        _element = new Asn1GeneralizedTime(true);
        _element.decode(_b,true,len);
        setElement(_choiceID, _element);
        _match = !_skip;
      }
      // Any tag other than 23 or 24 ends here, with the offending tag passed along with the
      // exception.
      if (!_match)  throw new Asn1InvalidChoiceOptionException(_b, _tmpTag);
    }
    catch (Asn1Exception e) {throw e;}

    int totalLen = 0;
    // Unless len is -9999, the bytes consumed since _startcount must equal the decoded length, or
    // Asn1InvalidLengthException is raised.
    if (len != -9999) {
      totalLen = _b.getByteCount() - _startcount;
      try {
        if (totalLen != len) throw new Asn1InvalidLengthException();
      } catch (Asn1Exception e) {throw e;}
    }
  }

  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    int _encodedLen = 0;
    boolean _skip = AlgorithmIdentifier.skip;
    try{
      // The cast in each case relies on the element having been stored together with the matching
      // choiceID, as setElement calls in this class do.
      switch (choiceID)
      {
        case _UTCTIME:
        {
          _encodedLen += ((Asn1UTCTime)getElement()).encode (_b,true);
        if (!_skip) break;
        }
        case _GENERALTIME:
        {
          _encodedLen += ((Asn1GeneralizedTime)getElement()).encode (_b,true);
        if (!_skip) break;
        }
       default:
          // Reached for any choiceID other than 1 or 2, so a Time with no choice selected cannot
          // be encoded.
          throw new Asn1InvalidChoiceOptionException();
      }
    }
    catch (Asn1Exception e) {throw e;}
    return _encodedLen;
  }

  public void print(PrintStream _out, String _varName, int _level)
  {
    int _tempindent = 0;


    try{
    indent(_out, _level);
    _out.println(_varName + labels[0]);

    _tempindent = _level + 1;
    // When no element is set, only the header line and the closing blank line are printed.
    if (element != null) element.print(_out, getElemName(), _tempindent);
    }
    catch (Asn1InvalidChoiceOptionException e) {throw e;}

    indent(_out, _level);
    _out.println("");
  }
}

/*
 * Represents an ASN.1 SET with two optional members: a printable address, which is a constructed
 * SEQUENCE, and a T61String teletex_string of 1 to 180 characters. decode accepts the members in
 * any order, refuses repeated or unknown tags, and leaves absent members null because it calls
 * init first. encode writes the members that are present and then, if explicit, the SET tag with
 * the total content length. equals and hashCode compare the two fields and treat null as a value
 * of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Type : SET
 */

public class UnformattedPostalAddress  extends Asn1Type {
  private static final long serialVersionUID = 55L;

  public UnformattedPostalAddress () {init();}

  /**
   * Unlike the no-argument constructor this one skips init(), but both fields are assigned
   * directly, so the effect is the same; null arguments leave a member absent.
   */
  public UnformattedPostalAddress (UnformattedPostalAddress_printable_address _printable_address, Asn1T61String _teletex_string)
  {
      printable_address = _printable_address;
      teletex_string = _teletex_string;
  }

  public UnformattedPostalAddress (UnformattedPostalAddress_printable_address _printable_address, String _teletex_string)
  {
      printable_address = _printable_address;
      // The plain String is wrapped in a new Asn1T61String, and the 1 to 180 length rule is only
      // checked later, in encode.
      teletex_string = new Asn1T61String(_teletex_string);
  }

  public UnformattedPostalAddress_printable_address printable_address;
  public Asn1T61String teletex_string;

  public void init()
  {
    printable_address = null;
    teletex_string = null;
  };

  /**
   * Slots 0 and 4 are the encode and decode length-violation messages, slot 1 is the header
   * printed after the variable name, and slots 3 and 2 label printable_address and teletex_string.
   */
  private static final String[] labels = new String[5];
  static {
      labels[0] = unscramble("");
      labels[1] = unscramble("");
      labels[2] = unscramble("");
      labels[3] = unscramble("");
      labels[4] = unscramble("");
      setKey(KeyHolder.key);
  }

  // Reverses the XOR scrambling applied to the string constants.
  private static String unscramble(String s)
  {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int k;
          switch (i % 5) {
              case 0: k = 33; break;
              case 1: k = 92; break;
              case 2: k = 77; break;
              case 3: k = 32; break;
              default: k = 33; break;
          }
          chars[i] = (char) (chars[i] ^ k);
      }
      return new String(chars).intern();
  }

  public boolean equals(Object obj)
  {

    if (this == obj) return true;
    try {
    if (!(obj instanceof UnformattedPostalAddress)) return false;

    UnformattedPostalAddress comp = (UnformattedPostalAddress)obj;
    // A null field matches only a null field, so an address with only teletex_string set never
    // equals one with both members set.
    if (printable_address == null) {if (comp.printable_address != null) return false;}
    else {if (!printable_address.equals(comp.printable_address)) return false; }
    if (teletex_string == null) {if (comp.teletex_string != null) return false;}
    else {if (!teletex_string.equals(comp.teletex_string)) return false; }
    return true;
    }
    catch (Asn1SetDuplicateException e) {throw e;}
 }

  public int hashCode()
  {
    int code;
    code = 1;

    // Null fields are skipped rather than hashed. With both null the result is 1; with only
    // teletex_string set, whose hash is h, it is 31 + h.
    if (printable_address != null) code = 31 * code + printable_address.hashCode();
    if (teletex_string != null) code = 31 * code + teletex_string.hashCode();
    return code;
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int expTaglen)
    throws Asn1Exception, IOException
  {
    boolean _skip = AlgorithmIdentifier.skip;
    Asn1Tag _tmpTag = new Asn1Tag();

    int len;

  if (_explicit)
  {
      // With an explicit tag the SET header is read here; otherwise the caller supplies the
      // content length through expTaglen.
      len = matchTag(_b,Asn1Tag.SET);
  } else len = expTaglen;

    // Fields are reset before the loop so that a member missing from the input stays null instead
    // of keeping a value from an earlier decode.
    init();
    // The context tracks how many of the len content bytes are left and which member tags have
    // been seen, which is how the loop stops and how duplicates are detected.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, len);

    while (!_context.expired())

    {
      _b.mark(8);

      len = (_b).decodeTagAndLength(_tmpTag);

      try
      {
        // Form 32 marks a constructed encoding, so this matches the universal SEQUENCE tag 16 used
        // by the printable address.
        if (_tmpTag.equals((short)0,(short)32,16))
        {

          if(_context.hasDecoded(_tmpTag))
          {
            throw new Asn1SetDuplicateException(_b, _tmpTag);
          }

          _context.addTag(_tmpTag);

          // Reset rewinds to the mark so the member decoder, called with explicit true, reads its
          // own tag and length again.
          _b.reset();
          printable_address = new UnformattedPostalAddress_printable_address();
          printable_address.decode(_b, true, len);
          if (!_skip) continue;
          throw new Asn1SetDuplicateException(_b, _tmpTag);
        }
        else if (_tmpTag.equals((short)0,(short)0,20))
        {

          if(_context.hasDecoded(_tmpTag))
          {
            throw new Asn1SetDuplicateException(_b, _tmpTag);
          }

          _context.addTag(_tmpTag);

          _b.reset();
          teletex_string = new Asn1T61String();
          teletex_string.decode(_b, true, len);
          // The length is checked after decoding, so a string of 0 or 181 characters is fully read
          // and then rejected with labels[4].
          if ((teletex_string.getLength() < 1) || (teletex_string.getLength() > 180))
              throw new Asn1ConsVioException (labels[4], teletex_string.getLength());
          if (!_skip) continue;
        }
        else throw new Asn1NotInSetException(_b, _tmpTag); }
      catch (Asn1Exception e) {throw e;}
      if (_skip) break; }
  }

  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    int _encodedLen = 0;
    // teletex_string is encoded before printable_address, and the SET header is added last because
    // its length is only known once both members have been written.
    if (teletex_string != null)
    {
    try {
    // Same 1 to 180 bound as in decode; for example, a 200-character string throws before any of
    // its bytes are written.
    if ((teletex_string.getLength() < 1) || (teletex_string.getLength() > 180))
        throw new Asn1ConsVioException (labels[0], teletex_string.getLength());
    _encodedLen += teletex_string.encode(_b, true);
    }
    catch (Asn1Exception e) {throw e;} }
    if (printable_address != null)
    {
      _encodedLen += printable_address.encode(_b, true);
    }

    if (_explicit)
    {
      // _encodedLen at this point is the content length only, and the returned total includes the
      // SET tag and length bytes as well.
      _encodedLen += _b.encodeTagAndLength(Asn1Tag.SET, _encodedLen);
    }

    return _encodedLen;
  }

  public void print(PrintStream _out, String _varName, int _level)
  {

    int _tempindent = 0;

    try{
    indent(_out, _level);
    _out.println(_varName + labels[1]);

    _tempindent = _level + 1;
    // Only members that are present are printed, each one level deeper than the header.
    if (printable_address != null) printable_address.print(_out, labels[3], _tempindent);

    if (teletex_string != null) teletex_string.print(_out, labels[2], _tempindent); }
    catch (Asn1SetDuplicateException e) {throw e;}

    indent(_out, _level);
    _out.println("");
  }
}

/*
 * Models an ASN.1 CHOICE whose value is one of five character-string types (UTF8String,
 * PrintableString, TeletexString, UniversalString, BMPString), each limited to 1 to 128
 * characters. The set_ methods and the two-argument constructor store an alternative under its
 * choice id. decode picks the alternative from the universal tag it reads, while encode casts the
 * stored element according to choiceID, so the id and the element type must agree. Both directions
 * enforce the same length range, and both read the shared AlgorithmIdentifier.decodeFallThrough
 * flag to decide whether a matched alternative ends processing. getElemName and print take their
 * labels from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520StateOrProvinceName
  extends Asn1Choice
{

  public X520StateOrProvinceName()
  {
  }

  /**
   * choiceId_ should be the one of the five _ constants that matches the element's class, because
   * encode casts getElement() according to that id.
   */
  public X520StateOrProvinceName(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  // CHOICE
  public String getElemName()
  {
    try {
      // Maps the current choice id to a label from the string table; any id other than the five
      // constants reaches the final return and yields entry 15.
      switch (choiceID) {
      case _UTF8STRING:
        return stringTable[14];
      case _PRINTABLESTRING:
        return stringTable[16];
      case _TELETEXSTRING:
        return stringTable[11];
      case _UNIVERSALSTRING:
        return stringTable[13];
      case _BMPSTRING:
        return stringTable[12];
      }
    }
    catch (Asn1ConsVioException ex) {
      throw ex;
    }
    return stringTable[15];
  }

  // CHOICE
  public void set_utf8String(Asn1UTF8String val)
  {
    // Stores the value under its choice id without a length check, so a string outside 1 to 128
    // characters is rejected only when encode runs.
    setElement(_UTF8STRING, val);
  }

  // CHOICE
  public void set_printableString(Asn1PrintableString val)
  {
    setElement(_PRINTABLESTRING, val);
  }

  // CHOICE
  public void set_teletexString(Asn1T61String val)
  {
    setElement(_TELETEXSTRING, val);
  }

  // CHOICE
  public void set_universalString(Asn1UniversalString val)
  {
    setElement(_UNIVERSALSTRING, val);
  }

  // CHOICE
  public void set_bmpString(Asn1BMPString val)
  {
    setElement(_BMPSTRING, val);
  }

  public void decode(Asn1BerDecodeBuffer buf,
                     boolean impTagFlag,
                     int implTagLen)
    throws Asn1Exception, IOException
  {
    // Copied once so every branch sees the same setting; while it is false, the first alternative
    // whose tag matches sets decodeDone and the later tag tests are skipped.
    boolean decodeFallThrough = AlgorithmIdentifier.decodeFallThrough;
    boolean decodeDone = false;
    int explTagLen = 0;
    Asn1Tag tag = new Asn1Tag();
    // Marks the position before the tag so that a matching branch can reset the buffer to it.
    buf.mark(8);
    int len = 0;
    int bytesDecoded = 0;

    // len is the content length taken from the header; it is passed on to whichever branch decoder
    // matches.
    len = buf.decodeTagAndLength(tag);

    bytesDecoded = buf.getByteCount();

    // Saved for the final check that the bytes consumed by the chosen alternative equal the
    // declared length.
    explTagLen = len;

    // Tag class 0 with form 0 is universal primitive, and 0x0c is UTF8String's tag number 12; the
    // later branches test 0x13 PrintableString, 0x14 TeletexString, 0x1c UniversalString and 0x1e
    // BMPString.
    if (tag.equals((short) 0, (short) 0, 0x0c)) {
      buf.reset();

      Asn1UTF8String _utf8String = new Asn1UTF8String();
      try {
        _utf8String.decode(buf, true, len);

        // Enforces the SIZE range: a decoded value of 0 or 129 characters raises
        // Asn1ConsVioException carrying that length, and because setElement comes after the check,
        // nothing is stored.
        if (_utf8String.getLength() < 1 || _utf8String.getLength() > 128)
          throw new Asn1ConsVioException(stringTable[6],
                                         _utf8String.getLength());

        setElement(
          _UTF8STRING,
          _utf8String);

        if (!decodeFallThrough) {
          decodeDone = true;
        }

      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    if (!decodeDone) {
      try {
        if (tag.equals((short) 0, (short) 0, 0x13)) {
          buf.reset();

          Asn1PrintableString _printableString = new Asn1PrintableString();
          try {
            _printableString.decode(buf, true, len);

            if (_printableString.getLength() < 1 || _printableString.getLength() > 128)
              throw new Asn1ConsVioException(stringTable[7],
                                             _printableString.getLength());

            setElement(
              _PRINTABLESTRING,
              _printableString);

            if (!decodeFallThrough) {
              decodeDone = true;
            }

          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    if (!decodeDone) {
      try {
        if (tag.equals((short) 0, (short) 0, 0x14)) {
          buf.reset();

          Asn1T61String _teletexString = new Asn1T61String();
          try {
            _teletexString.decode(buf, true, len);

            if (_teletexString.getLength() < 1 || _teletexString.getLength() > 128)
              throw new Asn1ConsVioException(stringTable[9],
                                             _teletexString.getLength());

            setElement(
              _TELETEXSTRING,
              _teletexString);

            if (!decodeFallThrough) {
              decodeDone = true;
            }

          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    if (!decodeDone) {
      try {
        if (tag.equals((short) 0, (short) 0, 0x1c)) {
          buf.reset();

          Asn1UniversalString _universalString = new Asn1UniversalString();
          try {
            _universalString.decode(buf, true, len);

            if (_universalString.getLength() < 1 || _universalString.getLength() > 128)
              throw new Asn1ConsVioException(stringTable[10],
                                             _universalString.getLength());

            setElement(
              _UNIVERSALSTRING,
              _universalString);

            if (!decodeFallThrough) {
              decodeDone = true;
            }

          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    if (!decodeDone) {
      try {
        if (tag.equals((short) 0, (short) 0, 0x1e)) {
          buf.reset();

          Asn1BMPString _bmpString = new Asn1BMPString();
          try {
            _bmpString.decode(buf, true, len);

            if (_bmpString.getLength() < 1 || _bmpString.getLength() > 128)
              throw new Asn1ConsVioException(stringTable[8],
                                             _bmpString.getLength());

            setElement(
              _BMPSTRING,
              _bmpString);

            if (!decodeFallThrough) {
              decodeDone = true;
            }

          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    // Reached whenever decodeDone is still false after the five tag tests, for example when the
    // tag is none of the listed ones; the exception carries the buffer and the unmatched tag.
    if (!decodeDone) {
      try {
        throw new Asn1InvalidChoiceOptionException(buf, tag);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    // Counts the bytes read since the header was decoded; with a declared length of 5 and 5 bytes
    // consumed the check passes, while any other count raises Asn1InvalidLengthException.
    int xbytesDecoded = buf.getByteCount() - bytesDecoded;

    try {
      // -9999 marks an indefinite length
      if (explTagLen != -9999 && explTagLen != xbytesDecoded)
        throw new Asn1InvalidLengthException();
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

  }

  public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit)
    throws Asn1Exception
  {
    // Read for the same purpose as in decode: while it is false, each case breaks after encoding
    // its own element.
    boolean decodeFallThrough = AlgorithmIdentifier.decodeFallThrough;
    int totalEncodedLen = 0;

    try {
      // An id with no matching case goes to default and raises Asn1InvalidChoiceOptionException.
      switch (choiceID) {
      case _UTF8STRING:
        Asn1UTF8String _utf8String = (Asn1UTF8String) getElement();

        try {
          // The range check runs before anything is written, so a rejected value, such as one of
          // 200 characters, leaves reverseBuf untouched.
          if (_utf8String.getLength() < 1 || _utf8String.getLength() > 128)
            throw new Asn1ConsVioException(stringTable[3],
                                           _utf8String.getLength());

          // Passing true makes the element write its own universal tag and length, and the
          // returned byte count is added to the method's result.
          totalEncodedLen += _utf8String.encode(reverseBuf, true);

          if (!decodeFallThrough) {
            break;
          }

        }
        catch (Asn1Exception ex) {
          throw ex;
        }

      case _PRINTABLESTRING:
        Asn1PrintableString _printableString = (Asn1PrintableString) getElement();

        try {
          if (_printableString.getLength() < 1 || _printableString.getLength() > 128)
            throw new Asn1ConsVioException(stringTable[1],
                                           _printableString.getLength());

          totalEncodedLen += _printableString.encode(reverseBuf, true);

          if (!decodeFallThrough) {
            break;
          }

        }
        catch (Asn1Exception ex) {
          throw ex;
        }

      case _TELETEXSTRING:
        Asn1T61String _teletexString = (Asn1T61String) getElement();

        try {
          if (_teletexString.getLength() < 1 || _teletexString.getLength() > 128)
            throw new Asn1ConsVioException(stringTable[5],
                                           _teletexString.getLength());

          totalEncodedLen += _teletexString.encode(reverseBuf, true);

          if (!decodeFallThrough) {
            break;
          }

        }
        catch (Asn1Exception ex) {
          throw ex;
        }

      case _UNIVERSALSTRING:
        Asn1UniversalString _universalString = (Asn1UniversalString) getElement();

        try {
          if (_universalString.getLength() < 1 || _universalString.getLength() > 128)
            throw new Asn1ConsVioException(stringTable[4],
                                           _universalString.getLength());

          totalEncodedLen += _universalString.encode(reverseBuf, true);

          if (!decodeFallThrough) {
            break;
          }

        }
        catch (Asn1Exception ex) {
          throw ex;
        }

      case _BMPSTRING:
        Asn1BMPString _bmpString = (Asn1BMPString) getElement();

        try {
          if (_bmpString.getLength() < 1 || _bmpString.getLength() > 128)
            throw new Asn1ConsVioException(stringTable[2],
                                           _bmpString.getLength());

          totalEncodedLen += _bmpString.encode(reverseBuf, true);

          if (!decodeFallThrough) {
            break;
          }

        }
        catch (Asn1Exception ex) {
          throw ex;
        }

      default:
        try {
          throw new Asn1InvalidChoiceOptionException();
        }
        catch (Asn1Exception ex) {
          throw ex;
        }
      } // end switch
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    // The total is the encoded size of the chosen element, including its tag and length bytes.
    return totalEncodedLen;
  }

  public void print(PrintStream pStream, String varName,
                    int level)
  {
    try {

      indent(pStream, level);
      // Prints the variable name followed by table entry 0, then the element one level deeper
      // under the label from getElemName; when no element is set, no nested line is printed.
      pStream.println(varName + stringTable[0]);

      if (element != null)
        element.print(pStream, getElemName(), level + 1);

    }
    catch (Asn1ConsVioException ex) {
      throw ex;
    }
    // A blank line at the original indentation closes the printed block.
    indent(pStream, level);
    pStream.println("");

  }

  /**
   * Choice ids stored by setElement and switched on in getElemName and encode; the five
   * alternatives use the values 1 to 5.
   */
  public static final byte _UTF8STRING = 1;

  public static final byte _PRINTABLESTRING = 2;

  public static final byte _TELETEXSTRING = 3;

  public static final byte _UNIVERSALSTRING = 4;

  public static final byte _BMPSTRING = 5;

  private static final long serialVersionUID = 55L;

  ///// start code for handling constant values /////


  static private final String[] stringTable;

  static {
    // All 17 entries are filled from decodeString before the table is published, and the methods
    // above read only indices 0 to 16.
    String table[] =
      new String[17];
    for (int i = 0; i < table.length; i++) {
      table[i] = decodeString("");
    }
    stringTable = table;
    setKey(RuntimeKey.value);
  } // end static block

  // XOR-decodes an entry of the constant string table with a repeating five-value mask
  private static String decodeString(String encoded)
  {
    // Each character uses the mask chosen by its position modulo 5, so position 7 uses the mask
    // for remainder 2, which is 33; applying the same masks a second time restores the input.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 106;
        break;
      case 1:
        mask = 29;
        break;
      case 2:
        mask = 33;
        break;
      case 3:
        mask = 1;
        break;
      default:
        mask = 43;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning lets equal decoded entries share one String instance.
    return new String(chars).intern();
  }


  ///// end code for handling constant values /////

} // class close

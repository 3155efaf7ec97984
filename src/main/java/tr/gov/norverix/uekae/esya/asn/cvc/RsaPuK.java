/*
 * Reads and writes one BER-encoded structure that carries four octet-string elements: an optional
 * universal tag 6 element, an optional context [0] element, and required context [1] and [2]
 * elements held in modulus and exponent. decode matches the outer application tag, walks the
 * elements in that fixed order and rejects any that repeat or come out of order. encode writes
 * them in reverse, last element first, since each tag and length is written after its contents.
 * The four public fields are the only state, and print reads them for display.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RsaPuK extends Asn1Type 
{

  private static final long serialVersionUID = 0x37L;	
	
  /**
   * Application class (0x40), constructed (0x20), number 0x49; as 0x49 is above 30 the identifier
   * takes the two-byte form 0x7F 0x49.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)0x40, (short)0x20, 0x49);

  /**
   * Optional, like algRef: left null when absent, and then neither encoded nor printed.
   */
  public Asn1OctetString oid;

  public Asn1OctetString algRef;

  /**
   * Required, like exponent: encode throws when either is null and decode throws when either tag
   * is missing.
   */
  public Asn1OctetString modulus;

  public Asn1OctetString exponent;

  public RsaPuK ()
  {
    init ();
  } // RsaPuK()

  public RsaPuK (Asn1OctetString oid_, Asn1OctetString algRef_, Asn1OctetString modulus_, Asn1OctetString exponent_)
  {
    oid = oid_;
    algRef = algRef_;
    modulus = modulus_;
    exponent = exponent_;
  } // RsaPuK()

  /**
   * Leaves oid and algRef null, so encode omits both.
   */
  public RsaPuK (Asn1OctetString modulus_, Asn1OctetString exponent_)
  {
    modulus = modulus_;
    exponent = exponent_;
  } // RsaPuK()

  public RsaPuK (byte[] oid_,byte[] algRef_, byte[] modulus_, byte[] exponent_)
  {
    oid = new Asn1OctetString (oid_);
    algRef = new Asn1OctetString (algRef_);
    modulus = new Asn1OctetString (modulus_);
    exponent = new Asn1OctetString (exponent_);
  } // RsaPuK()

  public RsaPuK (byte[] modulus_, byte[] exponent_)
  {
    modulus = new Asn1OctetString (modulus_);
    exponent = new Asn1OctetString (exponent_);
  } // RsaPuK()

  public void init ()
  {
    oid = null;
    algRef = null;
    modulus = null;
    exponent = null;
  } // init()

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws IOException, Asn1Exception
  {
    int decodeLen;
		
    // With explicit set, matchTag consumes the outer tag and returns the content length; otherwise
    // the caller has already read the tag and passes that length in implicitLen.
    try {
      if (explicit) {
        decodeLen = matchTag(buf, TAG);
      } else {
        decodeLen = implicitLen;
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Clears all fields so an optional element absent from this input stays null instead of
    // keeping a value from an earlier decode.
    init ();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, decodeLen);
    IntHolder lenHolder = new IntHolder ();

    // A true last argument consumes the tag and length on a match; an optional element whose tag
    // is not next is simply skipped.
    if (context.matchElemTag ((short)0x00, (short)0x00, 6, lenHolder, true)) {
      int llen = buf.getByteCount();
      oid = new Asn1OctetString();
      oid.decode (buf, false, lenHolder.value);
      // Bytes consumed must equal the declared length unless it is -9999, the value the code
      // treats as indefinite length.
      if ((buf.getByteCount() - llen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }
    }

    if (context.matchElemTag ((short)0x80, (short)0x00, 0x00, lenHolder, true)) {
      int llen = buf.getByteCount();
      algRef = new Asn1OctetString();
      algRef.decode (buf, false, lenHolder.value);
      if ((buf.getByteCount() - llen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }
    }

    // Modulus and exponent have no fallback: if their tag is not next, decoding stops with a
    // missing-required error.
    if (context.matchElemTag ((short)0x80, (short)0x00, 0x01, lenHolder, true)) {
      int llen = buf.getByteCount();
      modulus = new Asn1OctetString();
      modulus.decode (buf, false, lenHolder.value);
      if ((buf.getByteCount() - llen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }
    }
    else {
      throw new Asn1MissingRequiredException (buf, elementNames[8]);
    }

    if (context.matchElemTag ((short)0x80, (short)0x00, 0x02, lenHolder, true)) {
      int llen = buf.getByteCount();
      exponent = new Asn1OctetString();
      exponent.decode (buf, false, lenHolder.value);
      if ((buf.getByteCount() - llen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }
    }
    else {
      throw new Asn1MissingRequiredException (buf, elementNames[7]);
    }

    // Leftover content whose tag matches one of the four elements means a repeat or out-of-order
    // element; any other tag is left unread.
    if (! context.expired ()) {
      Asn1Tag tag = buf.peekTag ();
      if (tag.equals ((short)0x00, (short)0x00, 6)) {
        // got: oid
        throw new Asn1SeqOrderException ();
      }
      else if (tag.equals ((short)0x80, (short)0x00, 0x00)) {
        // got: algRef
        throw new Asn1SeqOrderException ();
      }
      else if (tag.equals ((short)0x80, (short)0x00, 0x01)) {
        // got: modulus
        throw new Asn1SeqOrderException ();
      }
      else if (tag.equals ((short)0x80, (short)0x00, 0x02)) {
        // got: exponent
        throw new Asn1SeqOrderException ();
      }
    }

    // An indefinite-length outer element ends with an end-of-contents tag, which must be consumed
    // here.
    if (explicit && decodeLen == -9999) {
      matchTag (buf, Asn1Tag.EOC);
    }
  } // decode()

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int encodeLen = 0;
    int len;

    // For a 3-byte exponent, len is 3 and the one-byte tag 0x82 plus one-byte length add 2, so
    // encodeLen becomes 5; a 256-byte modulus needs the long length form 0x82 0x01 0x00, adding 1
    // + 3 for 260.
    if (exponent == null) {
      throw new Asn1MissingRequiredException (elementNames[6]);
    }
    len = exponent.encode (buf, false);
    encodeLen += len + buf.encodeTagAndLength ((short)0x80, (short)0x00, 0x02, len);

    if (modulus == null) {
      throw new Asn1MissingRequiredException (elementNames[5]);
    }
    len = modulus.encode (buf, false);
    encodeLen += len + buf.encodeTagAndLength ((short)0x80, (short)0x00, 0x01, len);

    // Optional elements are written only when set and after the required ones, so they come before
    // them in the output.
    if (algRef != null) {
      len = algRef.encode (buf, false);
      encodeLen += len + buf.encodeTagAndLength ((short)0x80, (short)0x00, 0x00, len);
    }

    if (oid != null) {
      len = oid.encode (buf, false);
      encodeLen += len + buf.encodeTagAndLength ((short)0x00, (short)0x00, 6, len);
    }

    // The outer tag and total length go in front last, so the returned count includes them only
    // when explicit is set.
    if (explicit) {
      encodeLen += buf.encodeTagAndLength (TAG, encodeLen);
    }
    return encodeLen;
  } // encode()

  public void print (PrintStream _out_, String _varName_, int _level_)
  {
    // Prints a header line, each non-null element one level deeper, then a closing line.
    indent (_out_, _level_);
    _out_.println (_varName_ + elementNames[3]);
    if (oid != null) {
      oid.print (_out_, elementNames[1], _level_ + 1);
    }
    if (algRef != null) {
      algRef.print (_out_, elementNames[2], _level_ + 1);
    }
    if (modulus != null) {
      modulus.print (_out_, elementNames[0], _level_ + 1);
    }
    if (exponent != null) {
      exponent.print (_out_, elementNames[4], _level_ + 1);
    }
    indent (_out_, _level_);
    _out_.println ("");
  } // print()

  // Strings are stored XOR-masked and unmasked at class load.
  private static String unmask (String s)
  {
    char[] chars = s.toCharArray();
    // Each char is XORed with one of five masks picked by its index mod 5, so index 7 uses the
    // third mask; the result is interned.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 10;
          break;
        case 1:
          mask = 24;
          break;
        case 2:
          mask = 104;
          break;
        case 3:
          mask = 110;
          break;
        default:
          mask = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  } // unmask()

  /**
   * Indexed for exception messages and print labels, and built by unmask when the class loads.
   */
  private static final String[] elementNames = { 
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask("")
  };

  static
  {
    setKey (KeyConstants.CipherKeys);
  } // static

} // class RsaPuK

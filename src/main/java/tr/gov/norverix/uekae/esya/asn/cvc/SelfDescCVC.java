/*
 * Reads and writes one BER-encoded structure made of a nested CertContentTemplate followed by a
 * signature octet string, both required. decode matches the outer application tag, lets
 * CertContentTemplate.decode read the template's own tagged bytes, then reads the signature and
 * rejects any repeated element. encode writes the signature first and the template second, since
 * each tag and length is written after its contents. The two public fields are the only state, and
 * print reads them for display.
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

public class SelfDescCVC extends Asn1Type 
{

  private static final long serialVersionUID = 0x37L;	
	
  /**
   * Application class, constructed, number 0x21; above 30, so the identifier is the two bytes 0x7F
   * 0x21.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)0x40, (short)0x20, 0x21);

  public CertContentTemplate certContentTemplate;

  /**
   * Carried under application tag 0x37 in primitive form, whose identifier is 0x5F 0x37.
   */
  public Asn1OctetString signature;

  public SelfDescCVC ()
  {
    init ();
  } // SelfDescCVC()

  public SelfDescCVC (CertContentTemplate certContentTemplate_, Asn1OctetString signature_)
  {
    certContentTemplate = certContentTemplate_;
    signature = signature_;
  } // SelfDescCVC()

  public SelfDescCVC (CertContentTemplate certContentTemplate_, byte[] signature_)
  {
    certContentTemplate = certContentTemplate_;
    signature = new Asn1OctetString (signature_);
  } // SelfDescCVC()

  public void init ()
  {
    certContentTemplate = null;
    signature = null;
  } // init()

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws IOException, Asn1Exception
  {
    int decodeLen;
		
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

    // Clears both fields so nothing from an earlier decode survives into this one.
    init ();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, decodeLen);
    IntHolder lenHolder = new IntHolder ();

    // Passing false leaves the tag unread, because CertContentTemplate.decode is called with
    // explicit set and matches the tag itself.
    if (context.matchElemTag ((short)0x40, (short)0x20, 0x4e, lenHolder, false)) {
      certContentTemplate = new CertContentTemplate();
      certContentTemplate.decode (buf, true, lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (buf, elementNames[3]);
    }

    // This tag is consumed and the signature decoded implicitly; its byte count must match the
    // declared length unless that length is -9999.
    if (context.matchElemTag ((short)0x40, (short)0x00, 0x37, lenHolder, true)) {
      int llen = buf.getByteCount();
      signature = new Asn1OctetString();
      signature.decode (buf, false, lenHolder.value);
      if ((buf.getByteCount() - llen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }
    }
    else {
      throw new Asn1MissingRequiredException (buf, elementNames[4]);
    }

    // Leftover content starting with either element's tag is a repeat and fails; any other tag is
    // left unread.
    if (! context.expired ()) {
      Asn1Tag tag = buf.peekTag ();
      if (tag.equals ((short)0x40, (short)0x20, 0x4e)) {
        // got: certContentTemplate
        throw new Asn1SeqOrderException ();
      }
      else if (tag.equals ((short)0x40, (short)0x00, 0x37)) {
        // got: signature
        throw new Asn1SeqOrderException ();
      }
    }

    // An indefinite outer length ends with an end-of-contents tag that is consumed here.
    if (explicit && decodeLen == -9999) {
      matchTag (buf, Asn1Tag.EOC);
    }
  } // decode()

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int encodeLen = 0;

    // With a 64-byte signature, len is 64 and the two-byte identifier 0x5F 0x37 plus one-byte
    // length add 3, giving 67 before the template is counted.
    if (signature == null) {
      throw new Asn1MissingRequiredException (elementNames[5]);
    }
    int len = signature.encode (buf, false);
    encodeLen += len + buf.encodeTagAndLength ((short)0x40, (short)0x00, 0x37, len);

    if (certContentTemplate == null) {
      throw new Asn1MissingRequiredException (elementNames[6]);
    }
    // Encoded explicitly, so the template writes its own tag and length and the returned count
    // covers them.
    encodeLen += certContentTemplate.encode (buf, true);

    if (explicit) {
      // Outer tag and total length are put in front last and counted only when explicit is set.
      encodeLen += buf.encodeTagAndLength (TAG, encodeLen);
    }
    return encodeLen;
  } // encode()

  public void print (PrintStream _out_, String _varName_, int _level_)
  {
    // Prints a header line, each non-null field one level deeper, then a closing line.
    indent (_out_, _level_);
    _out_.println (_varName_ + elementNames[2]);
    if (certContentTemplate != null) {
      certContentTemplate.print (_out_, elementNames[0], _level_ + 1);
    }
    if (signature != null) {
      signature.print (_out_, elementNames[1], _level_ + 1);
    }
    indent (_out_, _level_);
    _out_.println ("");
  } // print()

  // Strings are stored XOR-masked and unmasked at class load.
  private static String unmask (String s)
  {
    char[] chars = s.toCharArray();
    // Each char is XORed with one of five masks chosen by its index mod 5, and the result is
    // interned.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 20;
          break;
        case 1:
          mask = 43;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 119;
          break;
        default:
          mask = 24;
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
    unmask("")
  };

  static
  {
    setKey (KeyConstants.CipherKeys);
  } // static

} // class SelfDescCVC

/*
 * Reads and writes a BER SEQUENCE that holds a required OBJECT IDENTIFIER, keyAttrId, followed by
 * an optional open-type value, keyAttr. decode checks the outer SEQUENCE tag when explicit is set
 * and resets both fields through init. It then reads the identifier inside a length-bounded
 * context, reads keyAttr only if content remains, and finally consumes an end-of-contents marker
 * when needed. encode writes the fields last-first, the way a buffer filled from the end needs
 * them, and adds the SEQUENCE header only when explicit is set. print dumps the same fields as
 * indented text.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherKeyAttribute extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Required element: decode throws Asn1MissingRequiredException when its tag is absent, and
   * encode throws when it is null.
   */
  public com.objsys.asn1j.runtime.Asn1ObjectIdentifier keyAttrId;

  /**
   * Decoded only when bytes remain after keyAttrId; when null, encode and print skip it.
   */
  public com.objsys.asn1j.runtime.Asn1OpenType keyAttr;  /* OPTIONAL */

  /**
   * Leaves both fields null, so the object is ready for decode.
   */
  public OtherKeyAttribute ()
  {
    init ();
  }

  public OtherKeyAttribute
  (
   com.objsys.asn1j.runtime.Asn1ObjectIdentifier keyAttrId_
   , com.objsys.asn1j.runtime.Asn1OpenType keyAttr_
   )
  {

    keyAttrId = keyAttrId_;
    keyAttr = keyAttr_;
  }

  public OtherKeyAttribute
  (
   com.objsys.asn1j.runtime.Asn1ObjectIdentifier keyAttrId_
   )
  {

    keyAttrId = keyAttrId_;
  }

  /**
   * Wraps the arc values in a new Asn1ObjectIdentifier; the other constructors store the given
   * objects as they are.
   */
  public OtherKeyAttribute
  (
   int keyAttrId_[]
   , com.objsys.asn1j.runtime.Asn1OpenType keyAttr_
   )
  {

    keyAttrId = new Asn1ObjectIdentifier (keyAttrId_);
    keyAttr = keyAttr_;
  }

  public OtherKeyAttribute
  (
   int keyAttrId_[]
   )
  {

    keyAttrId = new Asn1ObjectIdentifier (keyAttrId_);
  }

  /**
   * decode calls this before reading, so a reused instance never keeps a keyAttr from an earlier
   * message that is absent from the current one.
   */
  public void init ()
  {
    keyAttrId = null;

    keyAttr = null;

  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
                      int implicitLength)
    throws Asn1Exception, IOException
  {
    int seqTagLen;
    IntHolder taglen = new IntHolder ();

    // With explicit false, the caller has already consumed the tag, and implicitLength supplies
    // the content length.
    taglen.value = implicitLength;

    if (explicit) {
  	try {
      taglen.value = matchTag (buffer, Asn1Tag.SEQUENCE);
  	}

  	catch (Asn1Exception ex) {
      throw ex;
  	}
    }

    seqTagLen = taglen.value;

    /* initialize optional elements */
    init();

    Asn1BerDecodeContext context =
        new Asn1BerDecodeContext (buffer, seqTagLen);

        try {
          // Matches universal class, primitive form, tag number 6, which is the OBJECT IDENTIFIER
          // tag; the matched length lands in taglen for the decode below.
          if (context.matchElemTag((short) 0, (short) 0,6,taglen,false)) {
            keyAttrId = new Asn1ObjectIdentifier ();
            keyAttrId.decode (buffer, true, taglen.value);
            // a nonzero control flag aborts with a missing-element error
            if (CMSVersion.controlFlag != 0)
              throw new Asn1MissingRequiredException (buffer, labels[0]);
          }
          else
            throw new Asn1MissingRequiredException (buffer, labels[0]);
        }
    catch (Asn1Exception ex) {
      throw ex;
    }

    if (!context.expired())
      {
        try
      {
        keyAttr = new Asn1OpenType ();
        // With explicit true and length 0, the open type reads its own tag and length and keeps
        // the whole element.
        keyAttr.decode (buffer, true, 0);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
      }

      // After the last known element, a further OBJECT IDENTIFIER tag means the elements are out
      // of order; any other trailing tag is left unread.
      if (!context.expired())
      {
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 0,6))
        throw new Asn1SeqOrderException();
      }


    try {
  	// An indefinite-length SEQUENCE ends with end-of-contents octets, and these must be consumed
  	// so that the enclosing decoder resumes at the next element.
  	if (explicit && seqTagLen == Asn1.INDEFINITE_LENGTH)
        matchTag(buffer, Asn1Tag.EOC);
    } catch (Asn1Exception ex) {
        throw ex;
    }
  }

  /**
   * Returns the total number of bytes written, with the header included only when explicit is set.
   */
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int size = 0;

      if (keyAttr != null)
      {
        size += keyAttr.encode (buffer, true);

      }

    if (keyAttrId != null)
      {
        size += keyAttrId.encode (buffer, true);
        // a nonzero control flag aborts with a missing-element error
        if (CMSVersion.controlFlag != 0)
          throw new Asn1MissingRequiredException (labels[4]);
      }
    else
      {
        throw new Asn1MissingRequiredException (labels[4]);
      }

	// For implicit tagging the caller writes its own tag and length over the returned content
	// size.
	if (false == explicit)
  	  return size;

	/* encode tag and length for the structure */
	size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

    return size;
  }

  /**
   * Writes a heading line, each non-null field at _level + 1, and then a blank line at the
   * original indent.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    try {
      indent (_out, _level);
      _out.println (_varName + labels[3]);

      if (keyAttrId != null)
        {
          keyAttrId.print (_out, labels[1], _level + 1);
        }

      if (keyAttr != null)
        {
          keyAttr.print (_out, labels[2], _level + 1);
        }

    indent(_out, _level);
    _out.println("");
    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }
  }

    private static final String[] labels;

    /* reverses the XOR masking applied to the label strings */
    private static String unmask (String s)
    {
        char[] chars = s.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String (chars).intern ();
    }

    static {
        // labels is assigned before setKey runs, so the table is complete by the time the class
        // finishes loading.
        String[] temp = new String[5];
        temp[0] = unmask ("");
        temp[1] = unmask ("");
        temp[2] = unmask ("");
        temp[3] = unmask ("");
        temp[4] = unmask ("");
        labels = temp;
        setKey (KeyConstants.CipherKeys);
    }

 }

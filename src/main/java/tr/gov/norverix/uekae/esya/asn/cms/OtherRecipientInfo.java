/*
 * Reads and writes a BER SEQUENCE made of an OBJECT IDENTIFIER, oriType, followed by an open-type
 * value, oriValue, and unlike the key-attribute variant both elements are required. decode
 * optionally matches the outer SEQUENCE tag and clears the fields through init. It reads the
 * identifier and the value inside a length-bounded context, rejects a repeated identifier tag, and
 * consumes end-of-contents for an explicit indefinite-length form. encode writes oriValue before
 * oriType, since the output is built from the end, and then adds the SEQUENCE header when explicit
 * is set. print renders both fields as indented text.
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

public class OtherRecipientInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Required: a missing tag on decode, or null on encode, raises Asn1MissingRequiredException.
   */
  public com.objsys.asn1j.runtime.Asn1ObjectIdentifier oriType;

  /**
   * Also required; decode throws when the sequence content ends right after oriType.
   */
  public com.objsys.asn1j.runtime.Asn1OpenType oriValue;

  public OtherRecipientInfo ()
  {
    init ();
  }

  public OtherRecipientInfo
  (
   com.objsys.asn1j.runtime.Asn1ObjectIdentifier oriType_
   , com.objsys.asn1j.runtime.Asn1OpenType oriValue_
   )
  {

    oriType = oriType_;
    oriValue = oriValue_;
  }

  /**
   * Builds the identifier from raw arc values; the value object is stored as given.
   */
  public OtherRecipientInfo
  (
   int oriType_[]
   , com.objsys.asn1j.runtime.Asn1OpenType oriValue_
   )
  {

    oriType = new Asn1ObjectIdentifier (oriType_);
    oriValue = oriValue_;
  }

  /**
   * Run at the start of decode, so fields from an earlier decode of the same instance never
   * survive.
   */
  public void init ()
  {
    oriType = null;

    oriValue = null;

  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit,
                      int implicitLength)
    throws Asn1Exception, IOException
  {
    // The shared static is read once into a local, so every check within a single call sees the
    // same value even if another thread changes CMSVersion.controlFlag meanwhile.
    int flag = CMSVersion.controlFlag;
    int seqTagLen;
    IntHolder taglen = new IntHolder ();

    // With explicit false, the caller has consumed the tag, and implicitLength is the content
    // length.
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
          // Tag number 6 in universal class, primitive form, is OBJECT IDENTIFIER; on a match its
          // length is written into taglen.
          if (context.matchElemTag((short) 0, (short) 0,6,taglen,false)) {
            oriType = new Asn1ObjectIdentifier ();
            oriType.decode (buffer, true, taglen.value);
            // a nonzero control flag aborts with a missing-element error
            if (flag != 0)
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
        oriValue = new Asn1OpenType ();
        // explicit true with length 0 lets the open type read its own tag and length, keeping the
        // full element.
        oriValue.decode (buffer, true, 0);
        if (flag != 0)
          throw new Asn1MissingRequiredException (buffer);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
      }
    else {
      // An expired context here means oriValue is absent, which violates its required status.
      throw new Asn1MissingRequiredException (buffer);
    }

      // A second identifier tag after oriValue is out of sequence; other trailing tags are not
      // examined.
      if (!context.expired())
      {
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 0,6))
        throw new Asn1SeqOrderException();
      }


    try {
  	// Only an explicitly tagged indefinite-length SEQUENCE carries end-of-contents octets to
  	// consume here.
  	if (explicit && seqTagLen == Asn1.INDEFINITE_LENGTH)
        matchTag(buffer, Asn1Tag.EOC);
    } catch (Asn1Exception ex) {
        throw ex;
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    // Read once, as in decode, so all checks within one encode agree.
    int flag = CMSVersion.controlFlag;
    int size = 0;

      // oriValue goes first because the buffer is filled from the end, which places it after
      // oriType in the output.
      if (oriValue != null)
      {
        size += oriValue.encode (buffer, true);
        // a nonzero control flag aborts with a missing-element error
        if (flag != 0)
          throw new Asn1MissingRequiredException (labels[1]);
      }
    else
      {
        throw new Asn1MissingRequiredException (labels[1]);
      }

      if (oriType != null)
      {
        size += oriType.encode (buffer, true);
        if (flag != 0)
          throw new Asn1MissingRequiredException (labels[2]);
      }
    else
      {
        throw new Asn1MissingRequiredException (labels[2]);
      }

	// Implicit callers apply their own tag to the returned content length.
	if (false == explicit)
  	  return size;

	/* encode tag and length for the structure */
	size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

    return size;
  }

  /**
   * Writes the heading, each non-null field one level deeper, and then a closing blank line.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    try {
      indent (_out, _level);
      _out.println (_varName + labels[5]);

      if (oriType != null)
        {
          oriType.print (_out, labels[4], _level + 1);
        }

      if (oriValue != null)
        {
          oriValue.print (_out, labels[3], _level + 1);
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
        // XORs each char with a five-value cycle by index mod 5. For example, index 6 gives 6 % 5
        // = 1 and uses 46. The result is interned.
        char[] chars = s.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String (chars).intern ();
    }

    static {
        // Six entries are built: one heading and field names used by print, plus the identifiers
        // passed to the missing-element exceptions.
        String[] temp = new String[6];
        temp[0] = unmask ("");
        temp[1] = unmask ("");
        temp[2] = unmask ("");
        temp[3] = unmask ("");
        temp[4] = unmask ("");
        temp[5] = unmask ("");
        labels = temp;
        setKey (KeyConstants.CipherKeys);
    }

 }

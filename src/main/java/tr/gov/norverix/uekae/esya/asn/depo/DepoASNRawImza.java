/*
 * Reads and writes a BER SEQUENCE of two required octet strings: publicKeyHash under context tag
 * [0] and imza under context tag [1]. decode reads the fields in tag order and checks each one's
 * parsed length against its header. encode writes them in reverse order and adds the SEQUENCE
 * header only when explicit is true. Both methods read KokSertifikaTipi.controlFlag once and
 * finish without an exception only when it is zero. Element names and exception messages come from
 * the labels array, which the static initializer builds once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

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

public class DepoASNRawImza extends Asn1Type
{

  private static final long serialVersionUID = 55L;
  public Asn1OctetString publicKeyHash;
  public Asn1OctetString imza;

  public DepoASNRawImza()
  {
    init();
  }

  /**
   * Stores the given objects by reference, so later changes to them show up in this value.
   */
  public DepoASNRawImza(Asn1OctetString publicKeyHash_, Asn1OctetString imza_)
  {
    publicKeyHash = publicKeyHash_;
    imza = imza_;
  }

  public DepoASNRawImza(byte[] publicKeyHash_, byte[] imza_)
  {
    publicKeyHash = new Asn1OctetString(publicKeyHash_);
    imza = new Asn1OctetString(imza_);
  }

  public void init()
  {
    publicKeyHash = null;
    imza = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength)
          throws Asn1Exception, IOException
  {
    int _nestingLevel_ = KokSertifikaTipi.controlFlag;
    int _implicitLength_;
    try {
      // With an explicit tag the outer SEQUENCE header is consumed and its length bounds the
      // context; otherwise the caller-supplied implicit length is used.
      _implicitLength_ = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _implicitLength;
    } catch (Asn1Exception e) {
      throw e;
    }

    // Clears both fields first, so an exception part-way through leaves only the fields decoded so
    // far set.
    init();
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _implicitLength_);
    IntHolder _lenHolder = new IntHolder();
    try {
      // A missing [0] tag skips the whole block and ends in the MissingRequired exception at the
      // bottom.
      if (_c.matchElemTag((short) 128, (short) 0, 0, _lenHolder, true)) {
        int _o = _b.getByteCount();
        publicKeyHash = new Asn1OctetString();
        publicKeyHash.decode(_b, false, _lenHolder.value);
        // Byte-count difference is the number of bytes the octet string actually consumed; a
        // mismatch with the header length is rejected unless the held length is -9999.
        int _actualLength = _b.getByteCount() - _o;
        if ((_actualLength != _lenHolder.value) && (_lenHolder.value != -9999)) {
          try {
            throw new Asn1InvalidLengthException();
          } catch (Asn1Exception _e) {
            throw _e;
          }
        }

        // A nonzero flag leaves imza unread and falls through to the bottom MissingRequired
        // exception.
        if (_nestingLevel_ == 0) {
          try {
            if (_c.matchElemTag((short) 128, (short) 0, 1, _lenHolder, true)) {
              int _o2 = _b.getByteCount();
              imza = new Asn1OctetString();
              imza.decode(_b, false, _lenHolder.value);
              int _actualLength2 = _b.getByteCount() - _o2;
              if ((_actualLength2 != _lenHolder.value) && (_lenHolder.value != -9999))
                try {
                  throw new Asn1InvalidLengthException();
                } catch (Asn1Exception _e2) {
                throw _e2;
              }

              if (_nestingLevel_ == 0) {
                // Normal end: the sequence context has no bytes left.
                if (_c.expired()) {
                  return;
                }
                // Extra bytes are tolerated unless they start with another [0] or [1] tag, which
                // would be a repeated or reordered field.
                Asn1Tag _t3 = _b.peekTag();
                if (!_t3.equals((short) 128, (short) 0, 0) &&
                        !_t3.equals((short) 128, (short) 0, 1)) {
                  return;
                }
                try {
                  throw new Asn1SeqOrderException();
                } catch (Asn1Exception _e3) {
                  throw _e3;
                }
              }
            }

                // Reached only when the [1] tag does not match, so imza is missing.
                try {
                  throw new Asn1MissingRequiredException(_b, labels[5]);
                } catch (Asn1Exception _e4) {
                  try {
                    throw _e4;
                  } catch (Asn1Exception _e5) {
                    throw _e5;
                  }
                }
          } catch (Asn1Exception _e6) {
            throw _e6;
          }
        }
      }
          // Reached when the [0] tag is absent or the flag is nonzero.
          try {
            try {
              throw new Asn1MissingRequiredException(_b, labels[6]);
            } catch (Asn1Exception _e7) {
              throw _e7;
            }
          } catch (Asn1Exception _e8) {
            throw _e8;
          }
    } catch (Asn1Exception _e9) {
      throw _e9;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
          throws Asn1Exception
  {
    // Read once per call, so a change to the flag during encoding does not affect this call.
    int _nestingLevel_ = KokSertifikaTipi.controlFlag;
    try {
      int _totalLength = 0;

      if (imza == null) {
        try {
          throw new Asn1MissingRequiredException(labels[4]);
        } catch (Asn1Exception _e) {
          throw _e;
        }
      }

      // imza is written before publicKeyHash because the buffer is built back to front; the output
      // then reads [0] then [1], matching decode. For example, a 20-byte imza gives len 20, and
      // its tag and length add 2 more bytes.
      int len = imza.encode(_b, false);
      _totalLength += len;
      _totalLength += _b.encodeTagAndLength((short) 128, (short) 0, 1, len);

      // Checked only after imza is already in the buffer, so a nonzero flag aborts with partial
      // bytes written.
      if (_nestingLevel_ != 0) {
        try {
          throw new Asn1MissingRequiredException(labels[4]);
        } catch (Asn1Exception _e) {
          throw _e;
        }
      }

      if (publicKeyHash == null) {
        try {
          throw new Asn1MissingRequiredException(labels[3]);
        } catch (Asn1Exception _e2) {
          throw _e2;
        }
      }

      int len2 = publicKeyHash.encode(_b, false);
      _totalLength += len2;
      // _totalLength now covers both tagged fields; it becomes the content length of the SEQUENCE
      // header.
      _totalLength += _b.encodeTagAndLength((short) 128, (short) 0, 0, len2);

      if (_nestingLevel_ != 0) {
        try {
          throw new Asn1MissingRequiredException(labels[3]);
        } catch (Asn1Exception _e2) {
          throw _e2;
        }
      }

      // An implicit caller supplies its own tag, so only the content length is returned.
      if (explicit) {
        _totalLength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLength);
      }

      return _totalLength;
    } catch (Asn1Exception _e3) {
      throw _e3;
    }
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Prints the variable name followed by labels[1], then each non-null field one level deeper.
    indent(_out, _level);
    _out.println(_varName + labels[1]);

    if (publicKeyHash != null) publicKeyHash.print(_out, labels[0], _level + 1);
    if (imza != null) imza.print(_out, labels[2], _level + 1);
    indent(_out, _level);
    _out.println("");
  }

  private static final String[] labels;

  // Element names and messages are stored masked; each char is XORed with a repeating five-value key.
  static {
    // Decodes the masked entries into plain by index, so each plain entry keeps the position that
    // the methods above use.
    String[] masked = { "", "", "", "", "", "", "" };
    String[] plain = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      char[] chars = masked[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 18;
            break;
          default:
            mask = 104;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      // Interning makes each label the shared pooled String instance.
      plain[n] = new String(chars).intern();
    }
    labels = plain;
    // Runs after labels is assigned, once per class load.
    setKey(RuntimeKey.KEY);
  }
}

/*
 * Holds a PKI status record as a BER SEQUENCE of a required INTEGER status, an optional free-text
 * SEQUENCE and an optional failure-info BIT STRING, and converts it to and from BER. Decoding
 * clears all three fields, reads them in that fixed order within the sequence length, and rejects
 * a leftover element that carries one of the three field tags. Encoding writes the fields back to
 * front because each encode prepends to the buffer, and it throws when status is null. The labels
 * used in errors and printing are built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

public class PKIStatusInfo extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Required: decode throws if it is absent, and encode throws if it is null.
   */
  public PKIStatus status;
  /**
   * Optional; stays null when the element is absent.
   */
  public PKIFreeText statusString;
  public PKIFailureInfo failInfo;

  public PKIStatusInfo () {
    init();
  }
  public PKIStatusInfo (PKIStatus status_, PKIFreeText statusString_, PKIFailureInfo failInfo_) {
    status = status_;
    statusString = statusString_;
    failInfo = failInfo_;
  }

  /**
   * The constructors that take only a status leave both optional fields null.
   */
  public PKIStatusInfo (PKIStatus status_) {
    status = status_;
  }

  public PKIStatusInfo (long val_status, PKIFreeText statusString_, PKIFailureInfo failInfo_) {
    status = new PKIStatus (val_status);
    statusString = statusString_;
    failInfo = failInfo_;
  }

  public PKIStatusInfo (long val_status) {
    status = new PKIStatus (val_status);
  }

  public void init () {
    status = null;
    statusString = null;
    failInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
       throws Asn1Exception, IOException {
    int len;
    Asn1Tag t;

    try {
      // Explicit mode reads and checks the outer SEQUENCE tag to get the content length; implicit
      // mode uses the caller's length instead.
      len = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
    }
    catch (Asn1Exception e) { throw e; }

    // Clears all fields so values from an earlier decode do not survive when optional elements are
    // absent.
    init ();

    // The context limits element matching to len bytes, so an element past the end of the sequence
    // is never taken as an optional field.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, len);
    IntHolder lenHolder = new IntHolder();

    // status is required
    try {
      // Matches universal, primitive tag 2 (INTEGER); lenHolder receives the element length, which
      // is then passed to decode.
      if (context.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
        status = new PKIStatus ();
        status.decode (buffer, true, lenHolder.value);
        if (MessageImprint.decodeGuard) throw new Asn1MissingRequiredException (buffer, fieldLabels[ 5 ]);
      }
      else throw new Asn1MissingRequiredException (buffer, fieldLabels[ 5 ]);
    }
    catch (Asn1Exception e) { throw e; }
    try {
      // Universal constructed tag 16 (SEQUENCE) marks the optional free text; if the next element
      // has another tag, the field stays null.
      if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
        statusString = new PKIFreeText ();
        statusString.decode (buffer, true, lenHolder.value);
      }
    }
    catch (Asn1Exception e) { throw e; }
    try {
      // Universal primitive tag 3 (BIT STRING) marks the optional failure info.
      if (context.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
        failInfo = new PKIFailureInfo ();
        failInfo.decode (buffer, true, lenHolder.value);
      }
    }
    catch (Asn1Exception e) { throw e; }
    // If bytes remain, a next element carrying any of the three field tags means a duplicate or
    // out-of-order field and is rejected; an element with any other tag is left unread.
    if (!context.expired()) {
      t = buffer.peekTag ();
      try {
        if (t.equals ((short)0, (short)0, 2)) throw new Asn1SeqOrderException ();
        if (t.equals ((short)0, (short)32, 16)) throw new Asn1SeqOrderException ();
        if (t.equals ((short)0, (short)0, 3)) throw new Asn1SeqOrderException ();
      } catch (Asn1Exception e) { throw e; }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
       throws Asn1Exception {
    int codeLength = 0;

    // Encoding failInfo first and status last puts the fields in status, statusString, failInfo
    // order, because each encode prepends to the buffer.
    if (failInfo != null) {
      codeLength += failInfo.encode(buffer,true);
    }
    if (statusString != null) {
      codeLength += statusString.encode(buffer,true);
    }
    if (status != null) {
      codeLength += status.encode (buffer, true);
      if (MessageImprint.decodeGuard) throw new Asn1MissingRequiredException (fieldLabels[ 0 ]);
      if (explicit) {
        // codeLength covers every field written so far; for example, status 2 alone gives 3 bytes
        // (tag, length, value), and the SEQUENCE header adds 2 more, for 5 in total.
        codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
      }
      return (codeLength);
    }
    // Reached only when status is null; any optional fields present have already been written to
    // the buffer by then.
    throw new Asn1MissingRequiredException (fieldLabels[ 0 ]);
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    // Prints a header line, then each present field one level deeper, then a closing line at the
    // outer indent.
    indent (_out, _level); _out.println (_varName + fieldLabels[ 2 ]);
    if (status != null) {
      status.print (_out, fieldLabels[ 3 ], _level + 1);
    }
    if (statusString != null) {
      statusString.print (_out, fieldLabels[ 4 ], _level + 1);
    }
    if (failInfo != null) {
      failInfo.print (_out, fieldLabels[ 1 ], _level + 1);
    }
    indent (_out, _level);    _out.println ("" );
  }

  private static final String[] fieldLabels;

  static {
    // XOR-decodes each stored label in place
    String[] encoded = { "", "", "", "", "", "" };
    String[] labels = new String[ 6 ];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int i = 0;
      // Uses the same five-key cycle as PKIStatus with different keys, applied to each of the six
      // labels; the decode, encode and print code reads the array at fixed positions.
      while (i < chars.length) {
        int key;
        switch (i % 5) {
          case 0: key = 12; break;
          case 1: key = 97; break;
          case 2: key = 55; break;
          case 3: key = 91; break;
          default: key = 5; break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      }
      labels[n] = new String(chars).intern();
    }
    fieldLabels = labels;
    setKey(KeyConstants.CipherKeys);
  }

}

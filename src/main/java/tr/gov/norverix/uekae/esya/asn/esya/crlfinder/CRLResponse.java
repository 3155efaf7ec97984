/*
 * Models an ASN.1 SEQUENCE, read and written with BER, that holds a required enumerated status
 * followed by an optional nested SEQUENCE of response bytes. decode reads the status, then reads
 * the bytes only if the next element carries a constructed SEQUENCE tag, and rejects a leftover
 * element that carries either tag as out of order. encode writes the fields last to first into the
 * asn1j encode buffer, then prefixes the SEQUENCE header when asked. init clears both fields
 * before each decode. print dumps the same fields. A static initializer fills the label table used
 * by error messages and print.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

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

/**
 * Class for ASN.1 SEQUENCE type CRLResponse.
 *
 */

public class CRLResponse
	extends Asn1Type {
    
      
  public CRLResponse ()
  {
    // Both fields start null, so responseStatus must be set before encode, which otherwise throws
    // Asn1MissingRequiredException.
    init ();
  }

  public CRLResponse (
			        CRLResponseStatus responseStatus_, 
			        CRLResponse_responseBytes responseBytes_)
  {
    responseStatus = responseStatus_;
    responseBytes = responseBytes_;
  }

  /**
   * With responseBytes left null, encode writes only the status element inside the SEQUENCE.
   */
  public CRLResponse (
			        CRLResponseStatus responseStatus_)
  {
    responseStatus = responseStatus_;
    responseBytes = null;
  }

  public void init ()
  {
    responseStatus = null;
    responseBytes = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _aBuf,
    boolean explicit, int len)
    throws Asn1Exception, IOException
  {
    // With explicit set, the outer SEQUENCE tag is matched here and its decoded length replaces
    // len; otherwise len must already be the content length.
    if (explicit) len = matchTag (_aBuf, Asn1Tag.SEQUENCE);
    // Clearing first stops a reused instance from keeping responseBytes from an earlier message
    // when the new one omits that element.
    init ();
  
    // The context limits tag matching and the expired check to the len content bytes of this
    // sequence.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (_aBuf, len);
    IntHolder lenHolder = new IntHolder ();
    int tag;

    // universal, primitive, ENUMERATED
    if (context.matchElemTag (
          (short)0, 
          (short)0, 
          10,
          lenHolder,
          false)
        ) 
      {
        // valueOf maps 0 to 3 to the shared constants and throws Asn1InvalidEnumException for any
        // other integer, for example 7.
        tag = _aBuf.decodeEnumValue(CRLResponseStatus.TAG, true, lenHolder.value);
        responseStatus = CRLResponseStatus.valueOf(tag);
        // checkFlag is a public static switch on CRLResponseStatus; while it is true even a valid
        // status ends decoding with this exception.
        if (CRLResponseStatus.checkFlag)
          throw new Asn1MissingRequiredException (_aBuf, strings[0]);
      }
    else 
    {
      // The status is required, so an absent first element, or one with another tag, fails here
      // with strings[0] passed as the label.
      throw new Asn1MissingRequiredException (_aBuf, strings[0]);
    }

    // universal, constructed, SEQUENCE
    if (context.matchElemTag (
          (short)0, 
          (short)32, 
          16,
          lenHolder,
          false)
        ) 
      {
        responseBytes = new CRLResponse_responseBytes ();
        responseBytes.decode (_aBuf, true, lenHolder.value);
      }

    // Content left over after both fields is rejected only if its tag is ENUMERATED or SEQUENCE,
    // which means a repeated or misplaced field; other trailing tags pass without error.
    if (!context.expired ())
    {
      Asn1Tag tmp_tag = _aBuf.peekTag ();
      if (tmp_tag.equals ((short)0,(short)0,10) ||
          tmp_tag.equals ((short)0,(short)32,16))
      {
        throw new Asn1SeqOrderException ();
      }
    }

  }

  @Override
  public int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
    throws Asn1Exception
  {
    int enc_len = 0;


    // responseBytes is encoded before responseStatus here, so in the finished output it follows
    // the status.
    if (responseBytes != null) 
    {
      enc_len += responseBytes.encode (_aBuf, true);
    }

    if (responseStatus != null) 
    {
      enc_len += responseStatus.encode (_aBuf, true);
      // The same checkFlag switch as in decode makes encoding fail even after a valid status has
      // been written.
      if (CRLResponseStatus.checkFlag)
        throw new Asn1MissingRequiredException (strings[4]);
    }
    else throw new Asn1MissingRequiredException (strings[4]);

    // enc_len is the content length at this point; the header's size is added to it, so 3 content
    // bytes plus a one-byte tag and a one-byte short-form length return 5.
    if (explicit) {
      enc_len += _aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, enc_len);
    }
    return enc_len;
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level)
  {
    // Each present field prints one level deeper, and absent fields are skipped.
    indent(_out, _level);
    _out.println(_varName + strings[2]);
    if (responseStatus != null) 
    responseStatus.print (_out, strings[3], _level+1);

    if (responseBytes != null) 
      responseBytes.print (_out, strings[1], _level+1);


    indent(_out, _level);
    _out.println("");
  }

  public CRLResponseStatus responseStatus = null;
  public CRLResponse_responseBytes responseBytes;

  private static final long serialVersionUID = ((long)55);
  /**
   * Five labels, used by index in decode, encode and print.
   */
  private static final String[] strings;
  static {
    String to_decode = "";
    String[] table = new String[5];
    int index = 0;
    int key = -1;
    // Each pass through this loop fills one slot: key goes from -1 to 3 while index goes from 0 to
    // 4, so slots 0 to 4 are filled in order, and strings is assigned and setKey called only on
    // the last pass.
    outer:
    while (true) {
      char[] string = to_decode.toCharArray();
      int n = string.length;
      int o = 0;
      // each string is XOR-ed with a repeating five-value mask
      boolean first = n == 1;
      while (first || n > o) {
        first = false;
        int mask;
        switch (o % 5) {
          case 0:
            mask = 122;
            break;
          case 1:
            mask = 74;
            break;
          case 2:
            mask = 112;
            break;
          case 3:
            mask = 88;
            break;
          default:
            mask = 60;
            break;
        }
        string[o] = (char)(string[o] ^ mask);
        o++;
      }
      String this_string = new String(string).intern();
      switch (key) {
        case 0:
          table[index] = this_string;
          index = 2;
          to_decode = "";
          key = 1;
          continue outer;
        case 1:
          table[index] = this_string;
          index = 3;
          to_decode = "";
          key = 2;
          continue outer;
        case 2:
          table[index] = this_string;
          index = 4;
          to_decode = "";
          key = 3;
          continue outer;
        case 3:
          table[index] = this_string;
          strings = table;
          setKey (KeyConstants.CipherKeys);
          break outer;
      }
      table[index] = this_string;
      index = 1;
      to_decode = "";
      key = 0;
      continue outer;
    }
  }
}

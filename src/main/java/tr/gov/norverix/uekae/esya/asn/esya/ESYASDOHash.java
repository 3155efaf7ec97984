/*
 * Holds a digest together with the AlgorithmIdentifier that produced it, and converts the pair to
 * and from BER as a SEQUENCE of that identifier followed by an OCTET STRING. decode reads the two
 * members in order from a context bounded to the SEQUENCE contents. encode writes them back to
 * front and then prefixes the SEQUENCE header. print dumps them indented. All three methods take
 * member labels from the stringTable that the static initializer fills at class load, so the table
 * is ready before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASDOHash extends Asn1Type{


  private static final long serialVersionUID = 55L;
  /**
   * First SEQUENCE member and required: encode throws Asn1MissingRequiredException when it is
   * null, and decode throws when its tag is absent.
   */
  public AlgorithmIdentifier hashAlgorithm;
  /**
   * Second required member, holding the raw digest bytes under the universal OCTET STRING tag,
   * number 4.
   */
  public Asn1OctetString hashValue;

  /**
   * Leaves both members null, so decode or direct assignment must fill them before encode can
   * succeed.
   */
  public ESYASDOHash () {
    init();
  }

  public ESYASDOHash (
    AlgorithmIdentifier hashAlgorithm_,
    Asn1OctetString hashValue_){
    hashAlgorithm = hashAlgorithm_;
    hashValue = hashValue_;
  }

  /**
   * Wraps the byte array in an Asn1OctetString so callers can pass plain digest bytes.
   */
  public ESYASDOHash (
    AlgorithmIdentifier hashAlgorithm_,
    byte[] hashValue_){
    hashAlgorithm = hashAlgorithm_;
    hashValue = new Asn1OctetString(hashValue_);
  }

  /**
   * Clears both members; decode calls it first so values from an earlier call do not survive a new
   * one.
   */
  public void init () {
    hashAlgorithm = null;
    hashValue = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
    throws Asn1Exception, IOException {

    // The flag is read once, so both member steps see the same value for the whole call.
    boolean b_flag = _esyaValues.flowFlag;

     Asn1Tag _tag;
     IntHolder l = new IntHolder();
     Asn1BerDecodeContext _mt;
 
     // With an explicit tag, the SEQUENCE header is consumed here and its content length replaces
     // _implicitLength; otherwise the caller has already read the header and passes that length
     // in.
     if (_explicit) {
       try {
         _implicitLength = matchTag(_buf, Asn1Tag.SEQUENCE);
       }
       catch (Asn1Exception e) {
         throw e;
       }
     }

    // Initialize all non-extension fields that are not 
    // the objects/values specified by SEQUENCE defaults.
     init();

     // The context limits matching to the SEQUENCE contents, so matchElemTag sees only bytes
     // inside this structure and expired() later reports whether any are left.
     _mt  = new Asn1BerDecodeContext(_buf, _implicitLength);
    lb_0:
      try {
      // Class 0, form 32 and number 16 make the universal constructed SEQUENCE tag that an
      // AlgorithmIdentifier carries; a mismatch falls through to the missing-member exception, so
      // a required member is never skipped silently.
      if (_mt.matchElemTag((short)0, (short)32, 16, l, false)) {
       hashAlgorithm = new AlgorithmIdentifier();
       hashAlgorithm.decode(_buf, true, l.value);
      if (!b_flag) break lb_0;
    }
    //mandatory member is missing
      throw new Asn1MissingRequiredException(_buf, stringTable[4]);
  
    }
    catch (Asn1Exception e) { throw e; }
    lb_1:
      try {
      // Universal class, primitive form, number 4 is OCTET STRING; as with the first member, no
      // match leads to the exception below.
      if (_mt.matchElemTag((short)0, (short)0, 4, l, false)) {
      hashValue = new Asn1OctetString();
      hashValue.decode(_buf, true, l.value);
      if (!b_flag) break lb_1;
      }
      //mandatory member is missing
      throw new Asn1MissingRequiredException(_buf, stringTable[3]);

      }
      catch (Asn1Exception e) { throw e; }
      // Leftover content is rejected only when it starts with one of the two member tags, which
      // signals a repeated or out-of-order member; a leftover with any other tag is not rejected
      // here.
      if (_mt.expired() == false) {
        _tag = _buf.peekTag();
        try {
          if (_tag.equals((short)0, (short)32, 16) ||
            _tag.equals((short)0, (short)0, 4))
          {
          throw new Asn1SeqOrderException();
        }
        }
        catch (Asn1Exception e) { throw e; }
      }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception{
   boolean b_flag = _esyaValues.flowFlag;
    int _totalBytesEncoded = 0;
    // Members are written last to first because the BER encode buffer fills from the end toward
    // the front, so the finished bytes read algorithm, then value.
    if(hashValue != null) {
      _totalBytesEncoded += hashValue.encode(_buf, true);
    if(b_flag) throw new Asn1MissingRequiredException(stringTable[6]);
    }
    else {
      //mandatory element is missing 
      throw new Asn1MissingRequiredException(stringTable[6]);
    }
    if(hashAlgorithm != null) {
      _totalBytesEncoded += hashAlgorithm.encode(_buf, true);
    if(b_flag) throw new Asn1MissingRequiredException(stringTable[5]);
    }
    else {
    //mandatory element is missing 
     throw new Asn1MissingRequiredException(stringTable[5]);
  }
    // The header wraps the summed member sizes. For example, a 22-byte OCTET STRING (tag, length
    // and 20 digest bytes) plus a 13-byte AlgorithmIdentifier gives 35 content bytes. The two-byte
    // header 30 23 then brings the return value to 37.
    if(_explicit){
      _totalBytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytesEncoded);
     }
    return _totalBytesEncoded;
  }

  @Override
  public void print(PrintStream _out, String _varName , int _level){
    try {
      indent(_out, _level);
      // Prints the name line, then each non-null member one level deeper, and ends with an
      // indented blank line; null members are skipped without any report.
      _out.println(_varName + stringTable[0]);
      if(hashAlgorithm != null) hashAlgorithm.print(_out, stringTable[1], _level +1);
    }
    catch(Asn1MissingRequiredException mre) {
      throw mre;
    }
    try {
      if(hashValue != null) hashValue.print(_out, stringTable[2], _level + 1);
    }
    catch(Asn1MissingRequiredException mre){
      throw mre;
    }
    indent(_out, _level);
    _out.println("");
  }



  /**
   * Seven entries: 0 to 2 are print labels, 3 and 4 name the missing members on decode, and 5 and
   * 6 name them on encode.
   */
  private static final String[] stringTable;

  // Builds the string table; every char is xored with a five-entry key.
  static {
             // The loop is a small state machine. j selects the branch that stores the string just
             // built into slot n and sets up the next pass. It starts at j = -1, which falls to
             // the default branch and fills slot 0.
             String[] strings = new String[7];
             String[] array = strings;
             int n = 0;
             String name = "";
             int j = -1;
             while (true) {
                 int n2 = j;
                 final char[] charArray = name.toCharArray();
                 int length = charArray.length;
                 int n4 = 0;
                 if (charArray.length > 0) do {
                     char c = charArray[n4];
                     int n8;
                     // The position modulo 5 picks the key entry, so characters 0, 5, 10 and so on
                     // share the first entry.
                     switch (n4 % 5) {
                         case 0: {
                             n8 = 64;
                             break;
                         }
                         case 1: {
                             n8 = 58;
                             break;
                         }
                         case 2: {
                             n8 = 92;
                             break;
                         }
                         case 3: {
                             n8 = 28;
                             break;
                         }
                         default: {
                             n8 = 69;
                             break;
                         }
                     }
                     charArray[n4] = (char)(c ^ n8);
                     ++n4;
                 } while (n4 < length);
                 final String intern = new String(charArray).intern();
                 switch (n2) {
                     case 0: {
                         array[n] = intern;
                         array = strings;
                         n = 2;
                         name = "";
                         j = 1;
                         continue;
                     }
                     case 1: {
                         array[n] = intern;
                         array = strings;
                         n = 3;
                         name = "";
                         j = 2;
                         continue;
                     }
                     case 2: {
                         array[n] = intern;
                         array = strings;
                         n = 4;
                         name = "";
                         j = 3;
                         continue;
                     }
                     case 3: {
                         array[n] = intern;
                         array = strings;
                         n = 5;
                         name = "";
                         j = 4;
                         continue;
                     }
                     case 4: {
                         array[n] = intern;
                         array = strings;
                         n = 6;
                         name = "";
                         j = 5;
                         continue;
                     }
                     // The last state fills slot 6, publishes the finished array to the final
                     // field and calls setKey once; it then leaves the loop through the break
                     // after the switch.
                     case 5: {
                         array[n] = intern;
                         stringTable = strings;
                         setKey(KeyConstants.CipherKeys);
                         break;
                     }
                     default: {
                         array[n] = intern;
                         array = strings;
                         n = 1;
                         name = "";
                         j = 0;
                         continue;
                     }
                 }
                 break;
             }
  }


}

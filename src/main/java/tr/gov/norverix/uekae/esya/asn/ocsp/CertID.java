/*
 * Holds a four-field ASN.1 SEQUENCE of an algorithm identifier, two octet strings and an integer,
 * and converts it to and from BER through the asn1j runtime. decode reads the fields in a fixed
 * order inside a length-bounded context and rejects any missing one. encode writes them back in
 * reverse order and returns the byte count, and print dumps them as an indented tree. Error
 * messages and print labels come from the shared messages table, which the static initializer
 * fills once when the class loads, so every method relies on that block having run.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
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

/**
 * The <i>CertID</i> ASN.1 sequence.
 *
 */
public class CertID extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * All four fields are required: decode throws if any is absent and encode throws if any is null,
   * so a default-constructed instance must have all four set before encoding.
   */
  public AlgorithmIdentifier hashAlgorithm;
  public Asn1OctetString issuerNameHash;
  public Asn1OctetString issuerKeyHash;
  public Asn1BigInteger serialNumber;


  /**
   * Starts with every field null through init, so the object is usable only after decode or after
   * all four fields are assigned.
   */
  public CertID () {
    init ();
  }

  public CertID (AlgorithmIdentifier hashAlgorithm, Asn1OctetString issuerNameHash, Asn1OctetString issuerKeyHash, Asn1BigInteger serialNumber) {
    this.hashAlgorithm = hashAlgorithm;
    this.issuerNameHash = issuerNameHash;
    this.issuerKeyHash = issuerKeyHash;
    this.serialNumber = serialNumber;
  }

  /**
   * Wraps the two hash byte arrays in octet strings; the serial number is taken as an already
   * built integer.
   */
  public CertID (AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, Asn1BigInteger sNumber) {
    this.hashAlgorithm = hashAlgorithm;
    this.issuerNameHash = new Asn1OctetString (issuerNameHash);
    this.issuerKeyHash = new Asn1OctetString (issuerKeyHash);
    this.serialNumber = sNumber;
  }

  /**
   * decode calls this first so a reused instance keeps no values from an earlier decode; if
   * decoding then fails on a missing field, fields read before the failure stay set and later ones
   * stay null.
   */
  public void init () {
    hashAlgorithm = null;
    issuerNameHash = null;
    issuerKeyHash = null;
    serialNumber = null;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {

    int elemLength;
    boolean bMatched;
 
    // With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the fields;
    // otherwise the caller has already read the tag and passes the content length.
    if (explicit)
      elemLength = matchTag (buffer, Asn1Tag.SEQUENCE);
    else
      elemLength = implicitLength;

    init ();
    Asn1BerDecodeContext subContext = new Asn1BerDecodeContext (buffer, elemLength);
    IntHolder lenHolder = new IntHolder ();
    // The tag triple is class, form and id: universal class, constructed form (32) and id 16 is a
    // nested SEQUENCE, which is how the algorithm identifier is encoded.
    bMatched = subContext.matchElemTag ((short) 0, 
       (short) 32, 16, lenHolder, false);
    if (bMatched)
    {
      hashAlgorithm = new AlgorithmIdentifier ();
      hashAlgorithm.decode (buffer, true, lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, messages[6]);
    }

    // Universal primitive id 4 is OCTET STRING; the same tag is matched again for the key hash, so
    // the two hashes are told apart only by their position.
    bMatched = subContext.matchElemTag ((short) 0, 
       (short) 0, 4, lenHolder, false);
    if (bMatched)
    {
      issuerNameHash = new Asn1OctetString ();
      issuerNameHash.decode (buffer, true, lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, messages[5]);
    }

    bMatched = subContext.matchElemTag ((short) 0, 
       (short) 0, 4, lenHolder, false);
    if (bMatched)
    {
      issuerKeyHash = new Asn1OctetString ();
      issuerKeyHash.decode (buffer, true, lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, messages[7]);
    }

    // Universal primitive id 2 is INTEGER, read into the serial number.
    bMatched = subContext.matchElemTag ((short) 0, 
       (short) 0, 2, lenHolder, false);
    if (bMatched)
    {
      serialNumber = new Asn1BigInteger ();
      serialNumber.decode (buffer, true, lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (buffer, messages[4]);
    }

    // Content left after the four fields is checked only against the tags already read, so a
    // repeated field raises a sequence order error while any other tag raises nothing here.
    if (! subContext.expired ()) {
      Asn1Tag tag = buffer.peekTag();
      if (tag.equals ((short) 0, 
          (short) 32, 16)) {
        throw new Asn1SeqOrderException();
      }
      if (tag.equals ((short) 0, 
          (short) 0, 4)) {
        throw new Asn1SeqOrderException();
      }
      if (tag.equals ((short) 0, 
          (short) 0, 2)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {

    int totalCount = 0;

    // Fields are written from last to first, the reverse of decode order, because this buffer is
    // filled from its end; each encode returns its own byte count, which is summed.
    if (serialNumber != null)
      totalCount += serialNumber.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (messages[3]);

    if (issuerKeyHash != null)
      totalCount += issuerKeyHash.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (messages[1]);

    if (issuerNameHash != null)
      totalCount += issuerNameHash.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (messages[0]);

    if (hashAlgorithm != null)
      totalCount += hashAlgorithm.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException (messages[2]);

    // The outer tag and length are added over the summed field bytes; for example 50 content bytes
    // take a one-byte tag and a one-byte length, so 52 is returned.
    if (explicit) totalCount += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalCount);
    return totalCount;
  }

  /**
   * Prints varName with a header label, then each non-null field one level deeper under its own
   * label, then a closing line at the caller's level; null fields are skipped rather than
   * reported.
   */
  public void print (PrintStream outStream, String varName, int level) {
    try {
      indent (outStream, level); outStream.println (varName + messages[9]);
      if ((hashAlgorithm != null) )
      hashAlgorithm.print (outStream, messages[12], level + 1);
    }
    catch (Asn1MissingRequiredException e) { throw e; }

    try {
      if ( (issuerNameHash != null) )
      issuerNameHash.print (outStream, messages[10], level + 1);
    }
    catch (Asn1MissingRequiredException e) { throw e; }

    try {
      if ( (issuerKeyHash != null) )
      issuerKeyHash.print (outStream, messages[8], level + 1);
    }
    catch (Asn1MissingRequiredException e) { throw e; }

    try {
      if ( (serialNumber != null) )
      serialNumber.print (outStream, messages[11], level + 1);
    }
    catch (Asn1MissingRequiredException e) { throw e; }

    indent (outStream, level); outStream.println ("");
  }

  /**
   * Indexed by the methods above: entries 0 to 3 name missing fields for encode, 4 to 7 name
   * missing fields for decode, and 8 to 12 are print labels.
   */
  private static final String[] messages;

  // Decodes the message table by XOR-ing each character with a repeating 5-value mask.
  static {
    String[] decoded = new String[13];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int state = -1;
    nextString:
    do  {
      // state selects which slot the string just processed goes into; it starts at -1, so the
      // default branch fills slot 0 first.
      int current = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      boolean multiChar;
      // Arrays longer than one take the do-while, which indexes before testing its condition; the
      // guarded loop below handles lengths of zero and one, so a zero-length array is never
      // indexed.
      if (length<=1)
        multiChar=false;
      else
        multiChar=true;
      if (multiChar){
        do  {
          int value = chars[pos];
          // The mask depends only on position mod 5, so character 7 gets the same mask as
          // character 2, and both branches apply the same five masks.
          switch (pos % 5) {
            case 0 :
              value ^= 0x7;
              break;
            case 1 :
              value ^= 0x20;
              break;
            case 2 :
              value ^= 0x21;
              break;
            case 3 :
              value ^= 0x44;
              break;
            default : 
              value ^= 0x65;
          }
          chars[pos]=(char)value;
          ++pos;
        } while (length!=pos);
      }
      else{
        do {
          if (length<=pos) break;
          char character=chars[pos]; int mask; switch ( pos%5) {
            case 0 : mask=7; break; case 1 : mask=32; break; case 2 : mask=33; break; case 3 : mask=68; break; default : mask=101; }
          chars[pos]= (char) (character^ mask);++pos;
        } while (true);
      }
      // Each case stores the result in the current slot, then sets the next slot index and state
      // and restarts the loop, so the slots fill in order 0 through 12.
      switch (current){
        case 0 : 
          target[index]=new String (chars).intern();
          target= decoded;
          index= 2;
          encoded = "";
          state=1; continue nextString;
        case 1 :
          target[index]=new String (chars).intern(); target= decoded; index= 3; encoded = ""; state=2;
          continue nextString;
        case 2 : 
          target[index]=new String (chars).intern(); target= decoded; index= 4; encoded = ""; state=3;
        continue nextString;
        case 3 : 
          target[index]=new String (chars).intern(); target= decoded; index= 5; encoded = ""; state=4;
          continue nextString;
        case 4 : 
          target[index]=new String (chars).intern(); target= decoded; index= 6; encoded = ""; state=5;
          continue nextString;
        case 5 : 
          target[index]=new String (chars).intern(); target= decoded; index= 7; encoded = ""; state=6;
          continue nextString;
        case 6 : 
          target[index]=new String (chars).intern(); target= decoded; index= 8; encoded = ""; state=7;
          continue nextString;
        case 7 : 
          target[index]=new String (chars).intern(); target= decoded; index= 9; encoded = ""; state=8;
          continue nextString;
        case 8 : 
          target[index]=new String (chars).intern(); target= decoded; index= 10; encoded = ""; state=9;
          continue nextString;
        case 9 : 
          target[index]=new String (chars).intern(); target= decoded; index= 11; encoded = ""; state=10;
          continue nextString;
        case 10 : 
          target[index]=new String (chars).intern(); target= decoded; index= 12; encoded = ""; state=11;
          continue nextString;
        // Slot 12 is the last; only at this point is the completed array published to messages and
        // setKey called, after which the loop ends.
        case 11 : 
          target[index]=new String (chars).intern();
          messages = decoded;
          setKey (KeyConstants.CipherKeys);
          break nextString;
        default : 
          target[index]=new String (chars).intern(); target= decoded; index= 1; encoded = ""; state=0;
          continue nextString;
      }
    } while (true);
  }

}

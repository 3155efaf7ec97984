/*
 * Holds an evidence record as a BER SEQUENCE of five components and converts it to and from BER
 * through the ASN.1 runtime. Constructors or init set the public fields. decode reads the fields
 * in declared order: version, digestAlgorithms and archiveTimeStampSequence are required, and
 * cryptoInfos and encryptionInfo are optional under context tags [0] and [1]. encode writes the
 * same fields in reverse order. print dumps the set fields as an indented tree, taking labels from
 * the messages table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EvidenceRecord extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public EvidenceRecord() {
    init();
  }

  public EvidenceRecord (
    EvidenceRecord_version version_,
    _SeqOfAlgorithmIdentifier digestAlgorithms_,
    CryptoInfos cryptoInfos_,
    EncryptionInfo encryptionInfo_,
    ArchiveTimeStampSequence archiveTimeStampSequence_
  )
  {
    version = version_;
    digestAlgorithms = digestAlgorithms_;
    cryptoInfos = cryptoInfos_;
    encryptionInfo = encryptionInfo_;
    archiveTimeStampSequence = archiveTimeStampSequence_;
  }

  /**
   * Leaves cryptoInfos and encryptionInfo null, so encode omits their [0] and [1] elements.
   */
  public EvidenceRecord (
    EvidenceRecord_version version_,
    _SeqOfAlgorithmIdentifier digestAlgorithms_,
    ArchiveTimeStampSequence archiveTimeStampSequence_
  )
  {
    version = version_;
    digestAlgorithms = digestAlgorithms_;
    archiveTimeStampSequence = archiveTimeStampSequence_;
  }

  /**
   * Constructor which specifies all fields.
   */
  public EvidenceRecord (
    long version_,
    _SeqOfAlgorithmIdentifier digestAlgorithms_,
    CryptoInfos cryptoInfos_,
    EncryptionInfo encryptionInfo_,
    ArchiveTimeStampSequence archiveTimeStampSequence_
  )
  {
    // Wraps the raw number, so passing 1 gives a version equal to EvidenceRecord_version.v1.
    version = new EvidenceRecord_version (version_);

    digestAlgorithms = digestAlgorithms_;
    cryptoInfos = cryptoInfos_;
    encryptionInfo = encryptionInfo_;
    archiveTimeStampSequence = archiveTimeStampSequence_;
  }

  public EvidenceRecord (
    long version_,
    _SeqOfAlgorithmIdentifier digestAlgorithms_,
    ArchiveTimeStampSequence archiveTimeStampSequence_
  )
  {
    version = new EvidenceRecord_version (version_);

    digestAlgorithms = digestAlgorithms_;
    archiveTimeStampSequence = archiveTimeStampSequence_;
  }

  /**
   * Resets all fields to null.
   */
  public void init() {
    // decode calls this before reading, so an optional field set by an earlier decode does not
    // survive when that element is absent.
    version = null;
    digestAlgorithms = null;
    cryptoInfos = null;
    encryptionInfo = null;
    archiveTimeStampSequence = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer,
                     boolean explicit,
                     int implicitLen)
    throws Asn1Exception, IOException
  {
    int guard = CMSVersion.guard;
    int len;

    try {
      // With explicit true, the outer SEQUENCE tag is checked and its length used. With false, the
      // caller's implicitLen is taken as the content length because an outer tag was already
      // consumed.
      len = explicit
          ? matchTag (buffer, Asn1Tag.SEQUENCE)
          : implicitLen;
    }
    catch (Asn1Exception e) {
	throw e;
    }

    /* Initialize any fields NOT marked with DEFAULT to defaults */
    init();

    // Bounds the following matchElemTag calls and the final expired check to the len bytes of this
    // SEQUENCE.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, len);
    IntHolder lenHolder = new IntHolder();

    try {
      // Universal primitive INTEGER (tag 2). The version must come first, or decoding fails with a
      // missing-required error.
      if (context.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
        version = new EvidenceRecord_version();
        version.decode (buffer, true, lenHolder.value);
        if (guard != 0) {
          throw new Asn1MissingRequiredException (buffer, messages[2]);
        }
      }
      else {
        throw new Asn1MissingRequiredException (buffer, messages[2]); 
      }


      // Universal constructed SEQUENCE (form 0x20, tag 0x10). archiveTimeStampSequence has the
      // same tag, so only position tells the two apart.
      if (context.matchElemTag ((short)0, (short)0x20, 0x10, lenHolder, false)) {
        digestAlgorithms = new _SeqOfAlgorithmIdentifier();
        digestAlgorithms.decode (buffer, true, lenHolder.value);
        if (guard != 0) {
          throw new Asn1MissingRequiredException (buffer, messages[0]);
        }
      }
      else {
        throw new Asn1MissingRequiredException (buffer, messages[0]); 
      }


      // Context-specific constructed [0] is an explicit wrapper: the inner decode reads its own
      // tag, and endpos records the buffer count before it.
      if (context.matchElemTag ((short)0x80, (short)0x20, 0, lenHolder, true)) {
        int endpos = buffer.getByteCount();

        cryptoInfos = new CryptoInfos();
        cryptoInfos.decode (buffer, true, lenHolder.value);

        // The bytes consumed must equal the wrapper length. For example, [0] with length 12 must
        // be followed by an inner element of exactly 12 bytes. A length of -9999 marks indefinite
        // length and skips this check.
        if ((buffer.getByteCount() - endpos != lenHolder.value) && 
             (lenHolder.value != -9999)) {
          throw new Asn1InvalidLengthException ();
        }
      }


      if (context.matchElemTag ((short)0x80, (short)0x20, 1, lenHolder, true)) {
        int endpos = buffer.getByteCount();

        encryptionInfo = new EncryptionInfo();
        encryptionInfo.decode (buffer, true, lenHolder.value);

        if ((buffer.getByteCount() - endpos != lenHolder.value) && 
             (lenHolder.value != -9999)) {
          throw new Asn1InvalidLengthException ();
        }
      }


      // Tested last, after the optional elements, so a second SEQUENCE after digestAlgorithms is
      // taken as this field.
      if (context.matchElemTag ((short)0, (short)0x20, 0x10, lenHolder, false)) {
        archiveTimeStampSequence = new ArchiveTimeStampSequence();
        archiveTimeStampSequence.decode (buffer, true, lenHolder.value);
        if (guard != 0) {
          throw new Asn1MissingRequiredException (buffer, messages[1]);
        }
      }
      else {
        throw new Asn1MissingRequiredException (buffer, messages[1]); 
      }

      // Any remaining bytes that start with one of the known element tags mean an element is
      // repeated or out of order. Other tags are left unread without error.
      if (!context.expired()) {
        Asn1Tag nextTag = buffer.peekTag();
        if (nextTag.equals ((short)0, (short)0, 2) ||
           nextTag.equals ((short)0, (short)0x20, 0x10) ||
           nextTag.equals ((short)0x80, (short)0x20, 0) ||
           nextTag.equals ((short)0x80, (short)0x20, 1)) {
          throw new Asn1SeqOrderException();
        }
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int guard = CMSVersion.guard;
    int size = 0;

    // Fields are encoded last to first because the encode buffer is filled from its end, so the
    // finished bytes appear in declared order.
    if (archiveTimeStampSequence != null) {
      size += archiveTimeStampSequence.encode (buffer, true);
      if (guard != 0) {
        throw new Asn1MissingRequiredException (messages[11]);
      }
    } else {
      throw new Asn1MissingRequiredException (messages[11]); }


    if (encryptionInfo != null) {
      // lensize is the inner element's full encoding. For example, 20 inner bytes gain a [1] tag
      // and length header, giving 22 bytes added to size.
      int lensize = encryptionInfo.encode (buffer, true);
      size += lensize +
              buffer.encodeTagAndLength ((short)0x80, (short)0x20, 1, lensize);
    }


    if (cryptoInfos != null) {
      int lensize = cryptoInfos.encode (buffer, true);
      size += lensize +
              buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0, lensize);
    }


    if (digestAlgorithms != null) {
      size += digestAlgorithms.encode (buffer, true);
      if (guard != 0) {
        throw new Asn1MissingRequiredException (messages[10]);
      }
    } else {
      throw new Asn1MissingRequiredException (messages[10]); }


    if (version != null) {
      size += version.encode (buffer, true);
      if (guard != 0) {
        throw new Asn1MissingRequiredException (messages[9]);
      }
    } else {
      throw new Asn1MissingRequiredException (messages[9]); }

    if (explicit) {
      // With explicit false, no SEQUENCE header is written, so the caller can add its own tag
      // around size bytes of content.
      size +=  buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
    }

    return size;
  }

  @Override
  public void print(PrintStream out, String varName, int level)
  {
    try {
      indent (out, level);
      out.println (varName + messages[5]
          );

      // Only fields that are set are printed, one nesting level deeper than the header line.
      if (version != null) {
        version.print (out, messages[4], level + 1);
      }
        
      if (digestAlgorithms != null) {
        digestAlgorithms.print (out, messages[6], level + 1);
      }
        
      if (cryptoInfos != null) {
        cryptoInfos.print (out, messages[3], level + 1);
      }

      if (encryptionInfo != null) {
        encryptionInfo.print (out, messages[8], level + 1);
      }

      if (archiveTimeStampSequence != null) {
        archiveTimeStampSequence.print (out, messages[7], level + 1);
      }
        
      indent (out, level);
      out.println ("");
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
  }

  public EvidenceRecord_version version;

  public _SeqOfAlgorithmIdentifier digestAlgorithms;

  public CryptoInfos cryptoInfos;

  public EncryptionInfo encryptionInfo;

  public ArchiveTimeStampSequence archiveTimeStampSequence;
  
  private static final String[] messages;
static {
  // Every entry is passed through decodeMessage. decode, encode and print select entries by fixed
  // index, so the order of this array must be kept.
  String[] encoded = {
    "", "", "", "", "", "", "", "", "", "", "", ""
  };
  String[] decoded = new String[encoded.length];
  for (int i = 0; i < encoded.length; i++) {
    decoded[i] = decodeMessage(encoded[i]);
  }
  messages = decoded;
  setKey(KeyHolder.key);
}

  /**
   * Reverses the XOR masking applied to the stored message strings.
   */
  private static String decodeMessage(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles every five characters. For example, the character at index 7 uses case 7 %
      // 5 = 2, mask 5.
      switch (i % 5) {
        case 0:
          mask = 88;
          break;
        case 1:
          mask = 31;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 19;
          break;
        default:
          mask = 22;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning returns the shared pooled instance of each resulting string.
    return new String(chars).intern();
  }

}

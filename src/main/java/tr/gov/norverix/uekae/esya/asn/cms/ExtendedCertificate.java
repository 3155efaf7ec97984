/*
 * Reads and writes a BER SEQUENCE of three required elements: an ExtendedCertificateInfo, a
 * signature AlgorithmIdentifier and a BIT STRING signature. decode takes them in that order and
 * hands each one to that element type's own decode. encode writes them in reverse, because the
 * encode buffer grows toward its front. Both directions throw Asn1MissingRequiredException when an
 * element is missing. print walks the same fields for an indented text dump, and a string table
 * built once at class load supplies the labels and messages.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ExtendedCertificate extends Asn1Type {
   /**
    * Filled only by the static initializer. Entries 0 to 3 label print output and entries 4 to 9
    * are exception messages, with decode (7 to 9) and encode (4 to 6) using different entries for
    * the same element.
    */
   private static final String[] stringTable;
   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier signatureAlgorithm;
   public Asn1BitString signature;
   public ExtendedCertificateInfo extendedCertificateInfo;

   /**
    * All three elements start as null, so encode throws until each one has been assigned.
    */
   public ExtendedCertificate() {
      this.init();
   }

   /**
    * Stores the given references as they are, without calling init; a null argument is only caught
    * later, when encode throws for that element.
    */
   public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
      this.extendedCertificateInfo = extendedCertificateInfo_;
      this.signatureAlgorithm = signatureAlgorithm_;
      this.signature = signature_;
   }

   public void init() {
      this.extendedCertificateInfo = null;
      this.signatureAlgorithm = null;
      this.signature = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int flag = CMSVersion.controlFlag;

      int length;
      // With explicit set, the SEQUENCE tag is read here and its content length returned;
      // otherwise the caller has already consumed the tag and passes that length in.
      if (explicit) {
         length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         length = implicitLength;
      }

      // Clears any earlier values so a reused instance does not mix fields from a previous decode
      // with new ones.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // Tag class 0, form 32, number 16 is a universal constructed SEQUENCE; matchElemTag stores
      // the element's length in elemLength, which is passed on to that element's decode.
      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, stringTable[7]);
      }
      this.extendedCertificateInfo = new ExtendedCertificateInfo();
      this.extendedCertificateInfo.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, stringTable[7]);
      }

      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, stringTable[8]);
      }
      this.signatureAlgorithm = new AlgorithmIdentifier();
      this.signatureAlgorithm.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, stringTable[8]);
      }

      // Universal primitive tag 3 is the BIT STRING that holds the signature bits.
      if (!context.matchElemTag((short)0, (short)0, 3, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, stringTable[9]);
      }
      this.signature = new Asn1BitString();
      this.signature.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, stringTable[9]);
      }

      // If content is left in the SEQUENCE and it starts with a SEQUENCE or BIT STRING tag, an
      // element is repeated or out of order, so decoding fails; a trailing element with any other
      // tag does not raise this error.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         if (tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 3)) {
            throw new Asn1SeqOrderException();
         }
      }

      // A length of -9999 with an explicit tag is followed by an end-of-contents marker, which
      // must be consumed so the buffer is positioned after this structure.
      if (explicit && length == -9999) {
         this.matchTag(buffer, Asn1Tag.EOC);
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int flag = CMSVersion.controlFlag;
      int length = 0;

      // Because the buffer fills from the back, the signature is encoded first and the info last,
      // which leaves the info at the front, matching the order decode expects.
      if (this.signature == null) {
         throw new Asn1MissingRequiredException(stringTable[5]);
      }
      length += this.signature.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(stringTable[5]);
      }

      if (this.signatureAlgorithm == null) {
         throw new Asn1MissingRequiredException(stringTable[6]);
      }
      length += this.signatureAlgorithm.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(stringTable[6]);
      }

      if (this.extendedCertificateInfo == null) {
         throw new Asn1MissingRequiredException(stringTable[4]);
      }
      length += this.extendedCertificateInfo.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(stringTable[4]);
      }

      if (explicit) {
         // Example: info 120, algorithm 15 and signature 257 bytes give 392 content bytes; the tag
         // plus long-form length 30 82 01 88 adds 4, so 396 is returned.
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      try {
         this.indent(out, level);
         out.println(varName + stringTable[3]);
         if (this.extendedCertificateInfo != null) {
            this.extendedCertificateInfo.print(out, stringTable[1], level + 1);
         }

         if (this.signatureAlgorithm != null) {
            this.signatureAlgorithm.print(out, stringTable[2], level + 1);
         }

         if (this.signature != null) {
            this.signature.print(out, stringTable[0], level + 1);
         }

         this.indent(out, level);
         out.println("");
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
   }

   static {
      String[] table = new String[10];
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", ""};

      // each stored string is XOR-ed with a repeating five-value key
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
               mask = 21;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 37;
               break;
            case 3:
               mask = 20;
               break;
            default:
               mask = 42;
            }

            chars[pos] = (char)(chars[pos] ^ mask);
         }

         // Each transformed entry is interned, and the array is assigned to stringTable only after
         // every entry is built.
         table[index] = new String(chars).intern();
      }

      stringTable = table;
      setKey(KeyConstants.CipherKeys);
   }
}

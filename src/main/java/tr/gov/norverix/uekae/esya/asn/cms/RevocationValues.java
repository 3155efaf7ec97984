/*
 * Holds the three optional revocation fields of a SEQUENCE and converts them to and from BER
 * through the asn1j runtime. decode first resets every field with init. It then tries context tags
 * [0], [1] and [2] once each, in that order, each wrapping its nested value explicitly, and
 * rejects a leftover tag from that set. encode writes the same fields in reverse, because the
 * buffer fills from its end, so the output comes out in tag order. A null field is simply absent
 * from the encoding.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RevocationValues extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Null means the [0] element is absent; decode leaves it null when the tag is missing, and
    * encode skips it.
    */
   public _SeqOfCertificateList crlVals;
   public _SeqOfBasicOCSPResponse ocspVals;
   public OtherRevVals otherRevVals;
   /**
    * Indexed by print: entry 2 follows the variable name, and entries 3, 1 and 0 name crlVals,
    * ocspVals and otherRevVals.
    */
   private static final String[] labels;

   static {
      // print labels are stored masked with a repeating five-value XOR key
      String[] masked = {"", "", "", ""};
      int[] mask = {93, 76, 108, 32, 58};
      String[] decoded = new String[masked.length];
      for(int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         for(int position = 0; position < chars.length; position++) {
            // Each char is XORed with mask[position % 5], so position 7 uses mask[2] and position
            // 5 wraps back to mask[0].
            chars[position] = (char)(chars[position] ^ mask[position % 5]);
         }
         decoded[index] = (new String(chars)).intern();
      }
      labels = decoded;
      setKey(KeyHolder.key);
   }

   public RevocationValues() {
      // Starts with all three fields null, the same state decode starts from.
      this.init();
   }

   public RevocationValues(_SeqOfCertificateList crlVals_, _SeqOfBasicOCSPResponse ocspVals_, OtherRevVals otherRevVals_) {
      this.crlVals = crlVals_;
      this.ocspVals = ocspVals_;
      this.otherRevVals = otherRevVals_;
   }

   public void init() {
      this.crlVals = null;
      this.ocspVals = null;
      this.otherRevVals = null;
   }

   /**
    * When explicit is true, the outer SEQUENCE tag is read here and its length replaces
    * implicitLength; otherwise the caller has already read the tag and passes the content length.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      try {
         if(explicit) {
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // Clearing first keeps a field that is absent from the input null, even if this object held
      // a value from an earlier decode.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();
      // Matches context-specific constructed tag [0] (class 128, form 32) and leaves the wrapper's
      // length in holder; the nested decode is then explicit and reads its own inner tag.
      if(context.matchElemTag((short)128, (short)32, 0, holder, true)) {
         int startCount = buffer.getByteCount();
         this.crlVals = new _SeqOfCertificateList();
         this.crlVals.decode(buffer, true, holder.value);
         int consumed = buffer.getByteCount() - startCount;

         try {
            // The nested decode must consume exactly the wrapper's length: a wrapper of 40 bytes
            // whose list decodes in 38 throws Asn1InvalidLengthException. The check is skipped
            // when the length is -9999.
            if(consumed != holder.value && holder.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      if(context.matchElemTag((short)128, (short)32, 1, holder, true)) {
         int startCount = buffer.getByteCount();
         this.ocspVals = new _SeqOfBasicOCSPResponse();
         this.ocspVals.decode(buffer, true, holder.value);
         int consumed = buffer.getByteCount() - startCount;

         try {
            if(consumed != holder.value && holder.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      if(context.matchElemTag((short)128, (short)32, 2, holder, true)) {
         int startCount = buffer.getByteCount();
         this.otherRevVals = new OtherRevVals();
         this.otherRevVals.decode(buffer, true, holder.value);
         int consumed = buffer.getByteCount() - startCount;

         try {
            if(consumed != holder.value && holder.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // Each of the three tags was tried once in order, so a [0], [1] or [2] left over means an
      // element arrived out of order or twice; any other tag is left unread.
      if(!context.expired()) {
         Asn1Tag tag = buffer.peekTag();

         try {
            if(tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

   }

   /**
    * Each field's content is written before its tag and length, so fields go in as [2], [1], [0]
    * to come out as [0], [1], [2]. Returns the byte count, which includes the outer SEQUENCE
    * header only when explicit is true.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int total = 0;
      int length;
      if(this.otherRevVals != null) {
         length = this.otherRevVals.encode(buffer, true);
         total += length;
         // The wrapper's length is the nested value's full encoding, including the inner tag that
         // encode added because it was called with explicit true.
         total += buffer.encodeTagAndLength((short)128, (short)32, 2, length);
      }

      if(this.ocspVals != null) {
         length = this.ocspVals.encode(buffer, true);
         total += length;
         total += buffer.encodeTagAndLength((short)128, (short)32, 1, length);
      }

      if(this.crlVals != null) {
         length = this.crlVals.encode(buffer, true);
         total += length;
         total += buffer.encodeTagAndLength((short)128, (short)32, 0, length);
      }

      if(explicit) {
         total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
      }

      return total;
   }

   /**
    * Prints the name line at level, each non-null field one level deeper with its label, then an
    * empty closing line at the original indent.
    */
   public void print(PrintStream out, String varName, int level) {
      try {
         indent(out, level);
         out.println(varName + labels[2]);
         if(this.crlVals != null) {
            this.crlVals.print(out, labels[3], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if(this.ocspVals != null) {
            this.ocspVals.print(out, labels[1], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if(this.otherRevVals != null) {
            this.otherRevVals.print(out, labels[0], level + 1);
         }

         indent(out, level);
         out.println("");
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }
   }
}

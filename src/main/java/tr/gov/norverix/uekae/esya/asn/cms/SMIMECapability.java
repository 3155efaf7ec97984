/*
 * Models a SEQUENCE of a required object identifier followed by an optional open-type value, and
 * converts it to and from BER through the asn1j runtime. decode clears both fields and requires a
 * universal OBJECT IDENTIFIER first. It then takes any remaining element as the open type. encode
 * writes the two in reverse because the buffer fills from its end. Both directions throw
 * Asn1MissingRequiredException when the identifier is missing or CMSVersion.checkFlag is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SMIMECapability extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Required: encode throws when it is null.
    */
   public Asn1ObjectIdentifier capabilityID;
   /**
    * Optional: null means no element follows the identifier, and encode omits it.
    */
   public Asn1OpenType parameters;
   /**
    * print uses entry 0 after the variable name, and entries 2 and 1 for capabilityID and
    * parameters. Entries 3 and 4 are the exception messages for encode and decode.
    */
   private static final String[] labels;

   static {
      // print labels and messages are stored masked with a repeating five-value XOR key
      String[] masked = {"", "", "", "", ""};
      int[] mask = {85, 74, 63, 9, 30};
      String[] decoded = new String[masked.length];
      for(int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         for(int position = 0; position < chars.length; position++) {
            // Same scheme as the other labels: position 5 wraps back to mask[0].
            chars[position] = (char)(chars[position] ^ mask[position % 5]);
         }
         decoded[index] = (new String(chars)).intern();
      }
      labels = decoded;
      setKey(KeySource.key);
   }

   public SMIMECapability() {
      this.init();
   }

   public SMIMECapability(Asn1ObjectIdentifier capabilityID_, Asn1OpenType parameters_) {
      this.capabilityID = capabilityID_;
      this.parameters = parameters_;
   }

   /**
    * Single-argument constructors leave parameters null, so encode emits only the identifier.
    */
   public SMIMECapability(Asn1ObjectIdentifier capabilityID_) {
      this.capabilityID = capabilityID_;
   }

   /**
    * The identifier is built from its arc values.
    */
   public SMIMECapability(int[] capabilityID_, Asn1OpenType parameters_) {
      this.capabilityID = new Asn1ObjectIdentifier(capabilityID_);
      this.parameters = parameters_;
   }

   public SMIMECapability(int[] capabilityID_) {
      this.capabilityID = new Asn1ObjectIdentifier(capabilityID_);
   }

   public void init() {
      this.capabilityID = null;
      this.parameters = null;
   }

   /**
    * With explicit true, the SEQUENCE tag is read here and its length bounds the context below;
    * otherwise implicitLength is the content length given by the caller.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      try {
         if(explicit) {
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();

      try {
         // Looks for universal primitive tag 6 (OBJECT IDENTIFIER). Passing false leaves the tag
         // in place, and the decode below reads it itself because it is called with explicit true.
         if(!context.matchElemTag((short)0, (short)0, 6, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, labels[4]);
         }

         this.capabilityID = new Asn1ObjectIdentifier();
         this.capabilityID.decode(buffer, true, holder.value);
         // A non-zero CMSVersion.checkFlag fails exactly like a missing identifier, with the same
         // message.
         if(CMSVersion.checkFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, labels[4]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         if(!context.expired()) {
            // Whatever element remains, under any tag, becomes the open-type value. The open type
            // reads that element's own tag and length because explicit is true.
            this.parameters = new Asn1OpenType();
            this.parameters.decode(buffer, true, 0);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      if(!context.expired()) {
         Asn1Tag tag = buffer.peekTag();

         try {
            // A further OBJECT IDENTIFIER after the open type means the elements are out of order;
            // other trailing tags are left unread.
            if(tag.equals((short)0, (short)0, 6)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      try {
         // When the outer length is -9999, the content ends with an end-of-contents marker. It is
         // consumed here so the buffer position lands after this SEQUENCE.
         if(explicit && implicitLength == -9999) {
            this.matchTag(buffer, Asn1Tag.EOC);
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   /**
    * parameters is written first so that it ends up after the identifier once the buffer is read
    * front to back. The outer header is added only when explicit is true.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int total = 0;
      Asn1Exception error;
      if(this.parameters != null) {
         total += this.parameters.encode(buffer, true);
      }

      try {
         if(this.capabilityID == null) {
            // This check runs after any parameters bytes have been written, and uses labels[3] as
            // its message.
            throw new Asn1MissingRequiredException(labels[3]);
         }

         total += this.capabilityID.encode(buffer, true);
         if(CMSVersion.checkFlag != 0) {
            throw new Asn1MissingRequiredException(labels[3]);
         }
      } catch (Asn1Exception e) {
         error = e;
         throw error;
      }

      try {
         if(explicit) {
            total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
         }

         return total;
      } catch (Asn1Exception e) {
         error = e;
         throw error;
      }
   }

   /**
    * Prints the name line, then the identifier and parameters one level deeper when present, then
    * an empty line at the original indent.
    */
   public void print(PrintStream out, String varName, int level) {
      try {
         indent(out, level);
         out.println(varName + labels[0]);
         if(this.capabilityID != null) {
            this.capabilityID.print(out, labels[2], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if(this.parameters != null) {
            this.parameters.print(out, labels[1], level + 1);
         }

         indent(out, level);
         out.println("");
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
   }
}

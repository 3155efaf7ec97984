/*
 * Holds one of five ASN.1 directory string alternatives (UTF8, Printable, Teletex, Universal or
 * BMP) and reads and writes it in BER form. The choice ID, numbered 1 to 5, is set by a
 * constructor, a typed setter or decode. Decode and encode then dispatch on it. Decode selects the
 * alternative from the universal tag it reads, and encode selects it from the stored choice ID.
 * Both reject a string shorter than one character with a constraint violation. Display and error
 * names come from a string table that the static initializer builds once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class DirectoryString extends Asn1Choice {
   private static final long serialVersionUID = 55L;
   public static final byte _UTF8STRING = 1;
   public static final byte _PRINTABLESTRING = 2;
   public static final byte _TELETEXSTRING = 3;
   public static final byte _UNIVERSALSTRING = 4;
   public static final byte _BMPSTRING = 5;
   /**
    * These aliases equal the underscore constants one for one, so either set can be passed as the
    * choice ID.
    */
   public static final byte utf8String_CID = _UTF8STRING;
   public static final byte printableString_CID = _PRINTABLESTRING;
   public static final byte teletexString_CID = _TELETEXSTRING;
   public static final byte universalString_CID = _UNIVERSALSTRING;
   public static final byte bmpString_CID = _BMPSTRING;
   private static final String[] choiceNames;

   public DirectoryString() {
   }

   /**
    * The ID is not checked against the element's type here. A mismatch such as ID 1 with a BMP
    * string only fails later, when encode casts the element.
    */
   public DirectoryString(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   @Override
   public String getElemName() {
      // Choice IDs map to table slots out of order, for example ID 1 reads slot 4 and ID 5 reads
      // slot 3. Slot 1 serves an unset choice (ID 0) and any unknown ID.
      switch (this.choiceID) {
         case 1:
            return choiceNames[4];
         case 2:
            return choiceNames[0];
         case 3:
            return choiceNames[2];
         case 4:
            return choiceNames[5];
         case 5:
            return choiceNames[3];
         default:
            return choiceNames[1];
      }
   }

   public void set_utf8String(Asn1UTF8String value) {
      this.setElement(1, value);
   }

   public void set_printableString(Asn1PrintableString value) {
      this.setElement(2, value);
   }

   public void set_teletexString(Asn1T61String value) {
      this.setElement(3, value);
   }

   public void set_universalString(Asn1UniversalString value) {
      this.setElement(4, value);
   }

   public void set_bmpString(Asn1BMPString value) {
      this.setElement(5, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
      // When this flag is false, each matching branch leaves the labelled block once its element
      // is set. When it is true, control goes on to the later tag tests and can reach the final
      // throw.
      boolean _iTestAsn1 = AlgorithmIdentifier.decodeFallThrough;
      Asn1Tag tag = new Asn1Tag();
      // Marking before reading the header lets each branch rewind, so the element decoder, called
      // with explicit true, reads the tag and length again itself.
      buf.mark(8);
      int len = buf.decodeTagAndLength(tag);
      // The byte count taken just after the header is the base for the length check after the
      // block.
      int start = buf.getByteCount();
      decoded:
      {
         // Tag class 0 with form 0 is a universal primitive tag; number 12 is UTF8String. Numbers
         // 19, 20, 28 and 30 below are Printable, Teletex, Universal and BMP strings.
         if (tag.equals((short)0, (short)0, 12)) {
            buf.reset();
            Asn1UTF8String utf8String = new Asn1UTF8String();
            utf8String.decode(buf, true, len);
            // An empty string breaks the minimum size of one, so it throws before any element is
            // stored and the previous choice stays unchanged.
            if (utf8String.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[13], utf8String.getLength());
            }
            this.setElement(1, utf8String);
            if (!_iTestAsn1) {
               break decoded;
            }
         }
         if (tag.equals((short)0, (short)0, 19)) {
            buf.reset();
            Asn1PrintableString printableString = new Asn1PrintableString();
            printableString.decode(buf, true, len);
            if (printableString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[14], printableString.getLength());
            }
            this.setElement(2, printableString);
            if (!_iTestAsn1) {
               break decoded;
            }
         }
         if (tag.equals((short)0, (short)0, 20)) {
            buf.reset();
            Asn1T61String teletexString = new Asn1T61String();
            teletexString.decode(buf, true, len);
            if (teletexString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[15], teletexString.getLength());
            }
            this.setElement(3, teletexString);
            if (!_iTestAsn1) {
               break decoded;
            }
         }
         if (tag.equals((short)0, (short)0, 28)) {
            buf.reset();
            Asn1UniversalString universalString = new Asn1UniversalString();
            universalString.decode(buf, true, len);
            if (universalString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[12], universalString.getLength());
            }
            this.setElement(4, universalString);
            if (!_iTestAsn1) {
               break decoded;
            }
         }
         if (tag.equals((short)0, (short)0, 30)) {
            buf.reset();
            Asn1BMPString bmpString = new Asn1BMPString();
            bmpString.decode(buf, true, len);
            if (bmpString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[16], bmpString.getLength());
            }
            this.setElement(5, bmpString);
            if (!_iTestAsn1) {
               break decoded;
            }
         }
         // This is reached for any tag other than the five, for example an INTEGER tag (number 2).
         throw new Asn1InvalidChoiceOptionException(buf, tag);
      }

      // -9999 marks an indefinite length, which is not checked
      int consumed = buf.getByteCount() - start;
      if (len != -9999 && len != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
      // The same flag as in decode decides whether a case returns its length or runs on into the
      // next case.
      boolean _iTestAsn1 = AlgorithmIdentifier.decodeFallThrough;
      int len = 0;
      // Choice ID 0 (nothing set) or any ID above 5 goes straight to the default and throws.
      switch (this.choiceID) {
         case 1: {
            // The cast assumes the element type matches the choice ID. This holds when the typed
            // setters or decode stored it.
            Asn1UTF8String utf8String = (Asn1UTF8String)this.getElement();
            if (utf8String.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[11], utf8String.getLength());
            }
            // The element writes its own tag and length, and the returned count covers all of
            // them. For example, a three-character PrintableString adds 5 bytes: one tag byte, one
            // length byte and three content bytes.
            len += utf8String.encode(buf, true);
            if (!_iTestAsn1) {
               return len;
            }
         }
         case 2: {
            Asn1PrintableString printableString = (Asn1PrintableString)this.getElement();
            if (printableString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[9], printableString.getLength());
            }
            len += printableString.encode(buf, true);
            if (!_iTestAsn1) {
               return len;
            }
         }
         case 3: {
            Asn1T61String teletexString = (Asn1T61String)this.getElement();
            if (teletexString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[8], teletexString.getLength());
            }
            len += teletexString.encode(buf, true);
            if (!_iTestAsn1) {
               return len;
            }
         }
         case 4: {
            Asn1UniversalString universalString = (Asn1UniversalString)this.getElement();
            if (universalString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[10], universalString.getLength());
            }
            len += universalString.encode(buf, true);
            if (!_iTestAsn1) {
               return len;
            }
         }
         case 5: {
            Asn1BMPString bmpString = (Asn1BMPString)this.getElement();
            if (bmpString.getLength() < 1) {
               throw new Asn1ConsVioException(choiceNames[7], bmpString.getLength());
            }
            len += bmpString.encode(buf, true);
            if (!_iTestAsn1) {
               return len;
            }
         }
         default:
            throw new Asn1InvalidChoiceOptionException();
      }
   }

   @Override
   public void print(PrintStream ps, String varName, int indent) {
      // The choice is printed as a header line (the variable name plus a table suffix). The
      // element is then printed one indent level deeper under its alternative name, and a closing
      // blank line follows at the original indent.
      this.indent(ps, indent);
      ps.println(varName + choiceNames[6]);
      // With no element set, only the header and closing lines are printed.
      if (this.element != null) {
         this.element.print(ps, this.getElemName(), indent + 1);
      }

      this.indent(ps, indent);
      ps.println("");
   }

   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      // Seventeen slots match the seventeen encoded entries. Indexes 0 to 6 give display names,
      // and 7 to 16 give constraint messages for encode and decode.
      String[] strings = new String[17];

      // each string is stored XOR-masked with a repeating five-value key
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            // The mask cycles with the position. For example, position 7 gives 7 % 5 = 2 and so
            // uses 121, and position 5 starts again with 52.
            switch (position % 5) {
               case 0:
                  mask = 52;
                  break;
               case 1:
                  mask = 38;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 15;
                  break;
               default:
                  mask = 86;
            }
            chars[position] = (char)(chars[position] ^ mask);
         }
         // Interning shares one instance for equal strings, so repeated lookups return the same
         // object.
         strings[index] = (new String(chars)).intern();
      }

      // The table is assigned only after every entry is unmasked, so code that reads choiceNames
      // always sees the finished values.
      choiceNames = strings;
      setKey(CommonNameKeys.CipherKeys);
   }
}

/*
 * Reads and writes the info element that ExtendedCertificate handles first: a BER SEQUENCE of a
 * CMSVersion INTEGER, a Certificate SEQUENCE and an UnauthAttributes SET, all required. decode
 * matches the three tags in that order and delegates to each element's decode. encode emits them
 * in reverse order into a buffer that grows toward its front, then prepends the SEQUENCE header
 * when explicit is set. Missing elements raise Asn1MissingRequiredException in both directions.
 * print and a class-load string table work as they do in ExtendedCertificate.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateInfo extends Asn1Type {
   /**
    * Entries 3 to 6 label print output; encode reports missing elements with entries 0 to 2 and
    * decode with entries 7 to 9.
    */
   private static final String[] stringTable;
   private static final long serialVersionUID = 55L;
   public CMSVersion version;
   public Certificate certificate;
   public UnauthAttributes attributes;

   /**
    * All three elements start as null, so encode throws until version, certificate and attributes
    * are set.
    */
   public ExtendedCertificateInfo() {
      this.init();
   }

   public ExtendedCertificateInfo(CMSVersion version_, Certificate certificate_, UnauthAttributes attributes_) {
      this.version = version_;
      this.certificate = certificate_;
      this.attributes = attributes_;
   }

   /**
    * Wraps a plain number in a new CMSVersion, so callers need not construct one; certificate and
    * attributes are stored as given, even when null.
    */
   public ExtendedCertificateInfo(long version_, Certificate certificate_, UnauthAttributes attributes_) {
      this.version = new CMSVersion(version_);
      this.certificate = certificate_;
      this.attributes = attributes_;
   }

   public void init() {
      this.version = null;
      this.certificate = null;
      this.attributes = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int flag = CMSVersion.controlFlag;

      int length;
      if (explicit) {
         length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         length = implicitLength;
      }

      // Resets the fields before reading, so values from an earlier decode on the same instance do
      // not survive.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // Universal primitive tag 2 is an INTEGER, which must come first and is read as the version.
      if (!context.matchElemTag((short)0, (short)0, 2, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, stringTable[8]);
      }
      this.version = new CMSVersion();
      this.version.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, stringTable[8]);
      }

      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, stringTable[7]);
      }
      this.certificate = new Certificate();
      this.certificate.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, stringTable[7]);
      }

      // Tag 17 in constructed form is a SET; it holds the attributes and must be the third
      // element.
      if (!context.matchElemTag((short)0, (short)32, 17, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, stringTable[9]);
      }
      this.attributes = new UnauthAttributes();
      this.attributes.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, stringTable[9]);
      }

      // Leftover content starting with any of the three element tags means a repeated or misplaced
      // element, so decoding fails; other trailing tags are not checked here.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)32, 17)) {
            throw new Asn1SeqOrderException();
         }
      }

      // As in ExtendedCertificate, the -9999 length case needs its end-of-contents marker read
      // before returning.
      if (explicit && length == -9999) {
         this.matchTag(buffer, Asn1Tag.EOC);
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int flag = CMSVersion.controlFlag;
      int length = 0;

      // Attributes are encoded first and version last, so that once the buffer is read from the
      // front the order is version, certificate, attributes, as decode requires.
      if (this.attributes == null) {
         throw new Asn1MissingRequiredException(stringTable[0]);
      }
      length += this.attributes.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(stringTable[0]);
      }

      if (this.certificate == null) {
         throw new Asn1MissingRequiredException(stringTable[2]);
      }
      length += this.certificate.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(stringTable[2]);
      }

      if (this.version == null) {
         throw new Asn1MissingRequiredException(stringTable[1]);
      }
      length += this.version.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(stringTable[1]);
      }

      if (explicit) {
         // Example: version 02 01 01 (3 bytes), a certificate of 1000 bytes and attributes of 50
         // bytes give 1053 content bytes; the header 30 82 04 1D adds 4, so 1057 is returned.
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      try {
         this.indent(out, level);
         // Writes the name line, then each element that is present one level deeper, so a partly
         // filled object can still be dumped without throwing.
         out.println(varName + stringTable[5]);
         if (this.version != null) {
            this.version.print(out, stringTable[4], level + 1);
         }

         if (this.certificate != null) {
            this.certificate.print(out, stringTable[3], level + 1);
         }

         if (this.attributes != null) {
            this.attributes.print(out, stringTable[6], level + 1);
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
               mask = 77;
               break;
            case 1:
               mask = 118;
               break;
            case 2:
               mask = 101;
               break;
            case 3:
               mask = 11;
               break;
            default:
               mask = 63;
            }

            chars[pos] = (char)(chars[pos] ^ mask);
         }

         // Interned strings are stored by index, and the finished array becomes stringTable only
         // after the loop completes.
         table[index] = new String(chars).intern();
      }

      stringTable = table;
      setKey(KeyConstants.CipherKeys);
   }
}

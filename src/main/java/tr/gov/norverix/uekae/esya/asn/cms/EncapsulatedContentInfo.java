/*
 * Encodes and decodes, in BER, a SEQUENCE that holds a required OBJECT IDENTIFIER content type and
 * optional content. The content is an OCTET STRING wrapped in an explicit context-specific [0]
 * tag. decode reads the type and then the tagged content, checking that the inner value fills the
 * [0] length exactly. encode writes the content and its [0] wrapper first, then the type, then the
 * SEQUENCE header, since the buffer fills from back to front. Labels for print and for errors come
 * from fieldNames, which are built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncapsulatedContentInfo  extends Asn1Type {

	private static final long serialVersionUID = 55L;

public EncapsulatedContentInfo () {
      init ();
   }

   public EncapsulatedContentInfo (
      Asn1ObjectIdentifier eContentType_, 
      Asn1OctetString eContent_) {

      eContentType = eContentType_;
      eContent = eContent_;

   }

   public EncapsulatedContentInfo (
      Asn1ObjectIdentifier eContentType_) {

      eContentType = eContentType_;

   }

   /**
    * The int array holds the identifier arcs that Asn1ObjectIdentifier is built from.
    */
   public EncapsulatedContentInfo (
      int[] eContentType_ , 
      byte[] eContent_) {

      eContentType = new Asn1ObjectIdentifier (eContentType_);
      eContent = new Asn1OctetString (eContent_);

   }

   public EncapsulatedContentInfo (
      int[] eContentType_) {

      eContentType = new Asn1ObjectIdentifier (eContentType_);

   }

   public void init() {
      // Init each field
      eContentType = null;
      eContent = null;
   }

   public  Asn1ObjectIdentifier eContentType;
   public  Asn1OctetString eContent;

   // Decode the component for the class type
   @Override
   public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int _tlen) 
      throws Asn1Exception, IOException {

      int total_len;

      try {
      if (explicit) // Decode the tag and length
         total_len =  matchTag(_bb,  Asn1Tag.SEQUENCE);
      else total_len = _tlen;
      } catch (Asn1Exception ex) {
         throw ex;
      }
      // Resetting after the header is read leaves eContent null when the optional [0] part is
      // absent from this input.
      init ();

      Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_bb, total_len);

      // Decode each component, if present
      IntHolder lenH = new IntHolder();

      try {
      // Universal tag 6 is OBJECT IDENTIFIER. It is required, so it throws if missing or if
      // CMSVersion.controlFlag is non-zero.
      if (_c.matchElemTag ((short)0, (short)0, 6, lenH, false)) {
         eContentType= new Asn1ObjectIdentifier ();
         eContentType.decode (_bb, true, lenH.value);
         // a non-zero CMSVersion flag treats the field as missing
         if (CMSVersion.controlFlag != 0)
            throw new Asn1MissingRequiredException(_bb, fieldNames[3]);
      } else {
         throw new Asn1MissingRequiredException(_bb, fieldNames[3]);
      }
      } catch (Asn1Exception ex) {
         throw ex;
      }

      try {
      // Tag class 128 and constructed flag 32 form [0]. The OCTET STRING inside is decoded with
      // its own tag, and the byte count taken before decoding measures how much it used.
      if (_c.matchElemTag ((short)128, (short)32, 0, lenH, true)) {
         int _numActual = _bb.getByteCount();
         eContent= new Asn1OctetString ();
         eContent.decode (_bb, true, lenH.value);

         // For a definite length the inner value must use exactly the [0] length. For example, [0]
         // of length 7 around a 5-byte OCTET STRING (7 bytes) passes, while a [0] length of 8
         // throws.
         if (_bb.getByteCount() - _numActual != lenH.value &&
             lenH.value != -9999)
            throw new Asn1InvalidLengthException();

         // An indefinite [0] wrapper ends with its own end-of-contents octets, which are consumed
         // here before the outer check runs.
         if(lenH.value == -9999) {
            matchTag(_bb,  Asn1Tag.EOC);
         }
      }
      } catch (Asn1Exception ex) {
         throw ex;
      }

      // Leftover bytes that start with a component tag mean a repeated or misplaced part, so a
      // sequence-order error is raised.
      if (!_c.expired()) {
         Asn1Tag tmpTag = _bb.peekTag ();
         try {
         if (tmpTag.equals((short)0, (short)0, 6) ||
             tmpTag.equals((short)128, (short)32, 0)) {

            throw new Asn1SeqOrderException ();
         }
         } catch (Asn1Exception ex) {
            throw ex;
         }
      }

      try {
      if(explicit && total_len == -9999) {   // consume the EOC octets
         matchTag(_bb,  Asn1Tag.EOC);
      }
      } catch (Asn1Exception ex) {
               throw ex;
      }

   }

   // Encode into a BER buffer
   @Override
   public int encode (Asn1BerEncodeBuffer _bb, boolean explicit)
      throws Asn1Exception {

      int encode_len = 0;
      if (eContent != null) {
         encode_len += eContent.encode(_bb, true);
         // At this point encode_len counts only the content, so the [0] length covers it exactly.
         // For example, 5 content bytes give a 7-byte OCTET STRING plus a 2-byte wrapper, so 9
         // bytes.
         encode_len += _bb.encodeTagAndLength((short)128, (short)32, 0, encode_len);

      } else {}

      // The type is required. A null value or a non-zero CMSVersion.controlFlag throws, naming
      // fieldNames[4].
      if (eContentType != null) {
         encode_len += eContentType.encode(_bb, true);
         // a non-zero CMSVersion flag treats the field as missing
         if (CMSVersion.controlFlag != 0)
            throw new Asn1MissingRequiredException(fieldNames[4]);
      } else {
         throw new Asn1MissingRequiredException(fieldNames[4]);
      }


      // Explicit mode adds the SEQUENCE header over everything written so far.
      if (explicit) 
         return encode_len + _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, encode_len);

      return encode_len;
   }

   // Print the contents
   @Override
   public void print (PrintStream _out, String _varName, int _level) {
     
      try {
         indent (_out, _level);
         // The header line is printed, then the type and content at the next level. An absent
         // eContent prints nothing.
         _out.println(_varName + fieldNames[0]);
         if (eContentType != null)
            eContentType.print(_out, fieldNames[2], _level + 1);
         else {
         }
      } catch (Asn1MissingRequiredException ex) {throw ex;}

      try {
      if (eContent != null)
         eContent.print(_out, fieldNames[1], _level + 1);
      else {
      }
      } catch (Asn1MissingRequiredException ex) {throw ex;}

      indent(_out, _level); _out.println("");
   }


// Strings are stored XOR-masked with a repeating five-value key
private static String unmask(String s) {
  char[] cs = s.toCharArray();
  for (int i = 0; i < cs.length; i++) {
    int k;
    switch (i % 5) {
      case 0: k = 33; break;
      case 1: k = 44; break;
      case 2: k = 120; break;
      case 3: k = 19; break;
      default: k = 121; break;
    }
    cs[i] = (char) (cs[i] ^ k);
  }
  return new String(cs).intern();
}

private static final java.lang.String[] fieldNames;
static {
  String f[] = new String[5];

f[0] = unmask("");
f[2] = unmask("");
f[3] = unmask("");
f[1] = unmask("");
f[4] = unmask("");

  fieldNames = f;
  // setKey runs once, after fieldNames is set, with the key held in KeyHolder.
  setKey(KeyHolder.key);
}

}

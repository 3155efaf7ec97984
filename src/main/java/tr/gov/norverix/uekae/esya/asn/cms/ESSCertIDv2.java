/*
 * Encodes and decodes, in BER, a SEQUENCE that holds an optional hash algorithm identifier, a
 * required OCTET STRING hash and an optional IssuerSerial. decode reads the parts in that order
 * from a shared decode buffer, and encode writes them in reverse before adding the SEQUENCE
 * header, so the encode buffer fills from back to front. print writes the same parts as an
 * indented tree. The labels that print and the missing-field errors use come from fieldNames,
 * which the static block builds with unmask when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class ESSCertIDv2  extends Asn1Type {

	private static final long serialVersionUID = 55L;

public ESSCertIDv2 () {
      init ();
   }

   /**
    * These constructors store their arguments as given without calling init, so a null
    * hashAlgorithm or issuerSerial is just skipped on encode, while a null certHash makes encode
    * throw.
    */
   public ESSCertIDv2 (
      tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm_, 
      Asn1OctetString certHash_, 
      tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial issuerSerial_) {

      hashAlgorithm = hashAlgorithm_;
      certHash = certHash_;
      issuerSerial = issuerSerial_;

   }

   public ESSCertIDv2 (
      Asn1OctetString certHash_) {

      certHash = certHash_;

   }

   public ESSCertIDv2 (
      tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm_,
      byte[] certHash_ , 
      tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial issuerSerial_) {

      hashAlgorithm = hashAlgorithm_;
      certHash = new Asn1OctetString (certHash_);
      issuerSerial = issuerSerial_;

   }

   /**
    * The raw bytes are wrapped in a new Asn1OctetString, the same as the three-argument byte[]
    * form.
    */
   public ESSCertIDv2 (
      byte[] certHash_) {

      certHash = new Asn1OctetString (certHash_);

   }

   public void init() {
      // Init each field
      hashAlgorithm = null;
      certHash = null;
      issuerSerial = null;
   }

   public  tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm;
   public  Asn1OctetString certHash;
   public  tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial issuerSerial;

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
      // Clearing the fields after the header is read means an optional part missing from this
      // input reads as null, even if the instance was decoded before.
      init ();

      Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_bb, total_len);

      // Decode each component, if present
      IntHolder lenH = new IntHolder();

      try {
      // Class 0, constructed flag 32 and number 16 make the universal SEQUENCE tag. issuerSerial
      // uses the same tag, so a lone SEQUENCE before the hash is always taken as hashAlgorithm,
      // and on no match the field stays null.
      if (_c.matchElemTag ((short)0, (short)32, 16, lenH, false)) {
         hashAlgorithm= new AlgorithmIdentifier ();
         hashAlgorithm.decode (_bb, true, lenH.value);
      }
      } catch (Asn1Exception ex) {
         throw ex;
      }

      try {
      // Number 4 is the universal OCTET STRING. The field is required, so a missing tag throws,
      // and so does a non-zero CMSVersion.controlFlag even after a successful decode.
      if (_c.matchElemTag ((short)0, (short)0, 4, lenH, false)) {
         certHash= new Asn1OctetString ();
         certHash.decode (_bb, true, lenH.value);
         // a non-zero CMSVersion flag treats the field as missing
         if (CMSVersion.controlFlag != 0)
            throw new Asn1MissingRequiredException(_bb, fieldNames[0]);
      } else {
         throw new Asn1MissingRequiredException(_bb, fieldNames[0]);
      }
      } catch (Asn1Exception ex) {
         throw ex;
      }

      try {
      if (_c.matchElemTag ((short)0, (short)32, 16, lenH, false)) {
         issuerSerial= new IssuerSerial ();
         issuerSerial.decode (_bb, true, lenH.value);
      }
      } catch (Asn1Exception ex) {
         throw ex;
      }

      // If bytes remain in the SEQUENCE and the next tag is one of the component tags, a part is
      // repeated or out of order, for example a second OCTET STRING after issuerSerial, so a
      // sequence-order error is raised. Any other tag is left unread.
      if (!_c.expired()) {
         Asn1Tag tmpTag = _bb.peekTag ();
         try {
         if (tmpTag.equals((short)0, (short)32, 16) ||
             tmpTag.equals((short)0, (short)0, 4)) {

            throw new Asn1SeqOrderException ();
         }
         } catch (Asn1Exception ex) {
            throw ex;
         }
      }

      try {
      // A total length of -9999 marks the indefinite-length form, whose end-of-contents octets
      // must be consumed to leave the buffer after this SEQUENCE.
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

      // Each encode call returns the bytes it added. For example, with only a 20-byte hash the
      // OCTET STRING adds 22, and explicit mode adds a 2-byte SEQUENCE header, so 24 is returned.
      int encode_len = 0;
      if (issuerSerial != null)
         encode_len += issuerSerial.encode(_bb, true);
      else {}

      // The required check matches decode: a null hash or a non-zero CMSVersion.controlFlag
      // throws, here naming fieldNames[5].
      if (certHash != null) {
         encode_len += certHash.encode(_bb, true);
         // a non-zero CMSVersion flag treats the field as missing
         if (CMSVersion.controlFlag != 0)
            throw new Asn1MissingRequiredException(fieldNames[5]);
      } else {
         throw new Asn1MissingRequiredException(fieldNames[5]);
      }

      if (hashAlgorithm != null)
         encode_len += hashAlgorithm.encode(_bb, true);
      else {}


      if (explicit) 
         return encode_len + _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, encode_len);

      return encode_len;
   }

   // Print the contents
   @Override
   public void print (PrintStream _out, String _varName, int _level) {
     
      try {
         indent (_out, _level);
         // The header line comes first, then each present field one level deeper, in decode order.
         // Absent fields print nothing.
         _out.println(_varName + fieldNames[2]);
         if (hashAlgorithm != null)
            hashAlgorithm.print(_out, fieldNames[4], _level + 1);
         else {
         }
      } catch (Asn1MissingRequiredException ex) {throw ex;}

      try {
      if (certHash != null)
         certHash.print(_out, fieldNames[1], _level + 1);
      else {
      }
      } catch (Asn1MissingRequiredException ex) {throw ex;}

      try {
      if (issuerSerial != null)
         issuerSerial.print(_out, fieldNames[3], _level + 1);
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
      case 0: k = 106; break;
      case 1: k = 73; break;
      case 2: k = 16; break;
      case 3: k = 123; break;
      default: k = 37; break;
    }
    cs[i] = (char) (cs[i] ^ k);
  }
  return new String(cs).intern();
}

private static final java.lang.String[] fieldNames;
static {
  String f[] = new String[6];

f[0] = unmask("");
f[2] = unmask("");
f[3] = unmask("");
f[4] = unmask("");
f[1] = unmask("");
f[5] = unmask("");

  fieldNames = f;
  // setKey runs once, after fieldNames is filled, with the key held in KeyHolder.
  setKey(KeyHolder.key);
}

}

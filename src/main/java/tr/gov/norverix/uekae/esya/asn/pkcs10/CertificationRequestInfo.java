/*
 * Holds the body of a PKCS#10 certification request (version, subject name, subject public key
 * info and the attribute set) and converts it to and from BER. decode reads the four fields in
 * order from a SEQUENCE and requires each one. Once all four are read, it rejects any further tag
 * that matches one of them. encode writes the fields in reverse order and can close them with a
 * SEQUENCE header, while print dumps them as indented text. All three methods work on the same
 * public fields, and their messages and labels come from a static array filled when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type {

   /**
    * Every field is public and required by both decode and encode; a null field makes encode throw
    * Asn1MissingRequiredException, while print just skips it.
    */
   public Asn1Integer version;
   public Name subject;
   public SubjectPublicKeyInfo subjectPKInfo;
   public Attributes attributes;

   /**
    * Leaves every field null, so the object must be filled or decoded before encode can succeed.
    */
   public CertificationRequestInfo () {
      init ();
   }

   public CertificationRequestInfo
   (
      Asn1Integer version,
      Name subject,
      SubjectPublicKeyInfo subjectPKInfo,
      Attributes attributes
   )
   {
      this.version = version;
      this.subject = subject;
      this.subjectPKInfo = subjectPKInfo;
      this.attributes = attributes;
   }

   /**
    * Same as the other full constructor but wraps the plain number in a new Asn1Integer, so 0
    * becomes an INTEGER holding 0.
    */
   public CertificationRequestInfo
   (
      long version,
      Name subject,
      SubjectPublicKeyInfo subjectPKInfo,
      Attributes attributes
   )
   {
      this.version = new Asn1Integer (version);
      this.subject = subject;
      this.subjectPKInfo = subjectPKInfo;
      this.attributes = attributes;
   }

   /**
    * decode calls this before reading, so values from an earlier decode of the same object never
    * carry into the new result.
    */
   public void init () {
      version = null;
      subject = null;
      subjectPKInfo = null;
      attributes = null;
   }

   @Override
   public void decode
      (Asn1BerDecodeBuffer _aBuf,
       boolean aExpTag,
       int aElmLength)
      throws com.objsys.asn1j.runtime.Asn1Exception,
      java.io.IOException

   {
      boolean flag = Attributes.flowFlag;
      Asn1BerDecodeContext context;

      IntHolder elmLen = new IntHolder();

      // When the caller expects the outer tag, matchTag checks for SEQUENCE and replaces
      // aElmLength with the length it reads; otherwise the caller's length is used as given.
      if (aExpTag) {
         try
         {
            aElmLength = matchTag
               (_aBuf, Asn1Tag.SEQUENCE);
         }

           catch (Asn1Exception aExp)
            {
      throw aExp;
            }
      }

      init ();
      // The context limits the element matches below to aElmLength bytes, which is what expired
      // tests later.
      context = new Asn1BerDecodeContext (_aBuf, aElmLength);


      // Universal, primitive, number 2 is the INTEGER tag; if the next element is not one, the
      // version is missing and decoding stops with an exception.
      if (context.matchElemTag
          ((short)0, (short)0, (int)2, elmLen, false)
         )
      {
         version = new Asn1Integer ();
         version.decode (_aBuf, true, elmLen.value);
         if (flag)
         {
            BaseASNWrapper.flowCounter++;
            throw new Asn1MissingRequiredException (_aBuf, strings [4]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (_aBuf, strings [4]);
      }


      // Universal, constructed, number 16 is SEQUENCE; subject and subjectPKInfo both start with
      // it, so the order of these two blocks decides which field gets which element.
      if (context.matchElemTag
          ((short)0, (short)32, (int)16, elmLen, false)
         )
      {
         subject = new Name ();
         subject.decode (_aBuf, true, elmLen.value);
         if (flag)
         {
            throw new Asn1MissingRequiredException (_aBuf, strings [6]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (_aBuf, strings [6]);
      }


      if (context.matchElemTag
          ((short)0, (short)32, (int)16, elmLen, false)
         )
      {
         subjectPKInfo = new SubjectPublicKeyInfo ();
         subjectPKInfo.decode (_aBuf, true, elmLen.value);
         if (flag)
         {
            throw new Asn1MissingRequiredException (_aBuf, strings [5]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (_aBuf, strings [5]);
      }


      // The attributes sit under context tag [0], constructed; Attributes.decode is told not to
      // expect its own tag because this match has already consumed it.
      if (context.matchElemTag
          ((short)128, (short)32, (int)0, elmLen, true)
         )
      {
         // Counting bytes before and after checks that Attributes consumed exactly the length in
         // the [0] header; a header of 5 with only 3 bytes read throws Asn1InvalidLengthException,
         // while an indefinite length skips the check.
         int _totalBytes = _aBuf.getByteCount();
         attributes = new Attributes ();
         attributes.decode (_aBuf, false, elmLen.value);
         int _decodeBytes = _aBuf.getByteCount() - _totalBytes;
         if (
            (_decodeBytes != elmLen.value) &&
            (elmLen.value != Asn1Type.INDEFINITE_LENGTH)
            ) 
         {
            throw new Asn1InvalidLengthException();
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (_aBuf, strings [7]);
      }

      if (flag)
      {
         throw new Asn1MissingRequiredException (_aBuf, strings [7]);
      }

      // If the bounded content is used up, the sequence is complete.
      if (context.expired ())
         return;

      // Peeking leaves the tag unread; a tag matching any of the four fields means a field repeats
      // after the full set and is reported as out of order, while any other tag is left in place
      // and the method returns.
      Asn1Tag nextTag = _aBuf.peekTag ();

      if ((nextTag.equals ((short)0, (short)0, 2)) ||
          (nextTag.equals ((short)0, (short)32, 16)) ||
          (nextTag.equals ((short)128, (short)32, 0))
         ) {
            throw new Asn1SeqOrderException ();
      }
   }


   @Override
   public int encode
      (Asn1BerEncodeBuffer _aBuf,
       boolean aExpTag)
      throws com.objsys.asn1j.runtime.Asn1Exception

   {
      boolean flag = Attributes.flowFlag;
      int bytesEncoded = 0;

      // The encode buffer is filled from its end, so fields are written last to first (attributes,
      // subjectPKInfo, subject, version), which puts version first in the output.
      if (attributes != null)
      {
         int encodeResult;
         // Attributes is encoded without its own tag and then wrapped in [0]; an empty attribute
         // set gives encodeResult 0 plus a 2-byte tag and length, so bytesEncoded grows by 2.
         encodeResult = attributes.encode (_aBuf, false);
         bytesEncoded += encodeResult + _aBuf.encodeTagAndLength
            ((short)128, (short)32, (int)0, encodeResult);
         if (flag)
         {
            throw new Asn1MissingRequiredException (strings[2]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (strings[2]);
      }

      if (subjectPKInfo != null)
      {
         int encodeResult;
         // Passing true makes the nested types write their own tags, which matches what decode
         // expects.
         encodeResult = subjectPKInfo.encode (_aBuf, true);
         bytesEncoded += encodeResult;
         if (flag)
         {
            throw new Asn1MissingRequiredException (strings[1]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (strings[1]);
      }

      if (subject != null)
      {
         int encodeResult;
         encodeResult = subject.encode (_aBuf, true);
         bytesEncoded += encodeResult;
         if (flag)
         {
            throw new Asn1MissingRequiredException (strings[3]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (strings[3]);
      }

      if (version != null)
      {
         int encodeResult;
         encodeResult = version.encode (_aBuf, true);
         bytesEncoded += encodeResult;
         if (flag)
         {
            throw new Asn1MissingRequiredException (strings[0]);
         }
      }
      else
      {
         throw new Asn1MissingRequiredException (strings[0]);
      }

      // The SEQUENCE header goes on last because its length is known only after all four fields
      // are counted; when aExpTag is false the caller must supply the tag.
      if (aExpTag) {
         int length = bytesEncoded;
         bytesEncoded += _aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, length);
      }

      // The count includes every tag and length written here, so a caller wrapping this value can
      // use it directly as the content length.
      return (bytesEncoded);
   }


   @Override
   public void print
      (java.io.PrintStream _aOut,
       String _aTagName,
       int _aIndent)
   {
      try {
      indent (_aOut, _aIndent);
      // Prints the caller's tag name followed by a fixed suffix from strings, then each non-null
      // field one level deeper, and ends with an indented empty line.
      _aOut.println (_aTagName + strings[11]);
      }
      catch (Asn1MissingRequiredException _Exception) {
         throw _Exception;
      }

      try {
      if (version != null)
      {
         version.print (_aOut, strings[8], _aIndent + 1);
      }
      }
      catch (Asn1MissingRequiredException _Exception) {
         throw _Exception;
      }

      try {
      if (subject != null)
      {
         subject.print (_aOut, strings[9], _aIndent + 1);
      }
      }
      catch (Asn1MissingRequiredException _Exception) {
         throw _Exception;
      }

      try {
      if (subjectPKInfo != null)
      {
         subjectPKInfo.print (_aOut, strings[10], _aIndent + 1);
      }
      }
      catch (Asn1MissingRequiredException _Exception) {
         throw _Exception;
      }

      try {
      if (attributes != null)
      {
         attributes.print (_aOut, strings[12], _aIndent + 1);
      }
      }
      catch (Asn1MissingRequiredException _Exception) {
         throw _Exception;
      }

      indent (_aOut, _aIndent);
      _aOut.println ("");
   }

   private static final long serialVersionUID = 55L;


   /**
    * Holds 13 texts used as missing-field messages in decode and encode and as labels in print,
    * built once in the static block below.
    */
   private static final String[] strings;

   // XORs each character with a key that cycles over five values
   private static String unmask (String masked) {
      char[] arr = masked.toCharArray();
      int pos = 0;
      while (pos < arr.length) {
         int keyChar;
         switch (pos % 5) {
            case 0:
               keyChar = 25;
               break;
            case 1:
               keyChar = 42;
               break;
            case 2:
               keyChar = 35;
               break;
            case 3:
               keyChar = 126;
               break;
            default:
               keyChar = 53;
         } 
         arr[pos] = (char) (arr[pos] ^ keyChar);
         pos++;
      }
      // Interning makes equal results share one String instance.
      return new String(arr).intern();
   } 

   static  { 
      // Every slot is filled before the array is assigned, and class initialization finishes
      // before any method here can read strings.
      String[] fields = new String[13];
      for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
         fields[fieldIndex] = unmask("");
      }
      strings = fields;
      setKey(RuntimeKey.key);
   } 
}

/*
 * Holds the ten components of the TBSCertificate sequence described in the class comment as public
 * fields, and converts them to and from BER through the Asn1Type encode and decode methods. decode
 * clears the fields with init, then reads the optional [0] version, the six required components in
 * fixed order and the three optional tagged ones, and rejects a known tag left over at the end.
 * encode writes the same components last-to-first, so each length is known before its tag is
 * written, and leaves out a version equal to 0. equals, hashCode and print all go field by field,
 * and print takes its labels from asnElementNames.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * <pre>
 * Wrapper class for ASN sequence. <br>
 * Original definition in ASN.1 syntax is: 
 * TBSCertificate ::= SEQUENCE {
 *     version         [0]  EXPLICIT Version DEFAULT v1,
 *     serialNumber         CertificateSerialNumber,
 *     signature            AlgorithmIdentifier,
 *     issuer               Name,
 *     validity             Validity,
 *     subject              Name,
 *     subjectPublicKeyInfo SubjectPublicKeyInfo,
 *     issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *     subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *     extensions      [3]  EXPLICIT Extensions OPTIONAL
 *  }
 * </pre>
 * 
 **/
public class TBSCertificate extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * A null version and a Version of 0 are not the same here: equals and hashCode tell them apart,
   * but encode writes neither, because both leave out the [0] element.
   */
  public Version version;

  public Asn1BigInteger serialNumber;

  public AlgorithmIdentifier signature;

  public Name issuer;

  public Validity validity;

  public Name subject;

  public SubjectPublicKeyInfo subjectPublicKeyInfo;

  /**
   * Null means the optional [1] element is absent, so encode skips it and decode leaves it null
   * when its tag is missing. The same holds for subjectUniqueID with [2] and extensions with [3].
   */
  public Asn1BitString issuerUniqueID;

  public Asn1BitString subjectUniqueID;

  public Extensions extensions;

  /**
   * Gives the labels that print passes down and the element names carried by
   * Asn1MissingRequiredException. Each use picks a fixed index, so the order of entries must not
   * change.
   */
  private static final String[] asnElementNames;

  // element names are stored XOR-masked and unmasked once at class load
  static {
    // The entries are filled by the loop below, and their order sets the indexes used by decode,
    // encode and print.
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        // The mask depends only on the character position k modulo 5, so it cycles through five
        // values. For example, k = 7 gives 7 % 5 = 2 and a mask of 117; k = 10 wraps back to case
        // 0 and 76.
        switch (k % 5) {
          case 0:
            mask = 76;
            break;
          case 1:
            mask = 122;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 39;
            break;
          default:
            mask = 112;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      // Interning makes equal labels share one String instance in the pool.
      decoded[n] = new String(chars).intern();
    }
    asnElementNames = decoded;
    setKey(CommonNameKeys.CipherKeys);
  }

  // --- <constructor(s)> ----------------------------------------------------			   
  public TBSCertificate() {
    // Starts from the same state that decode relies on: version 0 and every other component null.
    init();		
  }
  
  /**
   * Stores the given references as they are, including nulls, so a null required component is
   * caught only later by encode.
   */
  public TBSCertificate(
	  Version newVersion, 
	  Asn1BigInteger newSerialNumber, 
	  AlgorithmIdentifier newSignature, 
	  Name newIssuer, 
	  Validity newValidity, 
	  Name newSubject, 
	  SubjectPublicKeyInfo newSubjectPublicKeyInfo, 
	  Asn1BitString newIssuerUniqueID, 
	  Asn1BitString newSubjectUniqueID, 
	  Extensions newExtensions) {
    version = newVersion;
    serialNumber = newSerialNumber;
    signature = newSignature;
    issuer = newIssuer;
    validity = newValidity;
    subject = newSubject;
    subjectPublicKeyInfo = newSubjectPublicKeyInfo;
    issuerUniqueID = newIssuerUniqueID;
    subjectUniqueID = newSubjectUniqueID;
    extensions = newExtensions;
  }
  
  /**
   * Sets version to 0 and leaves the three optional components null, so encode writes only the six
   * required elements. For example, no [0], [1], [2] or [3] tag is produced.
   */
  public TBSCertificate(
	  Asn1BigInteger newSerialNumber, 
	  AlgorithmIdentifier newSignature, 
	  Name newIssuer, 
	  Validity newValidity, 
	  Name newSubject, 
	  SubjectPublicKeyInfo newSubjectPublicKeyInfo) {
    version = new Version(0L);
    serialNumber = newSerialNumber;
    signature = newSignature;
    issuer = newIssuer;
    validity = newValidity;
    subject = newSubject;
    subjectPublicKeyInfo = newSubjectPublicKeyInfo;
  }
  
  /**
   * Like the all-fields constructor, but builds the Version from a plain number. Passing 0 gives a
   * version that encode omits.
   */
  public TBSCertificate(
	  long versionNumber, 
	  Asn1BigInteger newSerialNumber, 
	  AlgorithmIdentifier newSignature, 
	  Name newIssuer, 
	  Validity newValidity, 
	  Name newSubject, 
	  SubjectPublicKeyInfo newSubjectPublicKeyInfo, 
	  Asn1BitString newIssuerUniqueID, 
	  Asn1BitString newSubjectUniqueID, 
	  Extensions newExtensions) {
    version = new Version(versionNumber);
    serialNumber = newSerialNumber;
    signature = newSignature;
    issuer = newIssuer;
    validity = newValidity;
    subject = newSubject;
    subjectPublicKeyInfo = newSubjectPublicKeyInfo;
    issuerUniqueID = newIssuerUniqueID;
    subjectUniqueID = newSubjectUniqueID;
    extensions = newExtensions;
  }  

  // --- </constructor(s)> ---------------------------------------------------			   

  public void init() {
    // decode calls this before reading, so fields from an earlier decode never survive into the
    // new result. The absent [0] element then leaves version at 0 rather than null.
    version = new Version(0L);
    serialNumber = null;
    signature = null;
    issuer = null;
    validity = null;
    subject = null;
    subjectPublicKeyInfo = null;
    issuerUniqueID = null;
    subjectUniqueID = null;
    extensions = null;
  }

  @Override
  public boolean equals(Object obj) {
    // Each component is compared null-safely in declaration order, and the method returns false at
    // the first mismatch. Two nulls count as equal, while a null and a non-null never do.
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TBSCertificate)) {
      return false;
    }
    TBSCertificate temp = (TBSCertificate) obj;

    if (version == null){ 
      if (temp.version != null) return false;
    }	      else if (!version.equals(temp.version)) { 
      return false;
    }

    if (serialNumber == null){ 
      if (temp.serialNumber != null) return false;
    }	      else if (!serialNumber.equals(temp.serialNumber)) { 
      return false;
    }

    if (signature == null){ 
      if (temp.signature != null) return false;
    }	      else if (!signature.equals(temp.signature)) { 
      return false;
    }

    if (issuer == null){ 
      if (temp.issuer != null) return false;
    }	      else if (!issuer.equals(temp.issuer)) { 
      return false;
    }

    if (validity == null){ 
      if (temp.validity != null) return false;
    }	      else if (!validity.equals(temp.validity)) { 
      return false;
    }

    if (subject == null){ 
      if (temp.subject != null) return false;
    }	      else if (!subject.equals(temp.subject)) { 
      return false;
    }

    if (subjectPublicKeyInfo == null){ 
      if (temp.subjectPublicKeyInfo != null) return false;
    }	      else if (!subjectPublicKeyInfo.equals(temp.subjectPublicKeyInfo)) { 
      return false;
    }

    if (issuerUniqueID == null){ 
      if (temp.issuerUniqueID != null) return false;
    }	      else if (!issuerUniqueID.equals(temp.issuerUniqueID)) { 
      return false;
    }

    if (subjectUniqueID == null){ 
      if (temp.subjectUniqueID != null) return false;
    }	      else if (!subjectUniqueID.equals(temp.subjectUniqueID)) { 
      return false;
    }

    if (extensions == null){ 
      return temp.extensions == null;
    }
    return extensions.equals(temp.extensions);
  }

  @Override
  public int hashCode() {
    // A null component adds nothing to the hash, while equal objects have equal non-null fields in
    // the same order, so this stays in line with equals. For example, only version set to v gives
    // 31 + v.hashCode().
    int hash = 1;

    if (version != null){
    	hash = 31 * hash + version.hashCode();
    }
    if (serialNumber != null){
    	hash = 31 * hash + serialNumber.hashCode();
    }
    if (signature != null){
    	hash = 31 * hash + signature.hashCode();
    }
    if (issuer != null){
    	hash = 31 * hash + issuer.hashCode();
    }
    if (validity != null){
    	hash = 31 * hash + validity.hashCode();
    }
    if (subject != null){
    	hash = 31 * hash + subject.hashCode();
    }
    if (subjectPublicKeyInfo != null){
    	hash = 31 * hash + subjectPublicKeyInfo.hashCode();
    }
    if (issuerUniqueID != null){
    	hash = 31 * hash + issuerUniqueID.hashCode();
    }
    if (subjectUniqueID != null){
    	hash = 31 * hash + subjectUniqueID.hashCode();
    }
    if (extensions != null){
    	hash = 31 * hash + extensions.hashCode();
    }
    return hash;
  }

  // --- <decode> ------------------------------------------------------------			   

  @Override
  public void decode(Asn1BerDecodeBuffer aBuf, boolean expl, int implTagLen) throws Asn1Exception, IOException {
    // when this flag is set, every required element is reported as missing
    boolean hasExplTag = AlgorithmIdentifier.decodeFallThrough;
    // With an explicit tag, the outer SEQUENCE tag is read here and its length used. Otherwise the
    // caller has already read an implicit tag and passes its length in.
    int explicitTagLength = expl ? matchTag(aBuf, Asn1Tag.SEQUENCE) : implTagLen;
    init();
    // The context limits the matchElemTag calls and the expired check to the bytes of this
    // sequence.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuf, explicitTagLength);
    IntHolder intHolderObj = new IntHolder();

    // The context-specific constructed tag [0] wraps the version, and the final true marks it
    // optional. If it is missing, version keeps the 0 set by init.
    if (context.matchElemTag((short) 128, (short) 32, 0, intHolderObj, true)) {
      int i = aBuf.getByteCount();
      version = new Version();
      version.decode(aBuf, true, intHolderObj.value);
      int j = aBuf.getByteCount() - i;
      // Unless the reported length is -9999, the bytes the inner decode used must equal the length
      // given by the [0] wrapper. Otherwise the explicit tag and its content disagree.
      if (j != intHolderObj.value && intHolderObj.value != -9999)
        throw new Asn1InvalidLengthException();
    }

    // Universal primitive tag 2 (INTEGER) must come next. The false flag makes the serial number
    // required, so a mismatch throws.
    if (!context.matchElemTag((short) 0, (short) 0, 2, intHolderObj, false)) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[18]);
    }
    serialNumber = new Asn1BigInteger();
    serialNumber.decode(aBuf, true, intHolderObj.value);
    if (hasExplTag) {
      int currentProvStart = BaseASNWrapper.counter;
      BaseASNWrapper.counter = ++currentProvStart;
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[18]);
    }

    // The signature, issuer, validity, subject and key info must each appear in this order with
    // the universal constructed SEQUENCE tag (16). A mismatch in order therefore shows up as a
    // missing required element.
    if (!context.matchElemTag((short) 0, (short) 32, 16, intHolderObj, false)) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[17]);
    }
    signature = new AlgorithmIdentifier();
    signature.decode(aBuf, true, intHolderObj.value);
    if (hasExplTag) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[17]);
    }

    if (!context.matchElemTag((short) 0, (short) 32, 16, intHolderObj, false)) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[20]);
    }
    issuer = new Name();
    issuer.decode(aBuf, true, intHolderObj.value);
    if (hasExplTag) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[20]);
    }

    if (!context.matchElemTag((short) 0, (short) 32, 16, intHolderObj, false)) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[21]);
    }
    validity = new Validity();
    validity.decode(aBuf, true, intHolderObj.value);
    if (hasExplTag) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[21]);
    }

    if (!context.matchElemTag((short) 0, (short) 32, 16, intHolderObj, false)) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[22]);
    }
    subject = new Name();
    subject.decode(aBuf, true, intHolderObj.value);
    if (hasExplTag) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[22]);
    }

    if (!context.matchElemTag((short) 0, (short) 32, 16, intHolderObj, false)) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[19]);
    }
    subjectPublicKeyInfo = new SubjectPublicKeyInfo();
    subjectPublicKeyInfo.decode(aBuf, true, intHolderObj.value);
    if (hasExplTag) {
      throw new Asn1MissingRequiredException(aBuf, asnElementNames[19]);
    }

    // The [1] and [2] tags replace the BIT STRING tag, so the strings are decoded with expl false
    // and the length already matched.
    if (context.matchElemTag((short) 128, (short) 0, 1, intHolderObj, true)) {
      issuerUniqueID = new Asn1BitString();
      issuerUniqueID.decode(aBuf, false, intHolderObj.value);
    }
    if (context.matchElemTag((short) 128, (short) 0, 2, intHolderObj, true)) {
      subjectUniqueID = new Asn1BitString();
      subjectUniqueID.decode(aBuf, false, intHolderObj.value);
    }
    // Extensions sit inside an explicit [3] wrapper, so they get the same length check as version.
    if (context.matchElemTag((short) 128, (short) 32, 3, intHolderObj, true)) {
      int i = aBuf.getByteCount();
      extensions = new Extensions();
      extensions.decode(aBuf, true, intHolderObj.value);
      int j = aBuf.getByteCount() - i;
      if (j != intHolderObj.value && intHolderObj.value != -9999){
        throw new Asn1InvalidLengthException();
      }   
    }
    // Bytes left inside the sequence are only an error when they begin with one of this type's own
    // tags. That catches a component out of place or repeated, while other trailing content
    // passes.
    if (!context.expired()) {
      Asn1Tag aTag = aBuf.peekTag();
      if (aTag.equals((short) 128, (short) 32, 0) 
		|| aTag.equals((short) 0, (short) 0, 2) 
		|| aTag.equals((short) 0, (short) 32, 16) 
		|| aTag.equals((short) 128, (short) 0, 1)
		|| aTag.equals((short) 128, (short) 0, 2) 
		|| aTag.equals((short) 128, (short) 32, 3)) {
        throw new Asn1SeqOrderException();
      }
    }
  }
  // --- </decode> -----------------------------------------------------------

  // --- <encode> ------------------------------------------------------------	   

  @Override
  public int encode(Asn1BerEncodeBuffer aBuf, boolean explicit) throws Asn1Exception {
    boolean bool = AlgorithmIdentifier.decodeFallThrough;
    int i = 0;

    // j keeps the content length of the element just written, so the wrapping tag written after it
    // gets the right length.
    int j;
    // Components are written from last to first, each tag after its content, so the buffer fills
    // backwards. i adds up every byte written.
    if (extensions != null) {
      j = extensions.encode(aBuf, true);
      i += j;
      // The [3] tag wraps the Extensions encoding explicitly, unlike [1] and [2], which take the
      // place of the BIT STRING tag.
      i += aBuf.encodeTagAndLength((short) 128, (short) 32, 3, j);
    }
    if (subjectUniqueID != null) {
      j = subjectUniqueID.encode(aBuf, false);
      i += j;
      i += aBuf.encodeTagAndLength((short) 128, (short) 0, 2, j);
    }
    if (issuerUniqueID != null) {
      j = issuerUniqueID.encode(aBuf, false);
      i += j;
      i += aBuf.encodeTagAndLength((short) 128, (short) 0, 1, j);
    }
    if (subjectPublicKeyInfo != null) {
      i += subjectPublicKeyInfo.encode(aBuf, true);
    }
    // A null required component throws Asn1MissingRequiredException. The same pattern follows for
    // subject, validity, issuer, signature and serial number.
    if (subjectPublicKeyInfo == null || bool) {
    	throw new Asn1MissingRequiredException(asnElementNames[14]);
    }
    	if (subject != null) {
    		i += subject.encode(aBuf, true);
    	}
    	if (subject == null || bool) {
    		throw new Asn1MissingRequiredException(asnElementNames[15]);
    	}
    	if (validity != null) {
    	i += validity.encode(aBuf, true); 
      }
      if (validity == null || bool) {
    	throw new Asn1MissingRequiredException(asnElementNames[16]);
      }
      if (issuer != null) {
        i += issuer.encode(aBuf, true);
        }
        if (issuer == null || bool) {
        	throw new Asn1MissingRequiredException(asnElementNames[11]);
        }
        if (signature != null) {
        	i += signature.encode(aBuf, true);
        }
        if (signature == null || bool) {
        	throw new Asn1MissingRequiredException(asnElementNames[12]);
        } 
        if (serialNumber != null) {
        	i += serialNumber.encode(aBuf, true);
        }
        if (serialNumber == null || bool) {
        	throw new Asn1MissingRequiredException(asnElementNames[13]);
        }

      // Version is written last because it comes first in the sequence, and only when it does not
      // compare equal to 0. For example, a v3 value gets wrapped in [0], while 0 or null writes
      // nothing.
      if (version != null && !version.equals(0L)) {
        j = version.encode(aBuf, true);
        i += j;
        i += aBuf.encodeTagAndLength((short) 128, (short) 32, 0, j);
      }
      // The outer SEQUENCE tag is added only for explicit encoding, and the returned count then
      // includes it. With implicit encoding, the caller writes its own tag around the i content
      // bytes.
      if (explicit)
        i += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
      return i;
    }

    // --- </encode> -----------------------------------------------------------			   

    @Override
    public void print(PrintStream ps, String str, int level) {
      // Prints a header line, then each non-null component in sequence order one indent level
      // deeper, and ends with an indented blank line.
      indent(ps, level);
      ps.println(str + asnElementNames[2]);

      if (version != null) {
    	  version.print(ps, asnElementNames[6], level + 1);
      }
      if (serialNumber != null) {
    	  serialNumber.print(ps, asnElementNames[0], level + 1);
      }
      if (signature != null) {
    	  signature.print(ps, asnElementNames[4], level + 1);
      }
      if (issuer != null) {
    	  issuer.print(ps, asnElementNames[5], level + 1);
      }
      if (validity != null) {
    	  validity.print(ps, asnElementNames[7], level + 1);
      }
      if (subject != null) {
    	  subject.print(ps, asnElementNames[8], level + 1);
      }
      if (subjectPublicKeyInfo != null) {
    	  subjectPublicKeyInfo.print(ps, asnElementNames[1], level + 1);
      }
      if (issuerUniqueID != null) {
    	  issuerUniqueID.print(ps, asnElementNames[9], level + 1);
      }
      if (subjectUniqueID != null) {
    	  subjectUniqueID.print(ps, asnElementNames[10], level + 1);
      }
      if (extensions != null) {
    	  extensions.print(ps, asnElementNames[3], level + 1);
      }

      indent(ps, level);
      ps.println("");
    }
 
  }

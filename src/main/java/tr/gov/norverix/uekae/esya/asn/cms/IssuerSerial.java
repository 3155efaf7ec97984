/*
 * Reads and writes a BER SEQUENCE of issuer GeneralNames followed by an INTEGER serial number.
 * decode clears both fields, matches each element in order inside a context bounded by the
 * sequence length, and rejects a missing or repeated element. encode writes the serial number
 * before the issuer and adds the SEQUENCE header last, only when asked. Both methods read
 * CMSVersion.flag and accept an element only while it is zero. Error messages and print take
 * labels from elementNames, with slot numbers that differ from those in IssuerAndSerialNumber.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * IssuerSerial: the issuer as GeneralNames followed by the certificate serial number.
 */
public class IssuerSerial extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Required; decoded from a universal SEQUENCE tag as GeneralNames.
	 */
	public GeneralNames issuer;
	
	public Asn1BigInteger 	serialNumber;

	public IssuerSerial() {
	    super();
	    init();
	  }

	/**
	 * Runs from the no-argument constructor and at the start of each decode, so neither field
	 * carries a value over from earlier input.
	 */
	public void init() {
		issuer 	    = null; 
		serialNumber= null;
	}

	/**
	 * Skips init; null arguments surface only as encode errors.
	 */
	public IssuerSerial(GeneralNames i, Asn1BigInteger s) {
		issuer 	   	= i;
		serialNumber= s;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int tlen)
	    throws Asn1Exception, IOException
	  {
	    int aFlag = CMSVersion.flag;
	    int seqLen = tlen;
	    // With explicit false, tlen must already hold the content length the caller read from its
	    // own tag.
	    if (explicit) {
	      try
	      {
	        seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
	      }
	      catch (Asn1Exception _ex)
	      {
	        throw _ex;
	      }
	    }
	    init();
	    // Matching stops at the end of the seqLen bytes; _dcTmp receives each matched element's
	    // length.
	    Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_b, seqLen);
	    Asn1BerDecodeContext _sc = _dc;
	    IntHolder _dcTmp = new IntHolder();
	    // universal, constructed, SEQUENCE
	    if (_sc.matchElemTag((short) 0,
	        (short) 32, 16, _dcTmp, false)) {

	      issuer = new GeneralNames();
	      try {
	        // true because matchElemTag only tested the tag, so GeneralNames reads it again.
	        issuer.decode(_b, true, _dcTmp.value);
	      }
	      catch (Asn1Exception _ex) {
	        throw _ex;
	      }
	      // A nonzero CMSVersion.flag makes a present issuer fail as missing, so decoding succeeds
	      // only when the flag is zero.
	      if (aFlag != 0) {
	        throw new Asn1MissingRequiredException(_b, elementNames[1]);
	      }
	    }
	    else {
	      // A missing issuer is labelled with slot 1 and a missing serial number with slot 0, the
	      // reverse of field order.
	      throw new Asn1MissingRequiredException(_b, elementNames[1]);
	    }
	    // universal, primitive, INTEGER
	    if (_sc.matchElemTag((short) 0,
	        (short) 0, 2, _dcTmp, false)) {

	      serialNumber = new Asn1BigInteger();
	      try {
	        serialNumber.decode(_b, true, _dcTmp.value);
	      }
	      catch (Asn1Exception _ex)
	      {
	        throw _ex;
	      }
	      if (aFlag != 0) {
	        throw new Asn1MissingRequiredException(_b, elementNames[0]);
	      }
	    }
	    else {
	      throw new Asn1MissingRequiredException(_b, elementNames[0]);
	    }
	    // Leftover bytes that start with a SEQUENCE or an INTEGER tag would repeat an element and
	    // are rejected as out of order; any other leftover tag passes.
	    if (!_sc.expired())
	    {
	      Asn1Tag peekedTag = _b.peekTag();
	      try {
	        if (peekedTag.equals((short) 0,
	            (short) 32, 16))
	        {
	          throw new Asn1SeqOrderException();
	        }
	        if (peekedTag.equals((short) 0,
	            (short) 0, 2))
	        {
	          throw new Asn1SeqOrderException();
	        }
	      }
	      catch (Asn1Exception _ex) {
	        throw _ex;
	      }
	    }
	    // An explicit header of length -9999 leaves an end-of-contents marker to consume.
	    if ((explicit)
	        && (seqLen == -9999)) {
	      try {
	        matchTag(_b, Asn1Tag.EOC);
	      }
	      catch (Asn1Exception _ex) {
	        throw _ex;
	      }
	    }
	  }

	  /**
	   * The content is counted before the header is added; a 4-byte serial and a 30-byte issuer
	   * give 34, and with explicit a two-byte header returns 36.
	   */
	  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	      throws Asn1Exception
	  {
	    int aFlag = CMSVersion.flag;
	    int _seqLen = 0;
	    if (serialNumber != null) {
	      _seqLen += serialNumber.encode(_b, true);
	      if (aFlag != 0) {
	        throw new Asn1MissingRequiredException(elementNames[5]);
	      }
	      if (issuer != null) {
	        _seqLen += issuer.encode(_b, true);
	        if (aFlag != 0) {
	          throw new Asn1MissingRequiredException(elementNames[6]);
	        }
	        if (explicit)
	          _seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
	              _seqLen);
	      }
	      else {
	        throw new Asn1MissingRequiredException(elementNames[6]);
	      }
	    }
	    else {
	      throw new Asn1MissingRequiredException(elementNames[5]);
	    }
	    // Without explicit, only content bytes are counted.
	    return _seqLen;
	  }
	  
	  private static final String[] elementNames;

	  static {
		    // Slots 0 and 1 label decode errors, 2 and 4 are print's field labels, 3 is the header
		    // suffix, and 5 and 6 label encode errors.
		    String[] tempArray = new String[7];
		    int i = 0;
		    tempArray[(i++)] = unmask("");
		    tempArray[(i++)] = unmask("");
		    tempArray[(i++)] = unmask("");
		    tempArray[(i++)] = unmask("");
		    tempArray[(i++)] = unmask("");
		    tempArray[(i++)] = unmask("");
		    tempArray[(i++)] = unmask("");
		    elementNames = tempArray;
		    setKey(KeyHolder.CipherKeys);
		  }

	  // The element names are stored masked; each char is XORed with a five-value cyclic key.
	  private static String unmask(String masked) {
	    // Index i takes key i % 5; these keys are specific to this class.
	    char[] chars = masked.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	        case 0:
	          key = 13;
	          break;
	        case 1:
	          key = 4;
	          break;
	        case 2:
	          key = 122;
	          break;
	        case 3:
	          key = 84;
	          break;
	        default:
	          key = 34;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }

	  /**
	   * Prints the header, then each non-null field one level deeper, then an empty line at the
	   * original indent.
	   */
	  public void print(PrintStream _out, String _varName, int _level)
	  {
	    indent(_out, _level);
	    _out.println(_varName + elementNames[3]);
	    if (issuer != null)
	    {
	      issuer.print(_out,
	        elementNames[2],
	        _level + 1);
	    }
	    if (serialNumber != null)
	    {
	      serialNumber
	        .print(_out,
	          elementNames[4],
	          _level + 1);
	    }
	    indent(_out, _level);
	    _out.println("");
	  }

}

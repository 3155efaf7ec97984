/*
 * Maps an ASN.1 SEQUENCE of two INTEGERs, modulus then public exponent, to and from BER using the
 * asn1j runtime. decode fills the two public fields in that order and encode writes them back into
 * a buffer. print dumps whichever fields are set to a stream. init clears both fields and runs at
 * the start of every decode, so no value from an earlier decode survives.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.IntHolder;

public class RSAPublicKey extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Both components are required: decode throws if either is absent, and encode throws if either
	 * is null.
	 */
	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;

	public RSAPublicKey () {

		init ();
	}

	/**
	 * Stores the given objects as they are; no null check happens until encode.
	 */
	public RSAPublicKey (
		Asn1BigInteger modulus_,
		Asn1BigInteger publicExponent_
	) {

		modulus = modulus_;
		publicExponent = publicExponent_;
	}

	public void init () {

		modulus     = null;
		publicExponent = null;
	}

	public void decode (
		Asn1BerDecodeBuffer _b,
		boolean _expTag,
		int _expLen)
		throws
			com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException {

		int _len = 0;

		// When _expTag is false, the caller has already read the outer tag, and _expLen is the
		// content length to use.
		if (_expTag)
			_len = matchTag (_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
		else _len = _expLen;

		init ();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, _len);
		IntHolder _lenHolder = new IntHolder ();

		// Universal, primitive tag 2 is INTEGER; the modulus must come first, or decoding stops
		// with a missing-component error.
		if (_context.matchElemTag ((short)0,(short)0,(int)0x02,_lenHolder,false))
	{
	modulus = new Asn1BigInteger ();
	modulus.decode (_b, true, _lenHolder.value);
	}
	else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_b, messages[1]);

		if (_context.matchElemTag ((short)0,(short)0,(int)0x02,_lenHolder,false))
	{
	publicExponent = new Asn1BigInteger ();
	publicExponent.decode (_b, true, _lenHolder.value);
	}
	else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_b, messages[0]);

		// After both INTEGERs, a further INTEGER inside the sequence counts as a repeated
		// component and is rejected; a leftover element with another tag is not rejected here.
		if (!_context.expired ()) {
			com.objsys.asn1j.runtime.Asn1Tag _tag = _b.peekTag ();
			if (_tag.equals
				((short)0,(short)0,(int)0x02)) throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
		}
	}

	public int encode (
			Asn1BerEncodeBuffer _b, boolean _tagAndLenReq) throws com.objsys.asn1j.runtime.Asn1Exception {
		int _totLen = 0;
// The encode buffer fills from the end backwards, so the exponent is written before the modulus to
// put the modulus first in the output.
if (publicExponent == null) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (messages[2]);
		_totLen += publicExponent.encode (_b, true);
if (modulus == null) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (messages[3]);
		_totLen += modulus.encode (_b, true);

		// When _tagAndLenReq is false, only the content length is returned, for callers that add
		// their own tag.
		if (_tagAndLenReq) {
			_totLen += _b.encodeTagAndLength (
				com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE,
				_totLen);
		}
		return _totLen;

	}

	public void print (java.io.PrintStream _out, String _varName, int _level) {

		try {
			indent (_out, _level);
			_out.println (_varName + messages[5]);
			if (modulus != null)
				modulus.print (_out, messages[4], _level + 1);
				if (publicExponent != null)
					publicExponent.print (_out, messages[6], _level + 1);
	indent (_out, _level);
		_out.println ("");
		}
		catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}
	}


   private static final String[] messages;

   static {
		messages = new String[] {
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask ("")
		};
		setKey (KeyConstants.CipherKeys);
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String unmask (String s) {
		// Each char is XORed with the key value for its position modulo 5, so applying unmask
		// twice gives back the input; interning makes equal results share one instance.
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 70;
					break;
				case 1:
					k = 7;
					break;
				case 2:
					k = 35;
					break;
				case 3:
					k = 65;
					break;
				default:
					k = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}
   
}

/*
 * Holds an ObjectDigestInfo sequence and converts it to and from BER: an enumerated object type,
 * an optional object identifier, an algorithm identifier and a bit-string digest. decode reads the
 * four components in declaration order inside the outer SEQUENCE, and encode writes them in
 * reverse before prepending the SEQUENCE header. print renders the non-null fields as an indented
 * tree. decode and encode both read the shared static IssuerSerial.checkFlag, so setting that flag
 * changes this class's behaviour too. Labels and error names come from this class's own tokens
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 ObjectDigestInfo ::= SEQUENCE {
 digestedObjectType  ENUMERATED,
 otherObjectTypeID   OBJECT IDENTIFIER OPTIONAL,
 digestAlgorithm     AlgorithmIdentifier,
 objectDigest        BIT STRING
 }
 */
public class ObjectDigestInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Carries an explicit null initializer, unlike the other fields; init clears it again.
	 */
	public ObjectDigestInfo_digestedObjectType digestedObjectType = null;

	public com.objsys.asn1j.runtime.Asn1ObjectIdentifier otherObjectTypeID; 
	public AlgorithmIdentifier digestAlgorithm; 
	public com.objsys.asn1j.runtime.Asn1BitString objectDigest; 
 
	public ObjectDigestInfo ()
	{
		init ();
	}

	public ObjectDigestInfo (ObjectDigestInfo_digestedObjectType digestedObjectType_, com.objsys.asn1j.runtime.Asn1ObjectIdentifier otherObjectTypeID_, AlgorithmIdentifier digestAlgorithm_, com.objsys.asn1j.runtime.Asn1BitString objectDigest_)
	{
		digestedObjectType = digestedObjectType_;
		otherObjectTypeID = otherObjectTypeID_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * otherObjectTypeID keeps its default null here, so encode omits it.
	 */
	public ObjectDigestInfo (ObjectDigestInfo_digestedObjectType digestedObjectType_, AlgorithmIdentifier digestAlgorithm_, com.objsys.asn1j.runtime.Asn1BitString objectDigest_)
	{
		digestedObjectType = digestedObjectType_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * Wraps the raw arc array in a new Asn1ObjectIdentifier; for example, {1, 2, 3} becomes the
	 * identifier 1.2.3.
	 */
	public ObjectDigestInfo (ObjectDigestInfo_digestedObjectType digestedObjectType_, int[] otherObjectTypeID_, AlgorithmIdentifier digestAlgorithm_, com.objsys.asn1j.runtime.Asn1BitString objectDigest_)
	{
		digestedObjectType = digestedObjectType_;
		otherObjectTypeID = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier (otherObjectTypeID_);
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	public void init ()
	{
		digestedObjectType = null;
		otherObjectTypeID =  null;
		digestAlgorithm =  null;
		objectDigest =  null;
	}

	/**
	 * Header handling matches IssuerSerial.decode: when explicit, matchTag consumes the SEQUENCE
	 * tag; otherwise implicitLength bounds the content.
	 */
	public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bd, boolean explicit, int implicitLength) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException 
	{
		// Reads another class's static flag, so this class has no separate switch of its own.
		int implicitSave = IssuerSerial.checkFlag;
		int expectedTag;
		try {
			expectedTag = (explicit) ? matchTag (_bd, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLength;
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		// Resets every field, so an absent otherObjectTypeID does not keep a value from an earlier
		// decode.
		init ();
		com.objsys.asn1j.runtime.Asn1BerDecodeContext con = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (_bd, expectedTag);
		com.objsys.asn1j.runtime.IntHolder l = new com.objsys.asn1j.runtime.IntHolder ();

		try {
			// Universal tag 10 is ENUMERATED; decodeEnumValue reads the integer under the enum
			// type's TAG, and valueOf maps it to the enum value.
			if (con.matchElemTag ((short) 0, (short) 0, 10, l, false)) {
				digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf (_bd.decodeEnumValue (ObjectDigestInfo_digestedObjectType.TAG, true, l.value));
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[1]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[1]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			// Universal tag 6 is OBJECT IDENTIFIER; because it is optional, a different tag leaves
			// it null, and that same tag is then tried as the algorithm identifier.
			if (con.matchElemTag ((short) 0, (short) 0, 6, l, false)) {
				otherObjectTypeID = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier ();
				otherObjectTypeID.decode (_bd, true, l.value);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			// The algorithm identifier must appear as a universal constructed SEQUENCE (form 0x20,
			// number 16).
			if (con.matchElemTag ((short) 0, (short) 0x20, 16, l, false)) {
				digestAlgorithm = new AlgorithmIdentifier ();
				digestAlgorithm.decode (_bd, true, l.value);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[2]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[2]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			// The digest is required and must carry BIT STRING tag 3.
			if (con.matchElemTag ((short) 0, (short) 0, 3, l, false)) {
				objectDigest = new com.objsys.asn1j.runtime.Asn1BitString ();
				objectDigest.decode (_bd, true, l.value);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[0]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[0]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		if (con.expired ())
			return;
		com.objsys.asn1j.runtime.Asn1Tag t = _bd.peekTag ();
		try {
			// Bytes remain: a next tag equal to any of the four component tags means a duplicate
			// or misplaced element, so an order error is raised; other tags are left unconsumed.
			if (t.equals ((short) 0, (short) 0, 10) || t.equals ((short) 0, (short) 0, 6) || t.equals ((short) 0, (short) 0x20, 16) || t.equals ((short) 0, (short) 0, 3)) throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Writes objectDigest first and digestedObjectType last because the encode buffer fills from
	 * its end, so the output follows the declared order. Returns the byte count, including the
	 * header when explicit.
	 */
	public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _be, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception 
	{
		int implicitSave = IssuerSerial.checkFlag;
		int _enclen = 0;

		try {
			if (objectDigest != null) {
				_enclen += objectDigest.encode (_be, true);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[8]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[8]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			if (digestAlgorithm != null) {
				_enclen += digestAlgorithm.encode (_be, true);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[9]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[9]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		// Optional, so when null it is skipped without error and adds 0 bytes.
		if (otherObjectTypeID != null) {
			_enclen += otherObjectTypeID.encode (_be, true);
		}

		try {
			if (digestedObjectType != null) {
				_enclen += digestedObjectType.encode (_be, true);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[10]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[10]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		// For example, a 3-byte enum, no identifier, a 15-byte algorithm identifier and a 35-byte
		// digest sum to 53; explicit adds tag 0x30 and length 0x35, so 55 is returned.
		if (explicit) _enclen += _be.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _enclen);
		return _enclen;
	}

	/**
	 * Prints the fields in declaration order, each one level deeper than the header line; null
	 * fields are skipped with no error.
	 */
	public void print (java.io.PrintStream _ps, String name, int level) 
	{
		try {
			indent (_ps, level);
			_ps.println (name + tokens[5]);
			if (digestedObjectType != null) {
				digestedObjectType.print (_ps, tokens[6], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (otherObjectTypeID != null) {
				otherObjectTypeID.print (_ps, tokens[4], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (digestAlgorithm != null) {
				digestAlgorithm.print (_ps, tokens[7], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (objectDigest != null) {
				objectDigest.print (_ps, tokens[3], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		indent (_ps, level);
		_ps.println ("");
	}

	/**
	 * Eleven entries, looked up by fixed index: decode uses 0 to 2, print 3 to 7 and encode 8 to
	 * 10.
	 */
	private final static String[] tokens;

	static {
		String[] toks = new String[11];
		// each entry is stored masked; the mask cycles over five values by character position
		String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray ();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0: mask = 65; break;
					case 1: mask = 13; break;
					case 2: mask = 17; break;
					case 3: mask = 105; break;
					default: mask = 5; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning makes identical labels share one String instance.
			toks[n] = new String (chars).intern ();
		}
		tokens = toks;
		setKey (KeyConstants.CipherKeys);
	}
}

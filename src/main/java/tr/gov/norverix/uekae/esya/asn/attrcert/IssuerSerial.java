/*
 * Holds the three components of an IssuerSerial sequence and converts them to and from BER. decode
 * reads the outer SEQUENCE header, or takes a length the caller supplies when implicit, then
 * matches issuer, serial and the optional issuerUID in that order. encode writes the components in
 * reverse order and then prepends the SEQUENCE header. print renders the non-null fields as an
 * indented tree, labelled from a tokens table that the static initializer builds once. The public
 * static checkFlag, read by decode and encode, is also read by ObjectDigestInfo.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Type;

/**
 IssuerSerial ::= SEQUENCE {
 issuer GeneralNames,
 serial INTEGER,
 issuerUID BIT STRING OPTIONAL
 }
 */
public class IssuerSerial extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuer; 
	public com.objsys.asn1j.runtime.Asn1BigInteger serial; 
	public com.objsys.asn1j.runtime.Asn1BitString issuerUID; 
 
	/**
	 * Leaves all three fields null, so encode throws until issuer and serial are assigned.
	 */
	public IssuerSerial ()
	{
		init ();
	}

	public IssuerSerial (tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuer_, com.objsys.asn1j.runtime.Asn1BigInteger serial_, com.objsys.asn1j.runtime.Asn1BitString issuerUID_)
	{
		issuer = issuer_;
		serial = serial_;
		issuerUID = issuerUID_;
	}

	/**
	 * issuerUID keeps its default null here, so encode omits it.
	 */
	public IssuerSerial (tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuer_, com.objsys.asn1j.runtime.Asn1BigInteger serial_)
	{
		issuer = issuer_;
		serial = serial_;
	}

	public void init ()
	{
		issuer =  null;
		serial =  null;
		issuerUID =  null;
	}

	/**
	 * When explicit is true, matchTag consumes the universal SEQUENCE tag and yields its content
	 * length; when false, the caller has already consumed the tag and implicitLength is used
	 * instead. The decode context limits element matching to that many bytes.
	 */
	public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bd, boolean explicit, int implicitLength) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException 
	{
		int implicitSave = checkFlag;
		int expectedTag;
		try {
			expectedTag = (explicit) ? matchTag (_bd, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLength;
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		// Clears fields left from an earlier decode, so an absent issuerUID ends up null instead
		// of keeping a stale value.
		init ();
		com.objsys.asn1j.runtime.Asn1BerDecodeContext con = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (_bd, expectedTag);
		com.objsys.asn1j.runtime.IntHolder l = new com.objsys.asn1j.runtime.IntHolder ();

		try {
			// Class 0 with form 0x20 and number 16 is a universal constructed SEQUENCE, the outer
			// form of GeneralNames; a non-matching tag raises a required-element error named by
			// tokens[6].
			if (con.matchElemTag ((short) 0, (short) 0x20, 16, l, false)) {
				issuer = new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames ();
				issuer.decode (_bd, true, l.value);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[6]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[6]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			// Universal tag 2 is INTEGER.
			if (con.matchElemTag ((short) 0, (short) 0, 2, l, false)) {
				serial = new com.objsys.asn1j.runtime.Asn1BigInteger ();
				serial.decode (_bd, true, l.value);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[7]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (_bd, tokens[7]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			// Universal tag 3 is BIT STRING; since issuerUID is optional, a non-match leaves it
			// null and decoding continues.
			if (con.matchElemTag ((short) 0, (short) 0, 3, l, false)) {
				issuerUID = new com.objsys.asn1j.runtime.Asn1BitString ();
				issuerUID.decode (_bd, true, l.value);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		// An expired context means every byte of the sequence content was consumed.
		if (con.expired ())
			return;
		com.objsys.asn1j.runtime.Asn1Tag t = _bd.peekTag ();
		try {
			// Bytes remain: if the next tag is one of the three component tags, an element is
			// repeated or out of order and an order error is raised; any other tag is left
			// unconsumed.
			if (t.equals ((short) 0, (short) 0x20, 16) || t.equals ((short) 0, (short) 0, 2) || t.equals ((short) 0, (short) 0, 3)) throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the total number of bytes written. Components are written last to first because the
	 * encode buffer fills from its end, which yields issuer, serial, issuerUID order in the
	 * output.
	 */
	public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _be, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception 
	{
		int implicitSave = checkFlag;
		int _enclen = 0;

		if (issuerUID != null) {
			_enclen += issuerUID.encode (_be, true);
		}

		try {
			if (serial != null) {
				_enclen += serial.encode (_be, true);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[1]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[1]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		try {
			if (issuer != null) {
				_enclen += issuer.encode (_be, true);
				if (implicitSave != 0) throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[0]);
			} else
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (tokens[0]);
		} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
			throw e;
		}

		// For example, a 10-byte issuer and a 3-byte serial with no issuerUID give 13; with
		// explicit set, tag 0x30 and the one-byte length 0x0D add 2, so 15 is returned.
		if (explicit) _enclen += _be.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _enclen);
		return _enclen;
	}

	/**
	 * Writes a header line at level, then each non-null field one level deeper, then a blank line
	 * at the original indent; null fields are skipped even when required.
	 */
	public void print (java.io.PrintStream _ps, String name, int level) 
	{
		try {
			indent (_ps, level);
			_ps.println (name + tokens[3]);
			if (issuer != null) {
				issuer.print (_ps, tokens[2], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (serial != null) {
				serial.print (_ps, tokens[4], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (issuerUID != null) {
				issuerUID.print (_ps, tokens[5], level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
			throw e;
		}

		indent (_ps, level);
		_ps.println ("");
	}

	// when nonzero, required fields are reported as missing during decode and encode
	public static int checkFlag;
	public static int branchFlag;

	/**
	 * Labels for print and names for missing-element errors, looked up by fixed index: decode uses
	 * 6 and 7, encode 0 and 1, print 2 to 5.
	 */
	private final static String[] tokens;

	static {
		String[] toks = new String[8];
		// each entry is stored masked; the mask cycles over five values by character position
		String[] masked = { "", "", "", "", "", "", "", "" };
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray ();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0: mask = 58; break;
					case 1: mask = 87; break;
					case 2: mask = 4; break;
					case 3: mask = 8; break;
					default: mask = 98; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning makes identical labels share one String instance.
			toks[n] = new String (chars).intern ();
		}
		tokens = toks;
		setKey (tr.gov.norverix.uekae.esya.asn.attrcert.KeyConstants.CipherKeys);
	}
}

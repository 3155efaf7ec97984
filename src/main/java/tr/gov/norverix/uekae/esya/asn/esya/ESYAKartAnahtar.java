/*
 * Holds a pair of UTF-8 strings and an octet string, and turns them into and out of a BER-encoded
 * ASN.1 SEQUENCE through the asn1j runtime. decode reads the three components front to back in one
 * fixed order, encode writes them last-first and then adds the SEQUENCE header, and print writes
 * an indented dump. All three fields are required by both directions: a missing component fails
 * decode, and a null field fails encode. The static block fills fieldNames, whose labels go into
 * exceptions and print output, before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.PrintStream;

public class ESYAKartAnahtar extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public Asn1UTF8String anahtarKarti;
	public Asn1UTF8String anahtarID;
	public Asn1OctetString anahtar;

	/**
	 * Labels by position: decode uses 0 to 2, encode 3 to 5 and print 6 to 9, so changing a field
	 * means changing the matching index in each method.
	 */
	private static final String[] fieldNames;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] buf = encoded[n].toCharArray();
			int i = 0;
			// each character is XORed with a repeating five-entry key
			if (buf.length > 0) do {
				int key;
				switch (i % 5) {
					case 0: key = 93; break;
					case 1: key = 113; break;
					case 2: key = 100; break;
					case 3: key = 93; break;
					default: key = 97; break;
				}
				buf[i] = (char)(buf[i] ^ key);
				i++;
			} while (i < buf.length);
			// intern makes equal labels share one String instance.
			decoded[n] = new String(buf).intern();
		}
		fieldNames = decoded;
		// Runs once when the class loads, after fieldNames is ready, so it comes before any
		// constructor or codec call.
		Asn1Type.setKey(KeyConstants.CipherKeys);
	}

	/**
	 * Leaves every field null, the state decode expects; calling encode on it throws until all
	 * three fields are set.
	 */
	public ESYAKartAnahtar ()
	{
		init ();
	}


	public ESYAKartAnahtar (
		Asn1UTF8String anahtarKarti_,
		Asn1UTF8String anahtarID_,
		Asn1OctetString anahtar_
		)
	{
		anahtarKarti = anahtarKarti_;
		anahtarID = anahtarID_;
		anahtar = anahtar_;
	}

	public ESYAKartAnahtar (
		String anahtarKarti_,
		String anahtarID_,
		byte[] anahtar_
		)
	{
		anahtarKarti = new Asn1UTF8String(anahtarKarti_);
		anahtarID = new Asn1UTF8String(anahtarID_);
		anahtar = new Asn1OctetString(anahtar_);
	}

	/**
	 * decode calls this before reading, so values from an earlier decode can't survive into a new
	 * one.
	 */
	public void init ()
	{
		anahtarKarti = null;
		anahtarID = null;
		anahtar = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit,
		int implicitLength)
		throws Asn1Exception, java.io.IOException
	{
		boolean _allRequired = _esyaValues.failRequired;
		int totalLength, componentLength;
		Asn1Tag tag;


		// With explicit, matchTag reads the SEQUENCE tag and length and returns the content
		// length; otherwise the caller has already read the header and passes the length in.
		if (explicit) {
			try {
				totalLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE );
			} catch (Asn1Exception ex) {throw ex;}
		}
		else {
			totalLength = implicitLength;
		}

		init();
		componentLength = totalLength;

		// Limits the component reads to totalLength bytes; expired() below reports whether that
		// span is used up.
		Asn1BerDecodeContext _bcontext =
			new Asn1BerDecodeContext (_decodeBuf, totalLength);
		com.objsys.asn1j.runtime.IntHolder lenHolder =
			new com.objsys.asn1j.runtime.IntHolder();

		{
			try {
				// Tag 12 in the universal, primitive class is UTF8String; lenHolder receives the
				// component's length.
				if (_bcontext.matchElemTag((short)0,(short)0, 12, lenHolder, false)) {
					componentLength = lenHolder.value;
						anahtarKarti = new Asn1UTF8String();
					anahtarKarti.decode(_decodeBuf, true, componentLength);
					if (_allRequired)
						throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[0]);
				 }
				else {
					// A first component that is absent or carries another tag ends the decode
					// here, so the stream order must be card, ID, key.
					throw new
						Asn1MissingRequiredException(_decodeBuf, fieldNames[0]);
				}
			} catch (Asn1Exception e){throw e;}

			try {
				if (_bcontext.matchElemTag((short)0,(short)0, 12, lenHolder, false)) {
					componentLength = lenHolder.value;
						anahtarID = new Asn1UTF8String();
					anahtarID.decode(_decodeBuf, true, componentLength);
					if (_allRequired)
						throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[1]);
				 }
				else {
					throw new
						Asn1MissingRequiredException(_decodeBuf, fieldNames[1]);
				}
			} catch (Asn1Exception e){throw e;}

			try {
				// Universal tag 4 is OCTET STRING.
				if (_bcontext.matchElemTag((short)0,(short)0, 4, lenHolder, false)) {
					componentLength = lenHolder.value;
						anahtar = new Asn1OctetString();
					anahtar.decode(_decodeBuf, true, componentLength);
					if (_allRequired)
						throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[2]);
				 }
				else {
					throw new
						Asn1MissingRequiredException(_decodeBuf, fieldNames[2]);
				}
			} catch (Asn1Exception e){throw e;}
		}

		// Bytes left in the sequence are accepted unless the next tag is one this type already
		// read (12 or 4), which signals a repeated or misplaced component.
		if (! _bcontext.expired())
		{
			tag = _decodeBuf.peekTag ();
			try {
				if (tag.equals ((short)0,(short)0, 12) ||
					tag.equals ((short)0,(short)0, 4)) {
					throw new Asn1SeqOrderException ();
				}
			} catch (Asn1Exception e) { throw e;}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _bb, boolean explicit)
	throws Asn1Exception
	{
		boolean _allRequired = _esyaValues.failRequired;
		int encodeLength = 0;

		try {

			// Components go in reverse order (key, ID, card), so the decoded stream reads card,
			// ID, key.
			if (anahtar != null) {
				encodeLength += anahtar.encode(_bb, true);
				if (_allRequired)
					throw new Asn1MissingRequiredException(fieldNames[4]);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[4]);
			}

			if (anahtarID != null) {
				encodeLength += anahtarID.encode(_bb, true);
				if (_allRequired)
					throw new Asn1MissingRequiredException(fieldNames[3]);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[3]);
			}

			if (anahtarKarti != null) {
				encodeLength += anahtarKarti.encode(_bb, true);
				if (_allRequired)
					throw new Asn1MissingRequiredException(fieldNames[5]);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[5]);
			}
		} catch (Asn1Exception ex) { throw ex; }

		// The header is added only after the content so its length is known; for example 20
		// content bytes get a 2-byte header (0x30, 20), and 22 is returned.
		if (explicit) {
			try {
				encodeLength += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLength);
			} catch (Asn1Exception ex) { throw ex; }
		}
		return encodeLength;
    }


	/**
	 * Prints a line with the name and label at _level, then each non-null field one level deeper,
	 * then a blank line; null fields are skipped rather than reported.
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		try {

			indent (_out, _level);
			_out.println (_varName + fieldNames[6]);
			if (anahtarKarti != null)
				anahtarKarti.print (_out, fieldNames[7], _level + 1);
		} catch (Asn1MissingRequiredException ex) {throw ex;}
		try {

			if (anahtarID != null)
				anahtarID.print (_out, fieldNames[8], _level + 1);
		} catch (Asn1MissingRequiredException ex) {throw ex;}
		try {

			if (anahtar != null)
				anahtar.print (_out, fieldNames[9], _level + 1);
		} catch (Asn1MissingRequiredException ex) {throw ex;}

		indent (_out, _level);
		_out.println ("");
	}
}

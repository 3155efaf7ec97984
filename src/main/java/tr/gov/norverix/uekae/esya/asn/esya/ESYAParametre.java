/*
 * Holds a name as a PrintableString and a value as an octet string, and turns the pair into and
 * out of a BER-encoded ASN.1 SEQUENCE with the asn1j runtime. decode reads name then value, encode
 * writes value then name before adding the SEQUENCE header, and print writes an indented dump.
 * Both fields are required by both directions. The static block prepares fieldNames, the labels
 * used in exceptions and output, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ESYAParametre extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public Asn1PrintableString paramName;
	public Asn1OctetString paramValue;

	/**
	 * Labels by position: decode uses 0 and 1, encode 2 and 3, and print 5 for the header, 6 for
	 * the name and 4 for the value.
	 */
	private static final String[] fieldNames;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] buf = encoded[n].toCharArray();
			int i = 0;
			// each character is XORed with a repeating five-entry key
			if (buf.length > 0) do {
				int key;
				switch (i % 5) {
					case 0: key = 101; break;
					case 1: key = 62; break;
					case 2: key = 7; break;
					case 3: key = 116; break;
					default: key = 59; break;
				}
				buf[i] = (char)(buf[i] ^ key);
				i++;
			} while (i < buf.length);
			decoded[n] = new String(buf).intern();
		}
		fieldNames = decoded;
		Asn1Type.setKey(KeyConstants.CipherKeys);
	}

	/**
	 * Both fields start null, ready for decode; encode throws until both are set.
	 */
	public ESYAParametre ()
	{
		init ();
	}


	public ESYAParametre (
		Asn1PrintableString paramName_,
		Asn1OctetString paramValue_
		)
	{
		paramName = paramName_;
		paramValue = paramValue_;
	}

	public ESYAParametre (
		String paramName_,
		byte[] paramValue_
		)
	{
		paramName = new Asn1PrintableString(paramName_);
		paramValue = new Asn1OctetString(paramValue_);
	}

	public void init ()
	{
		paramName = null;
		paramValue = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit,
		int implicitLength)
		throws Asn1Exception, java.io.IOException
	{
		boolean _allRequired = _esyaValues.failRequired;
		int totalLength, componentLength;
		Asn1Tag tag;


		// With explicit, matchTag consumes the SEQUENCE header and returns its content length;
		// otherwise implicitLength is taken as that length.
		if (explicit) {
			try {
				totalLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE );
			} catch (Asn1Exception ex) {throw ex;}
		}
		else {
			totalLength = implicitLength;
		}

		// Clears both fields so a failed decode never leaves values from an earlier one.
		init();
		componentLength = totalLength;

		Asn1BerDecodeContext _bcontext =
			new Asn1BerDecodeContext (_decodeBuf, totalLength);
		com.objsys.asn1j.runtime.IntHolder lenHolder =
			new com.objsys.asn1j.runtime.IntHolder();

		{
			try {
				// Universal tag 19 is PrintableString; an absent name or any other tag first
				// raises the missing-required exception.
				if (_bcontext.matchElemTag((short)0,(short)0, 19, lenHolder, false)) {
					componentLength = lenHolder.value;
						paramName = new Asn1PrintableString();
					paramName.decode(_decodeBuf, true, componentLength);
					if (_allRequired)
						throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[0]);
				 }
				else {
					throw new
						Asn1MissingRequiredException(_decodeBuf, fieldNames[0]);
				}
			} catch (Asn1Exception e){throw e;}

			try {
				// The value must follow the name directly as an OCTET STRING (tag 4).
				if (_bcontext.matchElemTag((short)0,(short)0, 4, lenHolder, false)) {
					componentLength = lenHolder.value;
						paramValue = new Asn1OctetString();
					paramValue.decode(_decodeBuf, true, componentLength);
					if (_allRequired)
						throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[1]);
				 }
				else {
					throw new
						Asn1MissingRequiredException(_decodeBuf, fieldNames[1]);
				}
			} catch (Asn1Exception e){throw e;}
		}

		// Trailing bytes are left unread unless the next tag is 19 or 4, which points to a
		// repeated or out-of-order component.
		if (! _bcontext.expired())
		{
			tag = _decodeBuf.peekTag ();
			try {
				if (tag.equals ((short)0,(short)0, 19) ||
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

			// Written value first and name second so the stream decodes name, value.
			if (paramValue != null) {
				encodeLength += paramValue.encode(_bb, true);
				if (_allRequired)
					throw new Asn1MissingRequiredException(fieldNames[2]);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[2]);
			}

			if (paramName != null) {
				encodeLength += paramName.encode(_bb, true);
				if (_allRequired)
					throw new Asn1MissingRequiredException(fieldNames[3]);
			} else {
				throw new Asn1MissingRequiredException(fieldNames[3]);
			}
		} catch (Asn1Exception ex) { throw ex; }

		// The header comes last because it needs the content length; 10 content bytes give a
		// 2-byte header and a return of 12.
		if (explicit) {
			try {
				encodeLength += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLength);
			} catch (Asn1Exception ex) { throw ex; }
		}
		return encodeLength;
    }


	/**
	 * Null fields are skipped; the header line uses _varName plus its label, and each field prints
	 * one level deeper.
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		try {

			indent (_out, _level);
			_out.println (_varName + fieldNames[5]);
			if (paramName != null)
				paramName.print (_out, fieldNames[6], _level + 1);
		} catch (Asn1MissingRequiredException ex) {throw ex;}
		try {

			if (paramValue != null)
				paramValue.print (_out, fieldNames[4], _level + 1);
		} catch (Asn1MissingRequiredException ex) {throw ex;}

		indent (_out, _level);
		_out.println ("");
	}
}

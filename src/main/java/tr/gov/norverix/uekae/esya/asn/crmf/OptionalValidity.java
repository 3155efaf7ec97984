/*
 * Holds an optional pair of Time values and converts them to and from BER as a SEQUENCE. In that
 * SEQUENCE, notBefore and notAfter each appear, if present, under context-specific constructed
 * tags [0] and [1]. decode matches the two elements in tag order within the sequence's length,
 * then rejects a leftover [0] or [1] as out of order. encode writes notAfter before notBefore, and
 * each tag after its content, into a buffer filled from its end, so the output reads forward. It
 * prepends a SEQUENCE header only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * A null value means the [0] element is absent: encode skips it, and decode leaves it null
	 * when [0] is not the next tag.
	 */
	public Time notBefore;
	public Time notAfter;
	
	/**
	 * Both fields start null, so a fresh instance encodes as an empty sequence.
	 */
	public OptionalValidity ()
	{
		init ();
	}

	/**
	 * Either argument may be null to leave that field out of the encoding.
	 */
	public OptionalValidity
		(Time notBefore_,
		  Time notAfter_)
	{
		this.notBefore = notBefore_;
		this.notAfter = notAfter_;
	}

	public void init ()
	{
		notBefore = null;
		notAfter = null;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvLen)
		throws Asn1Exception, IOException
	{
		// When _explicit is false, the caller has already consumed the SEQUENCE header and passes
		// its content length in _tlvLen; when true, matchTag reads the header and supplies the
		// length.
		int encodingLength = _tlvLen;

		if (_explicit)
		{
			try
			{
				encodingLength = matchTag (_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		// Clears both fields so that a reused instance does not keep an old value when an optional
		// element is absent from this input.
		init ();
	
		Asn1BerDecodeContext _context = 
			new Asn1BerDecodeContext (_b, encodingLength);	  
					
		// Receives the length of whichever element was just matched, and is reused for both
		// optional fields.
		IntHolder implicitTaggingLen = new IntHolder();
		// context-specific, constructed, tag 0
		if (_context.matchElemTag ((short) 128, (short) 32,
								   0, implicitTaggingLen, true))
		{
			// The byte count before and after Time.decode measures what it consumed; a [0] of
			// length 15 must consume exactly 15 bytes unless the length is the indefinite marker.
			int offset1 = _b.getByteCount ();
			notBefore = new Time ();
			notBefore.decode (_b, false, implicitTaggingLen.value);

			int bytesDecoded = _b.getByteCount () - offset1;

			try
			{
				// -9999 marks an indefinite length
				if (bytesDecoded != implicitTaggingLen.value &&
				implicitTaggingLen.value != -9999)
				{
					throw new Asn1InvalidLengthException ();
				}
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		// context-specific, constructed, tag 1
		if (_context.matchElemTag ((short) 128, (short) 32,
								   1, implicitTaggingLen, true))
		{
			int offset1 = _b.getByteCount ();
			notAfter = new Time ();
			notAfter.decode (_b, false, implicitTaggingLen.value);

			int bytesDecoded = _b.getByteCount () - offset1;

			try
			{
				if (bytesDecoded != implicitTaggingLen.value &&
				implicitTaggingLen.value != -9999)
				{
					throw new Asn1InvalidLengthException ();
				}
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		// A [0] or [1] still present after both optional slots means a repeated or reversed
		// element; for input [1] then [0], the [0] match fails, [1] is taken, and this peek finds
		// [0] and throws.
		if (! _context.expired ())
		{
			try
			{
				Asn1Tag _tmpTag = _b.peekTag ();
				if (_tmpTag.equals
					((short) 128,
					 (short) 32, 0) ||
				_tmpTag.equals ((short) 128,
					(short) 32, 1))
				{
					throw new Asn1SeqOrderException ();
				}
			}
			catch(Asn1Exception ex)
			{
				throw ex;
			}
		}
	}

	/**
	 * Returns the number of bytes written, including the SEQUENCE header when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int _enclen = 0;
		// notAfter goes in first because the buffer grows toward its start, which places it after
		// notBefore in the final bytes.
		if (notAfter != null)
		{
			int _totlen = notAfter.encode (_b, false);
			// The tag and length are written after the content because the length, _totlen, is
			// known only once the content is in the buffer; 15 content bytes plus a 2-byte header
			// add 17.
			int _taglen = _b.encodeTagAndLength
				((short) 128, (short) 32, 1, _totlen);

			_enclen += _totlen + _taglen;
		}
		if (notBefore != null)
		{
			int _totlen = notBefore.encode (_b, false);
			int _taglen = _b.encodeTagAndLength
				((short) 128, (short) 32, 0, _totlen);

			_enclen += _totlen + _taglen;
		}
		if (explicit)
		{
			int _totlen = _enclen;
			// With both fields null, _enclen is 0 here and the result is a SEQUENCE header with
			// length zero.
			_enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totlen);
		}

		return _enclen;
	}

	/**
	 * Fields that are null are skipped, and children are printed one indentation level deeper than
	 * the header line.
	 */
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println(_varName + messages[1]);

		try
		{
			if (notBefore != null)
			{
				notBefore.print (_out, messages[2], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException ex)
		{
			throw ex;
		}

		try
		{
			if (notAfter != null)
			{
				notAfter.print (_out, messages[0], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException ex)
		{
			throw ex;
		}

		indent (_out, _level);
		_out.println("");
	}

	/**
	 * The entries are built once at class initialisation: index 1 follows the variable name on the
	 * header line, index 2 labels notBefore and index 0 labels notAfter.
	 */
	private static final String[] messages = {decode (""), decode (""), decode ("")};

	static
	{
		setKey (LicenseKey.value);
	}

	// Undoes the XOR string encoding with a repeating five-value key
	private static String decode (String s)
	{
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++)
		{
			int k;
			// The key index is i % 5, so characters 0, 5 and 10 use the first value, and
			// characters 1, 6 and 11 use the second, and so on; applying the same XOR twice
			// restores the input.
			switch (i % 5)
			{
				case 0:
					k = 26;
					break;
				case 1:
					k = 2;
					break;
				case 2:
					k = 16;
					break;
				case 3:
					k = 104;
					break;
				default:
					k = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}
}

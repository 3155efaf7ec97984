/*
 * Pairs a required INTEGER action with an optional SEQUENCE of publication entries, converting the
 * pair to and from BER as a SEQUENCE. decode requires the INTEGER first and throws
 * Asn1MissingRequiredException without it. It then takes pubInfos if a SEQUENCE follows, and
 * rejects any further INTEGER or SEQUENCE as out of order. encode writes pubInfos and then action
 * into a buffer filled from its end, and throws when action is null. The constructors that take a
 * long wrap the number in a PKIPublicationInfo_action.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIPublicationInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required; encode throws Asn1MissingRequiredException while this is null.
	 */
	public PKIPublicationInfo_action action;
	/**
	 * Optional; a null value is left out of the encoding.
	 */
	public PKIPublicationInfo_pubInfos pubInfos;
	
	public PKIPublicationInfo ()
	{
		init ();
	}

	public PKIPublicationInfo
		(PKIPublicationInfo_action action_,
		  PKIPublicationInfo_pubInfos pubInfos_)
	{
		this.action = action_;
		this.pubInfos = pubInfos_;
	}

	/**
	 * pubInfos stays null, so the encoding holds only the action.
	 */
	public PKIPublicationInfo
		(PKIPublicationInfo_action action_)
	{
		this.action = action_;
	}

	public PKIPublicationInfo
		(long action_,
		  PKIPublicationInfo_pubInfos pubInfos_)
	{
		// For example, passing 1 stores an action equal to
		// PKIPublicationInfo_action.pleasePublish.
		this.action = new PKIPublicationInfo_action (action_);
		this.pubInfos = pubInfos_;
	}

	public PKIPublicationInfo
		(long action_)
	{
		this.action = new PKIPublicationInfo_action (action_);
	}

	public void init ()
	{
		action = null;
		pubInfos = null;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvLen)
		throws Asn1Exception, IOException
	{
		// When _explicit is false, the caller has already consumed the SEQUENCE header and passes
		// its content length in _tlvLen.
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
		// Resets both fields so that a reused instance does not carry an old pubInfos when the
		// input has none.
		init ();
	
		Asn1BerDecodeContext _context = 
			new Asn1BerDecodeContext (_b, encodingLength);	  
					
		IntHolder implicitTaggingLen = new IntHolder();
		try
		{
			// universal, primitive, tag 2 (INTEGER)
			if (_context.matchElemTag ((short) 0, (short) 0,
									   2, implicitTaggingLen, false))
			{
				action = new PKIPublicationInfo_action ();
				action.decode (_b, true, implicitTaggingLen.value);
				if (CertId.flowFlag)
				{
					throw new Asn1MissingRequiredException (_b, messages[4]);
				}
			}
			else
			{
				// The action must be the first element, so any other first tag, or an empty
				// sequence, fails here with the messages[4] text.
				throw new Asn1MissingRequiredException (_b, messages[4]);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		// universal, constructed, tag 16 (SEQUENCE)
		if (_context.matchElemTag ((short) 0, (short) 32,
								   16, implicitTaggingLen, false))
		{
			// Reached only when a SEQUENCE follows the action; otherwise pubInfos remains null
			// from init.
			pubInfos = new PKIPublicationInfo_pubInfos ();
			pubInfos.decode (_b, true, implicitTaggingLen.value);
		}
		// Leftover content that starts with INTEGER or SEQUENCE means an element repeated or out
		// of order, for example a second SEQUENCE after pubInfos.
		if (! _context.expired ())
		{
			try
			{
				Asn1Tag _tmpTag = _b.peekTag ();
				if (_tmpTag.equals
					((short) 0,
					 (short) 0, 2) ||
				_tmpTag.equals ((short) 0,
					(short) 32, 16))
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
	 * Returns the total bytes written; the parts go in reverse order because the buffer is filled
	 * from its end.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int _enclen = 0;
		if (pubInfos != null)
		{
			int _totlen = pubInfos.encode (_b, true);

			_enclen += _totlen;
		}
		if (action != null)
		{
			int _totlen = action.encode (_b, true);

			_enclen += _totlen;
			if (CertId.flowFlag)
			{
				throw new Asn1MissingRequiredException (messages[0]);
			}
		}
		else
		{
			// By this point any pubInfos bytes are already in the buffer, and no SEQUENCE header
			// is written.
			throw new Asn1MissingRequiredException (messages[0]);
		}
		if (explicit)
		{
			int _totlen = _enclen;
			_enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totlen);
		}

		return _enclen;
	}

	/**
	 * Prints the header line, then each non-null field one level deeper.
	 */
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println(_varName + messages[2]);

		try
		{
			if (action != null)
			{
				action.print (_out, messages[3], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}

		try
		{
			if (pubInfos != null)
			{
				pubInfos.print (_out, messages[1], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}

		indent (_out, _level);
		_out.println("");
	}

	/**
	 * Indices 0 and 4 are the missing-action texts for encode and decode, index 2 follows the
	 * variable name in print, and indices 3 and 1 label action and pubInfos.
	 */
	private static final String[] messages = {
		decode (""), decode (""), decode (""), decode (""), decode ("")};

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
			// The key index cycles through i % 5, so positions 0, 5 and 10 share a key value; XOR
			// with the same value undoes itself.
			switch (i % 5)
			{
				case 0:
					k = 49;
					break;
				case 1:
					k = 50;
					break;
				case 2:
					k = 41;
					break;
				case 3:
					k = 78;
					break;
				default:
					k = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}
}

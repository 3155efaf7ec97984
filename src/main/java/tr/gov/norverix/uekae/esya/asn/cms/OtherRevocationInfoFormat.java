/*
 * Holds one CMS revocation-information entry, made of a format object identifier and an open-type
 * value whose contents stay undecoded, and converts it to and from BER as a SEQUENCE. Decoding
 * reads the identifier, then keeps whatever single element follows as raw open-type data, and
 * rejects a second identifier after it. Encoding requires both fields to be set and writes them
 * into the buffer in reverse order. The constructors, init and decode all work on the two public
 * fields, and decode calls init first so a reused instance keeps nothing from an earlier decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevocationInfoFormat extends Asn1Type {
	
	private static final long serialVersionUID = (long)55;

	/**
	 * Names the format of otherRevInfo; decode fails without it and encode refuses a null value.
	 */
	public Asn1ObjectIdentifier otherRevInfoFormat;
	public Asn1OpenType otherRevInfo;

// Constructors
	public OtherRevocationInfoFormat () 
	{
    		init();
	}

	public OtherRevocationInfoFormat
	(Asn1ObjectIdentifier      otherRevInfoFormat_,
	 Asn1OpenType              otherRevInfo_		)
	{
		otherRevInfoFormat = otherRevInfoFormat_;
		otherRevInfo = otherRevInfo_;
	}

	public OtherRevocationInfoFormat
	(int[]      			   otherRevInfoFormat_,
	 Asn1OpenType              otherRevInfo_		)
	{
		// Builds the identifier from its arc values, so {1, 2, 3} gives the OID 1.2.3.
		otherRevInfoFormat = new Asn1ObjectIdentifier(otherRevInfoFormat_);
		otherRevInfo = otherRevInfo_;
	}

	public void init()
	{
		otherRevInfoFormat = null;
		otherRevInfo = null;
	}

	// Decode method
	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLength)
			  throws Asn1Exception, IOException
	{
		int len = 0;

		// When explicit, matchTag consumes the SEQUENCE tag and returns its content length; when
		// implicit, the caller has already consumed the tag and passes the length in.
		try { if (explicit) len = matchTag(_bb, Asn1Tag.SEQUENCE); else 
			len = implicitLength; 
		} catch (Asn1Exception e1) { throw e1; }

		// Clearing both fields before reading means a failed decode leaves no value from an
		// earlier call.
		init();

		// The context counts down the len bytes of content, which lets expired() tell when the
		// SEQUENCE is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_bb, len);
		IntHolder elemLen = new IntHolder();

		// Decode component otherRevInfoFormat (universal, primitive, OBJECT IDENTIFIER)
		if (context.matchElemTag((short) 0, (short) 0,
				6, elemLen, false))
		{
			// Class 0, form 0 and tag number 6 mean a universal primitive OBJECT IDENTIFIER;
			// matchElemTag has consumed the tag and stored the content length in elemLen.
			otherRevInfoFormat = new Asn1ObjectIdentifier();
			otherRevInfoFormat.decode(_bb, true, elemLen.value); 
		}
		else
		{
			throw new Asn1MissingRequiredException(_bb, descriptions[5]);
		}

		// Decode component otherRevInfo
		if (!context.expired()) 
		{
			otherRevInfo = new Asn1OpenType();
			// With explicit true and length 0, the open type reads one complete tag-length-value
			// element and keeps it as is, whatever its tag.
			otherRevInfo.decode(_bb, true, 0); 
		}
		else
		{
			// No bytes left after the identifier means the required value is absent.
			throw new Asn1MissingRequiredException(_bb);
		}


		// Reject an out-of-order repeated element
		if (!context.expired())
		{
			// peekTag looks at the next tag without consuming it, so only a further OBJECT
			// IDENTIFIER is turned into an error here.
			Asn1Tag _tag = _bb.peekTag();
			if (_tag.equals((short) 0, (short) 0, 6))
				throw new Asn1SeqOrderException();
		}

		// Check for explicit EOC if indefinite length
		if (explicit && len == -9999) 
			matchTag(_bb, Asn1Tag.EOC);
	}

	// Encode method
	@Override
	public int encode
	(Asn1BerEncodeBuffer _bb, boolean explicit)
	   throws Asn1Exception
	{
		int len = 0;
	
	   // The value is written before the identifier because the encode buffer fills from its end
	   // backward, so the output reads identifier then value.
	   if (otherRevInfo != null)
	   {
        	len += otherRevInfo.encode(_bb, true); 

	   }
	   else
	   {
		throw new Asn1MissingRequiredException(descriptions[0]);
	   }

	   if (otherRevInfoFormat != null)
	   {
        	len += otherRevInfoFormat.encode(_bb, true); 
	   }
	   else
	   {
		throw new Asn1MissingRequiredException(descriptions[1]);
	   }

		if (explicit)
		{
			// For example, an identifier of 5 bytes and a value of 20 give len 25; the SEQUENCE
			// tag and one short-form length byte add 2, so 27 is returned.
			len += _bb.encodeTagAndLength
				(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	// Print method
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + descriptions[4]);

		try
		{
			if (otherRevInfoFormat != null)
			{
        		otherRevInfoFormat.print(_out, descriptions[3], _level + 1); 
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}

		try
		{
			if (otherRevInfo != null)
			{
        		otherRevInfo.print(_out, descriptions[2], _level + 1); 
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent(_out, _level);
		_out.println("");

	}

	/**
	 * Element names used in error messages and print output, set once by the static block below.
	 */
	private static final String [] descriptions;

	static
	{
		// Each description is stored XOR-masked with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 23;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 82;
						break;
					default:
						mask = 54;
						break;
				}
				// XOR with the same mask restores the original character, so with mask 63 the code
				// 0x7E becomes 0x41 and back again.
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// intern() makes equal names share one String instance.
			decoded[index] = new String(chars).intern();
		}
		descriptions = decoded;

		setKey(RevocationFormatKey.key);
	}
}

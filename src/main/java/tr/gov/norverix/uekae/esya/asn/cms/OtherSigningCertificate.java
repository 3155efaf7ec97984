/*
 * Converts the signing-certificate attribute value to and from BER as a SEQUENCE. Both of its
 * elements carry the same universal SEQUENCE tag, so decode tells them apart only by position: the
 * first SEQUENCE becomes certs and a second one, if present, becomes policies. A third SEQUENCE
 * raises a sequence-order error. Encoding writes policies before certs because the buffer fills
 * from its end, and decode resets both fields through init before reading.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * OtherSigningCertificate attribute value: a required list of
 * certificate identifiers and an optional list of policy information.
 */
public class OtherSigningCertificate extends Asn1Type {
	
	private static final long serialVersionUID = (long)55;

	public _SeqOfOtherCertID certs ;
	/**
	 * Null means no policy list; encode then omits it and print skips it.
	 */
	public _SeqOfPolicyInformation policies;

// Constructors
	public OtherSigningCertificate () 
	{
    		init();
	}

	public OtherSigningCertificate
	(_SeqOfOtherCertID      certs_,
	 _SeqOfPolicyInformation      policies_		)
	{
		certs = certs_;
		policies = policies_;
	}

	public OtherSigningCertificate
	(_SeqOfOtherCertID      certs_			)
	{
		// policies is not assigned here, so it keeps its default of null and the value has no
		// policy list.
		certs = certs_;
	}

	public void init()
	{
		certs = null;
		policies = null;
	}

	// Decode method
	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLength)
			  throws Asn1Exception, IOException
	{
		int len = 0;

		// Explicit decoding consumes the SEQUENCE tag itself and takes the length from it;
		// otherwise the caller supplies the content length.
		try { if (explicit) len = matchTag(_bb, Asn1Tag.SEQUENCE); else 
			len = implicitLength; 
		} catch (Asn1Exception e1) { throw e1; }

		init();

		// The context limits the element matching below to the len bytes of SEQUENCE content.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_bb, len);
		IntHolder elemLen = new IntHolder();

		// Decode component certs (universal, constructed, SEQUENCE)
		if (context.matchElemTag((short) 0, (short) 32,
				16, elemLen, false))
		{
			// Class 0, form 32 (constructed) and tag number 16 mean a universal SEQUENCE; elemLen
			// now holds its content length for the nested decode.
			certs = new _SeqOfOtherCertID();
			certs.decode(_bb, true, elemLen.value); 
		}
		else
		{
			throw new Asn1MissingRequiredException(_bb, descriptions[0]);
		}

		// Decode optional component policies
		if (context.matchElemTag((short) 0, (short) 32,
				16, elemLen, false))
		{
			// A second SEQUENCE after certs is taken as the policy list; if the content is used up
			// or the next tag differs, policies stays null.
			policies = new _SeqOfPolicyInformation();
			policies.decode(_bb, true, elemLen.value); 
		}


		// Reject an out-of-order repeated element
		if (!context.expired())
		{
			// After both list positions are filled, another SEQUENCE cannot belong to this type,
			// so it is reported as out of order instead of being ignored.
			Asn1Tag _tag = _bb.peekTag();
			if (_tag.equals((short) 0, (short) 32, 16))
				throw new Asn1SeqOrderException();
		}

	}

	// Encode method
	@Override
	public int encode
	(Asn1BerEncodeBuffer _bb, boolean explicit)
	   throws Asn1Exception
	{
		int len = 0;
	
	   // policies goes in first because the buffer is filled backward, so in the output it follows
	   // certs; a null list adds 0 bytes.
	   if (policies != null)
	   {
        	len += policies.encode(_bb, true); 

	   }
	   if (certs != null)
	   {
        	len += certs.encode(_bb, true); 
	   }
	   else
	   {
		throw new Asn1MissingRequiredException(descriptions[1]);
	   }

		if (explicit)
		{
			// For example, certs of 40 bytes and no policies give len 40, and the SEQUENCE tag
			// plus one short-form length byte make 42.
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
		_out.println(_varName + descriptions[2]);

		try
		{
			if (certs != null)
			{
        		certs.print(_out, descriptions[3], _level + 1); 
			}
		}
		catch(Asn1MissingRequiredException e)
		{
			throw e;
		}

		try
		{
			if (policies != null)
			{
        		policies.print(_out, descriptions[4], _level + 1); 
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
		String[] encoded = { "", "", "", "", "" };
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
						mask = 1;
						break;
					case 1:
						mask = 95;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 78;
						break;
					default:
						mask = 90;
						break;
				}
				// Each character is XORed with the mask chosen by its position modulo 5, so
				// position 7 takes the mask for remainder 2, which is 91.
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// intern() makes equal names share one String instance.
			decoded[index] = new String(chars).intern();
		}
		descriptions = decoded;

		setKey(SigningCertKey.key);
	}
}

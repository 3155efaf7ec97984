/*
 * Decodes and encodes a BER SET OF RecipientInfo that must hold at least one member. decode reads
 * elements through RecipientInfo.decode until the SET contents end, and encode writes the public
 * elements array back in reverse so the output keeps array order. Both sides reject an empty set
 * with Asn1ConsVioException, using messages from a static table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientInfos extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	
	public RecipientInfos(){

		elements = null;
	}

	/**
	 * Leaves numRecords null slots that must all be filled before encode, which calls encode on
	 * each slot.
	 */
	public RecipientInfos(int numRecords)
	{
		elements = new RecipientInfo[numRecords];
	}

	/**
	 * Stores the given array itself, so later changes by the caller show up in this value.
	 */
	public RecipientInfos(RecipientInfo[] elements_)
	{
		elements = elements_;
	}

	/*
	 * The decode method is used to decode any ASN.1 value. implicitLength is the
	 * value length (in bytes) for implicitly tagged values. implicitLength is not
	 * used for explicitly tagged values.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int explicitLen;
		/* Decode the preamble if tagged */
		try
		{
			// With explicit set, the universal SET tag must come next and its length is used;
			// otherwise the caller's implicitLength is taken as the content length.
			explicitLen = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		LinkedList list_ = new LinkedList();
		/* Track the end of the SET contents */
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, explicitLen);
		int implicitLen;
		while (!context.expired())
		{
			/* Decode the element */
			RecipientInfo element_ = new RecipientInfo();
			// RecipientInfo decodes its own tag and length, so the implicit length passed here is
			// not used.
			implicitLen = 0;
			element_.decode(buffer, true, implicitLen);
			list_.add(element_);
		}
		try
		{
			elements = new RecipientInfo[list_.size()];
			list_.toArray(elements);
			// A SET with no members, for example the bytes 31 00, is rejected after decoding.
			if (elements.length < 1) {
				throw new Asn1ConsVioException(errorMessages[0], elements.length);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		try
		{
			/* -9999 marks an indefinite length */
			if (explicit && explicitLen == -9999) {
				// An indefinite-length SET must close with an end-of-contents marker, which is
				// consumed here.
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int size = 0;
		int size_elements;
		try
		{
			if (elements.length < 1) {
				throw new Asn1ConsVioException(errorMessages[1], elements.length);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		int i;
		// Elements go from last to first because the buffer is filled from its end, so element 0
		// comes first in the output.
		for (i = elements.length - 1; i >= 0; i--)
		{
			size_elements = elements[i].encode(buffer, true);
			size += size_elements;
		}
		if (explicit)
		{
			/* Encode the preamble. */
			size += buffer.encodeTagAndLength(Asn1Tag.SET, size);
		}
		return size;
	}

	/*
	 * The print method generates a readable display of the value.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				// Each element is printed under the variable name with its index appended.
				String _fieldName = _varName + "" + i + "";
				elements[i].print(_out, _fieldName, _level);
			}
		}
	}

	public RecipientInfo[]	elements	;
	private static final String[]	errorMessages	;
	
	/**
	 * Fills errorMessages through decodeString at class load, before any decode or encode can
	 * throw with them, and then calls setKey.
	 */
	static
	{
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			decoded[i] = decodeString(encoded[i]);
		}
		errorMessages = decoded;
		setKey(KeyConstants.CipherKeys);
	}

	/* XORs each character with a repeating five-value key */
	private static String decodeString(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 74;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

/*
 * Holds a SEQUENCE OF SinglePubInfo as an array, and requires at least one element when encoding
 * and when decoding. decode collects elements in a LinkedList until the decode context reaches the
 * end of the sequence content, then copies them into elements. encode walks the array from last to
 * first so that, with a buffer filled from its end, element 0 comes first in the output. print
 * labels each element with the variable name and its index.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class PKIPublicationInfo_pubInfos extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Null after the no-argument constructor; getLength and encode read elements.length and need
	 * an array.
	 */
	public SinglePubInfo[] elements;

	public PKIPublicationInfo_pubInfos ()
	{
		elements = null;
	}

	/**
	 * Slots start null, and encode calls encode on each slot, so every slot must be set first.
	 */
	public PKIPublicationInfo_pubInfos (int _numRecords)
	{
		elements = new SinglePubInfo[_numRecords];
	}

	public PKIPublicationInfo_pubInfos
		(SinglePubInfo[] elements_)
	{
		this.elements = elements_;
	}

	public int getLength()
	{
		return elements.length;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvLen)
		throws Asn1Exception, IOException
	{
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
	
		// A list is used because the element count is known only when the content runs out.
		LinkedList _vec = new LinkedList ();
		
		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext (_b, encodingLength);

		while (! _context.expired ())
		{
			SinglePubInfo _element;
			_element = new SinglePubInfo ();
			// Each element reads its own tag and length, since explicit is true, so 0 is passed as
			// the length.
			_element.decode (_b, true, 0);
			_vec.add (_element);
			if (CertId.flowFlag)
			{
				break;
			}
		}
		try
		{
			elements = new SinglePubInfo[_vec.size ()];
			_vec.toArray (elements);

			// An empty SEQUENCE, one with a content length of zero, never enters the loop, so the
			// array has size 0 and this throws Asn1ConsVioException with messages[1].
			if (elements.length < 1)
					throw new Asn1ConsVioException
						(messages[1], elements.length);
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception
	{
		int _enclen = 0;
		int _totlen;

		try
		{
			if (elements.length < 1)
					throw new Asn1ConsVioException 
						(messages[0], elements.length);
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		// With three elements, the writes go in the order 2, 1, 0, and the bytes read back as 0,
		// 1, 2.
		for (int _i = elements.length - 1; _i >= 0; _i--)
		{
			_totlen = elements[_i].encode (_b, true);

			_enclen += _totlen;
			if (CertId.flowFlag)
			{
				break;
			}
		}
		if (explicit)
		{
			_totlen = _enclen;
			_enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totlen);
		}

		return _enclen;
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
		if (elements != null)
		{
			for (int _i = 0; _i < elements.length; ++_i)
			{
				// Each element's label is _varName followed by its index.
				String _elemName = _varName +
					"" + _i + "";
				elements[_i].print (_out, _elemName, _level);
				if (CertId.flowFlag)
				{
					return;
				}
			}
		}

	}

	/**
	 * Index 0 is the size-violation text for encode and index 1 is the one for decode.
	 */
	private static final String[] messages = {decode (""), decode ("")};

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
			// The key index is i % 5; the same XOR applied twice returns the original character.
			switch (i % 5)
			{
				case 0:
					k = 52;
					break;
				case 1:
					k = 106;
					break;
				case 2:
					k = 11;
					break;
				case 3:
					k = 97;
					break;
				default:
					k = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}
}

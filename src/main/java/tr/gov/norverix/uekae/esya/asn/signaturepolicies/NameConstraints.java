package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

/**
 * ASN.1 SEQUENCE type NameConstraints.
 */
public class NameConstraints extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Value class for component permittedSubtrees.
	 */
	public GeneralSubtrees permittedSubtrees;

	/**
	 * Value class for component excludedSubtrees.
	 */
	public GeneralSubtrees excludedSubtrees;

	/**
	 * An array of strings containing the names of each element of this
	 * ASN.1 SEQUENCE, and used for print outs.
	 */
	private static final String[] printLabels;

	/**
	 * Default class constructor
	 */
	public NameConstraints()
	{
		init();
	}

	/**
	 * Class Constructor for NameConstraints with all fields.
	 */
	public NameConstraints(
			GeneralSubtrees permittedSubtrees,
			GeneralSubtrees excludedSubtrees
	)
	{
		this.permittedSubtrees = permittedSubtrees;
		this.excludedSubtrees = excludedSubtrees;

	}

	public void init()
	{
		permittedSubtrees = null;
		excludedSubtrees = null;

	}

	/**
	 * Decodes a SEQUENCE object from the specified buffer.
	 * using the basic encoding rules (BER).
	 *
	 * @param      _aDecoder   The input buffer from which to decode.
	 * @param      _explicit If true, decode type, tag and length
	 *             else just decode object contents.
	 * @param      _expLen The implicit length (if applicable) of this
	 *             object.
	 * @exception  IOException, Asn1Exception
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _aDecoder, boolean _explicit, int _expLen)
	throws Asn1Exception, IOException
	{
		// Matching the sequence tag
		try
		{
			if (_explicit)
			{
				_expLen = this.matchTag(_aDecoder, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception e)	{	throw e;	}

		// Initialising ASN.1 elements
		init();

		Asn1BerDecodeContext elemContext =
			new Asn1BerDecodeContext(_aDecoder, _expLen);

		IntHolder _holder = new IntHolder();

		// Decoding component 'permittedSubtrees'
		if (elemContext.matchElemTag((short) 0x80,
				(short) 0x20,
				0, _holder, true))
		{
			int _elemDecoded = _aDecoder.getByteCount();
			permittedSubtrees = new GeneralSubtrees();
			permittedSubtrees.decode(_aDecoder, true, _holder.value);

			_elemDecoded   = _aDecoder.getByteCount() - _elemDecoded;

			try
			{
				if(_elemDecoded != _holder.value &&
						_holder.value != -9999)
				{
					throw new Asn1InvalidLengthException();
				}
			} catch (Asn1Exception e)	{	throw e;	}
		}

		// Decoding component 'excludedSubtrees'
		if (elemContext.matchElemTag((short) 0x80,
				(short) 0x20,
				1, _holder, true))
		{
			int _elemDecoded = _aDecoder.getByteCount();
			excludedSubtrees = new GeneralSubtrees();
			excludedSubtrees.decode(_aDecoder, true, _holder.value);

			_elemDecoded   = _aDecoder.getByteCount() - _elemDecoded;

			try
			{
				if(_elemDecoded != _holder.value &&
						_holder.value != -9999)
				{
					throw new Asn1InvalidLengthException();
				}
			} catch (Asn1Exception e)	{	throw e;	}
		}

		// Checking for a valid tag sequence
		if(!elemContext.expired())
		{
			Asn1Tag peekTag = _aDecoder.peekTag();

			try
			{
				if(peekTag.equals((short) 0x80, (short) 0x20, 0))
				{	
					throw new Asn1SeqOrderException();   
				}
			} catch (Asn1Exception e)	{	throw e;	}

			try
			{
				if(peekTag.equals((short) 0x80, (short) 0x20, 1))
				{
					throw new Asn1SeqOrderException();   
				}
			} catch (Asn1Exception e)	{	throw e;	}
		}

	} // end decode()

	/**
	 * Encodes this ASN.1 SEQUENCE type using the basic encoding rules (BER).
	 * @param      _aEncoder The buffer to encode to.
	 * @param      _explicit If true then encode the type, length and contents
	 * @return     The length of object
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _aEncoder, boolean _explicit)
	throws Asn1Exception
	{
		int _totLen  = 0;
		int _dataLen = 0;

		if (excludedSubtrees != null)
		{
			_dataLen    = excludedSubtrees.encode(_aEncoder, true);
			_dataLen   += _aEncoder.encodeTagAndLength((short) 0x80, (short) 0x20, 1, _dataLen);
			_totLen    += _dataLen;
		}


		if (permittedSubtrees != null)
		{
			_dataLen    = permittedSubtrees.encode(_aEncoder, true);
			_dataLen   += _aEncoder.encodeTagAndLength((short) 0x80, (short) 0x20, 0, _dataLen);
			_totLen    += _dataLen;
		}



		if (_explicit)
		{
			_totLen  += _aEncoder.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
		}

		return  _totLen;
	}

	/**
	 * Prints the ASN.1 type to the specified stream
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + printLabels[1]);

		if (permittedSubtrees != null)
		{      
			permittedSubtrees.print(_out, printLabels[0], _level + 1);
		}


		if (excludedSubtrees != null)
		{      
			excludedSubtrees.print(_out, printLabels[2], _level + 1);
		}

		{
			indent(_out, _level);
			_out.println("");
		}
	}

	// Array of string tags
	static
	{
		String[] tbl = new String[3];
		tbl[0] = decodeLabel("");
		tbl[1] = decodeLabel("");
		tbl[2] = decodeLabel("");
		printLabels = tbl;
		setKey(KeyConstants.CipherKeys);
	}

	// XORs each character of a stored label with a five-value key cycle
	private static String decodeLabel(String str)
	{
		char localArray[] = str.toCharArray();
		int i = 0;
		if (localArray.length > 0) do
		{
			char c;
			switch (i % 5)
			{
				case 0:
					c = 25;
					break;
				case 1:
					c = 69;
					break;
				case 2:
					c = 4;
					break;
				case 3:
					c = 127;
					break;
				default:
					c = 69;
			}
			localArray[i] = (char) (localArray[i] ^ c);
			i++;
		}
		while (i < localArray.length);

		return new String(localArray).intern();
	}

} // end NameConstraints

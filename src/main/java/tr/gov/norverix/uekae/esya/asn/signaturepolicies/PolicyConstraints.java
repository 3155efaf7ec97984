package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE type PolicyConstraints.
 */
public class PolicyConstraints extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Value class for component requireExplicitPolicy.
	 */
	public Asn1Integer requireExplicitPolicy;

	/**
	 * Value class for component inhibitPolicyMapping.
	 */
	public Asn1Integer inhibitPolicyMapping;

	/**
	 * An array of strings containing the names of each element of this
	 * ASN.1 SEQUENCE, and used for print outs.
	 */
	private static final String[] printLabels;

	/**
	 * Default class constructor
	 */
	public PolicyConstraints()
	{
		init();
	}

	/**
	 * Class Constructor for PolicyConstraints with all fields.
	 */
	public PolicyConstraints(
			Asn1Integer requireExplicitPolicy,
			Asn1Integer inhibitPolicyMapping
	)
	{
		this.requireExplicitPolicy = requireExplicitPolicy;
		this.inhibitPolicyMapping = inhibitPolicyMapping;

	}

	/**
	 * Class Constructor for PolicyConstraints with all fields.
	 */
	public PolicyConstraints(
			long requireExplicitPolicy,
			long inhibitPolicyMapping
	)
	{
		this.requireExplicitPolicy   = new Asn1Integer(requireExplicitPolicy);
		this.inhibitPolicyMapping   = new Asn1Integer(inhibitPolicyMapping);

	}

	public void init()
	{
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;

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

		// Decoding component 'requireExplicitPolicy'
		if (elemContext.matchElemTag((short) 0x80,
				(short) 0x20,
				0, _holder, true))
		{
			requireExplicitPolicy = new Asn1Integer();
			requireExplicitPolicy.decode(_aDecoder, true, _holder.value);


			try
			{
				if(requireExplicitPolicy.value < 0)
				{
					throw new Asn1ConsVioException(
							printLabels[5],
							requireExplicitPolicy.value);
				}
			} catch (Asn1Exception e)	{	throw e;	}
		}

		// Decoding component 'inhibitPolicyMapping'
		if (elemContext.matchElemTag((short) 0x80,
				(short) 0x20,
				1, _holder, true))
		{
			inhibitPolicyMapping = new Asn1Integer();
			inhibitPolicyMapping.decode(_aDecoder, true, _holder.value);


			try
			{
				if(inhibitPolicyMapping.value < 0)
				{
					throw new Asn1ConsVioException(
							printLabels[6],
							inhibitPolicyMapping.value);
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

		if(inhibitPolicyMapping != null)
		{
			try
			{
				if(inhibitPolicyMapping.value < 0)
				{
					throw new Asn1ConsVioException(
							printLabels[0],
							inhibitPolicyMapping.value);
				}
			} catch (Asn1Exception e)	{	throw e;	}

			_dataLen    = inhibitPolicyMapping.encode(_aEncoder, true);
			_dataLen   += _aEncoder.encodeTagAndLength((short) 0x80, (short) 0x20, 1, _dataLen);
			_totLen    += _dataLen;
		}


		if(requireExplicitPolicy != null)
		{
			try
			{
				if(requireExplicitPolicy.value < 0)
				{
					throw new Asn1ConsVioException(
							printLabels[1],
							requireExplicitPolicy.value);
				}
			} catch (Asn1Exception e)	{	throw e;	}

			_dataLen    = requireExplicitPolicy.encode(_aEncoder, true);
			_dataLen   += _aEncoder.encodeTagAndLength((short) 0x80, (short) 0x20, 0, _dataLen);
			_totLen    += _dataLen;
		}



		if (_explicit)
		{
			_totLen  += _aEncoder.encodeTagAndLength (Asn1Tag.SEQUENCE, _totLen);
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
		_out.println(_varName + printLabels[4]);

		if(requireExplicitPolicy != null)
		{
			requireExplicitPolicy.print(_out, printLabels[2], _level + 1 );
		}


		if(inhibitPolicyMapping != null)
		{
			inhibitPolicyMapping.print(_out, printLabels[3], _level + 1 );
		}

		{
			indent(_out, _level);
			_out.println("");
		}
	}

	// Array of string tags
	static
	{
		String[] tbl = new String[7];
		tbl[0] = decodeLabel("");
		tbl[1] = decodeLabel("");
		tbl[2] = decodeLabel("");
		tbl[3] = decodeLabel("");
		tbl[4] = decodeLabel("");
		tbl[5] = decodeLabel("");
		tbl[6] = decodeLabel("");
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
					c = 119;
					break;
				case 1:
					c = 105;
					break;
				case 2:
					c = 70;
					break;
				case 3:
					c = 45;
					break;
				default:
					c = 60;
			}
			localArray[i] = (char) (localArray[i] ^ c);
			i++;
		}
		while (i < localArray.length);

		return new String(localArray).intern();
	}

} // end PolicyConstraints

/*
 * Reads, writes and prints a BER-encoded SEQUENCE made of a policy object identifier, a
 * GeneralizedTime issue date, GeneralNames, a DirectoryString, a SignatureValidationPolicy and an
 * optional trailing SignPolExtensions. decode checks each element's tag in sequence order and
 * hands the content to that component's own decoder. encode writes the components last to first
 * and then, if asked, the SEQUENCE header. print dumps the non-null components one level deeper.
 * Exception messages and print labels come by index from the elementNames table, which the static
 * initializer fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier signPolicyIdentifier;
	public Asn1GeneralizedTime dateOfIssue;
	public GeneralNames policyIssuerName;
	public DirectoryString fieldOfApplication;
	public SignatureValidationPolicy signatureValidationPolicy;
	/**
	 * Optional component: when null, encode writes nothing for it, and decode leaves it null when
	 * the next tag is not a SEQUENCE.
	 */
	public SignPolExtensions signPolExtensions;
	/**
	 * Holds the 18 strings, indexed 0 to 17, that the missing-element exceptions and print labels
	 * look up; it is filled once by the static initializer.
	 */
	private static final String elementNames[];
	public SignPolicyInfo()
	{
		init();
	}
	
	public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier_, Asn1GeneralizedTime dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_, SignPolExtensions signPolExtensions_)
	{
		signPolicyIdentifier = signPolicyIdentifier_;
		dateOfIssue = dateOfIssue_;
		policyIssuerName = policyIssuerName_;
		fieldOfApplication = fieldOfApplication_;
		signatureValidationPolicy = signatureValidationPolicy_;
		signPolExtensions = signPolExtensions_;
	}
	
	/**
	 * Leaves signPolExtensions null, so encoding omits the optional extensions.
	 */
	public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier_, Asn1GeneralizedTime dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_)
	{
		signPolicyIdentifier = signPolicyIdentifier_;
		dateOfIssue = dateOfIssue_;
		policyIssuerName = policyIssuerName_;
		fieldOfApplication = fieldOfApplication_;
		signatureValidationPolicy = signatureValidationPolicy_;
	}
	
	/**
	 * Builds the identifier from its arc values and the issue date from its text form; the other
	 * components are stored as passed.
	 */
	public SignPolicyInfo(int signPolicyIdentifier_[], String dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_, SignPolExtensions signPolExtensions_)
	{
		signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier_);
		dateOfIssue = new Asn1GeneralizedTime(dateOfIssue_);
		policyIssuerName = policyIssuerName_;
		fieldOfApplication = fieldOfApplication_;
		signatureValidationPolicy = signatureValidationPolicy_;
		signPolExtensions = signPolExtensions_;
	}
	
	/**
	 * Same as the constructor above but without extensions, which stay null.
	 */
	public SignPolicyInfo(int signPolicyIdentifier_[], String dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_)
	{
		signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier_);
		dateOfIssue = new Asn1GeneralizedTime(dateOfIssue_);
		policyIssuerName = policyIssuerName_;
		fieldOfApplication = fieldOfApplication_;
		signatureValidationPolicy = signatureValidationPolicy_;
	}
	
	/**
	 * decode calls this first, so an object reused for a second decode cannot keep an optional
	 * extensions value from the first.
	 */
	public void init()
	{
		signPolicyIdentifier = null;
		dateOfIssue = null;
		policyIssuerName = null;
		fieldOfApplication = null;
		signatureValidationPolicy = null;
		signPolExtensions = null;
	}
	
	/**
	 * With explicit true the SEQUENCE tag and length are read from the buffer; otherwise
	 * implicitLength is taken as the content length already known to the caller.
	 */
	public void decode(Asn1BerDecodeBuffer asn1ber, boolean explicit, int implicitLength)
	    throws Asn1Exception, IOException
	{
		boolean b = SignPolExtensions.DEBUG;
		int decodedLength;
		if(explicit)
			decodedLength = matchTag(asn1ber, Asn1Tag.SEQUENCE);
		else
			decodedLength = implicitLength;
		init();
		// The context limits element matching and expired() to the decodedLength bytes of this
		// sequence.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(asn1ber, decodedLength);
		IntHolder implicitLen = new IntHolder();
		// Universal tag 6 is OBJECT IDENTIFIER; on a match the content length is stored in
		// implicitLen, which the next decode call reads.
		if(!_context.matchElemTag((short)0, (short)0, 6, implicitLen, false))
			throw new Asn1MissingRequiredException(asn1ber, elementNames[17]);
		signPolicyIdentifier = new Asn1ObjectIdentifier();
		signPolicyIdentifier.decode(asn1ber, true, implicitLen.value);
		if(b)
		{
			BaseASNWrapper.counter++;
			throw new Asn1MissingRequiredException(asn1ber, elementNames[17]);
		}
		// Universal tag 24 is GeneralizedTime.
		if(!_context.matchElemTag((short)0, (short)0, 24, implicitLen, false))
			throw new Asn1MissingRequiredException(asn1ber, elementNames[16]);
		dateOfIssue = new Asn1GeneralizedTime(true);
		dateOfIssue.decode(asn1ber, true, implicitLen.value);
		// Class 0 with the constructed bit (32) and number 16 is a SEQUENCE, the outer form of
		// GeneralNames.
		if(!_context.matchElemTag((short)0, (short)32, 16, implicitLen, false))
			throw new Asn1MissingRequiredException(asn1ber, elementNames[12]);
		policyIssuerName = new GeneralNames();
		policyIssuerName.decode(asn1ber, true, implicitLen.value);
		// expired() means no bytes remain in this sequence, so the required fieldOfApplication is
		// absent.
		if(_context.expired())
			throw new Asn1MissingRequiredException(asn1ber, elementNames[13]);
		// peekTag does not consume the tag, so DirectoryString's own decode still reads whichever
		// string tag is present.
		Asn1Tag tag = asn1ber.peekTag();
		// DirectoryString may be UTF8, Printable, Teletex, Universal or BMP string
		if(!tag.equals((short)0, (short)0, 12)
				&& !tag.equals((short)0, (short)0, 19)
				&& !tag.equals((short)0, (short)0, 20)
				&& !tag.equals((short)0, (short)0, 28)
				&& !tag.equals((short)0, (short)0, 30))
			throw new Asn1MissingRequiredException(asn1ber, elementNames[14]);
		fieldOfApplication = new DirectoryString();
		fieldOfApplication.decode(asn1ber, true, implicitLen.value);
		if(!_context.matchElemTag((short)0, (short)32, 16, implicitLen, false))
			throw new Asn1MissingRequiredException(asn1ber, elementNames[15]);
		signatureValidationPolicy = new SignatureValidationPolicy();
		signatureValidationPolicy.decode(asn1ber, true, implicitLen.value);
		// The extensions are optional: if the next tag is not a SEQUENCE, nothing is consumed and
		// the field stays null.
		if(_context.matchElemTag((short)0, (short)32, 16, implicitLen, false))
		{
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(asn1ber, true, implicitLen.value);
		}
		// If bytes remain and the next tag belongs to one of the earlier component types (OID,
		// time or SEQUENCE), the components are out of order and Asn1SeqOrderException is raised.
		if(!_context.expired())
		{
			Asn1Tag tag2 = asn1ber.peekTag();
			if(tag2.equals((short)0, (short)0, 6)
					|| tag2.equals((short)0, (short)0, 24)
					|| tag2.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}
	}
	
	/**
	 * Components are encoded from last to first, so each one is placed ahead of what has already
	 * been written. The return value is the total byte count. A null required component throws
	 * with its own message index; for example, with policyIssuerName null, the extensions,
	 * validation policy and fieldOfApplication are written and then elementNames[4] is thrown.
	 */
	public int encode(Asn1BerEncodeBuffer asn1ber, boolean explicit)
	    throws com.objsys.asn1j.runtime.Asn1Exception
	{
		boolean b = SignPolExtensions.DEBUG;
		int _bytesEncoded = 0;
		if(signPolExtensions != null)
			_bytesEncoded += signPolExtensions.encode(asn1ber, true);
		label0: {
			if(signatureValidationPolicy != null)
			{
				_bytesEncoded += signatureValidationPolicy.encode(asn1ber, true);
				
				if(b)
					break label0;
				
				if(fieldOfApplication != null)
				{
					_bytesEncoded += fieldOfApplication.encode(asn1ber, true);
					
					if(b)
						break label0;
					
					if(policyIssuerName != null)
					{
						_bytesEncoded += policyIssuerName.encode(asn1ber, true);
						
						if(b)
							break label0;
						
						if(dateOfIssue != null)
						{
							_bytesEncoded += dateOfIssue.encode(asn1ber, true);
							
							if(b)
								break label0;
							
							if(signPolicyIdentifier != null)
							{
								_bytesEncoded += signPolicyIdentifier.encode(asn1ber, true);
								
								if(b)
									break label0;
								
								// The header length is the content byte count summed before the
								// header is added, and the header's own bytes are then added to
								// the total.
								if(explicit)
									_bytesEncoded += asn1ber.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _bytesEncoded);
								return _bytesEncoded;
							}							
							else
								throw new Asn1MissingRequiredException(elementNames[0]);
							
						}
						else throw new Asn1MissingRequiredException(elementNames[3]);
					}
					else
						throw new Asn1MissingRequiredException(elementNames[4]);
				}
				else
					throw new Asn1MissingRequiredException(elementNames[2]);
			}
			else
				throw new Asn1MissingRequiredException(elementNames[1]);
		}
		throw new Asn1MissingRequiredException(elementNames[1]);
	}
	 
	/**
	 * Prints a name line at _level, then each non-null component at _level + 1 in sequence order,
	 * then an indented empty line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent(_out, _level);
			_out.println(_varName + elementNames[10]);
			if(signPolicyIdentifier != null)
				signPolicyIdentifier.print(_out, elementNames[5], _level + 1);
			try
			{
				if(dateOfIssue != null)
					dateOfIssue.print(_out, elementNames[7], _level + 1);
			}
			catch(Asn1MissingRequiredException _chv_ex)
			{
				throw _chv_ex;
			}
			try
			{
				if(policyIssuerName != null)
					policyIssuerName.print(_out, elementNames[8], _level + 1);
			}
			catch(Asn1MissingRequiredException _chv_ex)
			{
				throw _chv_ex;
			}
			try
			{
				if(fieldOfApplication != null)
					fieldOfApplication.print(_out, elementNames[6], _level + 1);
			}
			catch(Asn1MissingRequiredException _chv_ex)
			{
				throw _chv_ex;
			}
			try
			{
				if(signatureValidationPolicy != null)
					signatureValidationPolicy.print(_out, elementNames[9], _level + 1);
			}
			catch(Asn1MissingRequiredException _chv_ex)
			{
				throw _chv_ex;
			}
			try
			{
				if(signPolExtensions != null)
					signPolExtensions.print(_out, elementNames[11], _level + 1);
			}
			catch(Asn1MissingRequiredException _chv_ex)
			{
				throw _chv_ex;
			}
			indent(_out, _level);
			_out.println("");
		}
		catch(Asn1MissingRequiredException ex)
		{
			throw ex;
		}
	}
	static 
	{
		// Eighteen slots, matching the indices 0 to 17 used by decode, encode and print.
		String[] table = new String[18];
		String[] prev = table;
		int prevId = 0;
		int state = -1;
		String temp = "";
		label0:
		while(true)
		{
			char[] input = temp.toCharArray();
			int pos = 0;
			// unmask with a repeating five-character XOR key
			if (input.length > 0) do
			{
				input[pos] ^= (char)((pos%5)==0 ? 'i' : (pos%5)==1 ? 'i' : (pos%5)==2 ? 'I' : (pos%5)==3 ? ',' : 'z');
				pos++;
			}
			while(pos < input.length);
			String result = new String(input).intern();
			// state starts at -1, so the default branch fills slot 0 and sets state 0. Each state
			// n then fills slot n + 1 and moves on to n + 1, until state 16 fills slot 17 and
			// breaks out of the loop.
			switch(state)
			{
			case 0:
				prev[prevId] = result;
				prev = table;
				prevId = 2;
				state = 1;
				temp = "";
				continue;
			case 1: // '\001'
				prev[prevId] = result;
				prev = table;
				prevId = 3;
				state = 2;
				temp = "";
				continue;
			case 2: // '\002'
				prev[prevId] = result;
				prev = table;
				prevId = 4;
				state = 3;
				temp = "";
				continue;
			case 3: // '\003'
				prev[prevId] = result;
				prev = table;
				prevId = 5;
				state = 4;
				temp = "";
				continue;
			case 4: // '\004'
				prev[prevId] = result;
				prev = table;
				prevId = 6;
				state = 5;
				temp = "";
				continue;
			case 5: // '\005'
				prev[prevId] = result;
				prev = table;
				prevId = 7;
				state = 6;
				temp = "";
				continue;
			case 6: // '\006'
				prev[prevId] = result;
				prev = table;
				prevId = 8;
				state = 7;
				temp = "";
				continue;
			case 7: // '\007'
				prev[prevId] = result;
				prev = table;
				prevId = 9;
				state = 8;
				temp = "";
				continue;
			case 8: // '\b'
				prev[prevId] = result;
				prev = table;
				prevId = 10;
				state = 9;
				temp = "";
				continue;
			case 9: // '\t'
				prev[prevId] = result;
				prev = table;
				prevId = 11;
				state = 10;
				temp = "";
				continue;
			case 10: // '\n'
				prev[prevId] = result;
				prev = table;
				prevId = 12;
				state = 11;
				temp = "";
				continue;
			case 11: // '\013'
				prev[prevId] = result;
				prev = table;
				prevId = 13;
				state = 12;
				temp = "";
				continue;
			case 12: // '\f'
				prev[prevId] = result;
				prev = table;
				prevId = 14;
				state = 13;
				temp = "";
				continue;
			case 13: // '\r'
				prev[prevId] = result;
				prev = table;
				prevId = 15;
				state = 14;
				temp = "";
				continue;
			case 14: // '\016'
				prev[prevId] = result;
				prev = table;
				prevId = 16;
				state = 15;
				temp = "";
				continue;
			case 15: // '\017'
				prev[prevId] = result;
				prev = table;
				prevId = 17;
				state = 16;
				temp = "";
				continue;
			case 16: // '\020'
				prev[prevId] = result;
				break;
			default:
				prev[prevId] = result;
				prev = table;
				prevId = 1;
				state = 0;
				temp = "";
				continue;
			}
			break label0;
		}
		// The table is assigned to elementNames only after all 18 slots are filled.
		elementNames = table;
		setKey(KeyConstants.CipherKeys);
	}
}

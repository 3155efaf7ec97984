/*
 * Decodes and encodes, in BER, a CMS recipient-info CHOICE: an untagged SEQUENCE selects the
 * key-transport alternative, and context-specific constructed tags 1 to 4 select the
 * key-agreement, KEK, password and other alternatives. decode reads the leading tag to pick the
 * alternative, stores it through setElement with the matching choice id, then checks the length,
 * while encode switches on that stored id to write the element and its tag. getElemName and print
 * share the static elemNames table, which the static initializer fills before any instance is
 * used.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientInfo extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	
	/**
	 * Choice ids stored in choiceID by setElement; encode and getElemName switch on these exact
	 * values, so they must stay distinct and match the cases there.
	 */
	public static final byte _KTRI = 1;
	public static final byte _KARI = 2;
	public static final byte _KEKRI = 3;
	public static final byte _PWRI = 4;
	public static final byte _ORI = 5;
	
	public RecipientInfo(){}

	/**
	 * Sets the alternative directly; the caller must pass an element whose type matches choiceId_,
	 * since encode casts getElement() by id.
	 */
	public RecipientInfo(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps each choice id to its display name in elemNames; an id outside 1 to 5 falls through the
	 * switch and gets elemNames[1].
	 */
	@Override
	public String getElemName()
	{
		try
		{
			switch (choiceID) 
			{
				case _KTRI:
					return elemNames[4];
				case _KARI:
					return elemNames[0];
				case _KEKRI:
					return elemNames[5];
				case _PWRI:
					return elemNames[3];
				case _ORI:
					return elemNames[2];
			}
		}
		catch (Asn1InvalidChoiceOptionException ex)
		{
			throw ex;
		}
		return elemNames[1];
	}

	public void set_ktri(KeyTransRecipientInfo value)
	{
		setElement(_KTRI, value);
	}

	public void set_kari(KeyAgreeRecipientInfo value)
	{
		setElement(_KARI, value);
	}

	public void set_kekri(KEKRecipientInfo value)
	{
		setElement(_KEKRI, value);
	}

	public void set_pwri(PasswordRecipientInfo value)
	{
		setElement(_PWRI, value);
	}

	public void set_ori(OtherRecipientInfo value)
	{
		setElement(_ORI, value);
	}

	/*
	 * The decode method is used to decode any ASN.1 value. implicitLength is the
	 * value length (in bytes) for implicitly tagged values. implicitLength is
	 * not used for explicitly tagged values.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		// The tag and length are read first so the alternative can be chosen from the tag, and
		// explicitLen then holds the content length, or -9999 when it is indefinite.
		Asn1Tag tag = new Asn1Tag();
		/* Remember the current position */
		buffer.mark(8);
		int explicitLen = buffer.decodeTagAndLength(tag);
		// Byte count just after the tag and length, used at the end to measure how many content
		// bytes the alternative consumed.
		int explicitCount = buffer.getByteCount();
		/* Universal constructed SEQUENCE (tag 16) */
		if (tag.equals((short) 0, (short) 32, 16))
		{
			/* Decode the CHOICE element */
			buffer.reset();
			KeyTransRecipientInfo choice_ = new KeyTransRecipientInfo();
			try
			{
				choice_.decode(buffer, true, explicitLen);
				setElement(_KTRI, choice_);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		else if (tag.equals((short) 128, (short) 32, 1))
		{
			/* Decode the CHOICE element */
			KeyAgreeRecipientInfo choice_ = new KeyAgreeRecipientInfo();
			try
			{
				// The context tag has already been consumed, so the element decodes its contents
				// implicitly with the length read above.
				choice_.decode(buffer, false, explicitLen);
				setElement(_KARI, choice_);
				/* -9999 marks an indefinite length */
				if (explicitLen == -9999)
					matchTag(buffer, Asn1Tag.EOC);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		else if (tag.equals((short) 128, (short) 32, 2))
		{
			/* Decode the CHOICE element */
			KEKRecipientInfo choice_ = new KEKRecipientInfo();
			try
			{
				choice_.decode(buffer, false, explicitLen);
				setElement(_KEKRI, choice_);
				if (explicitLen == -9999)
					matchTag(buffer, Asn1Tag.EOC);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		else if (tag.equals((short) 128, (short) 32, 3))
		{
			/* Decode the CHOICE element */
			PasswordRecipientInfo choice_ = new PasswordRecipientInfo();
			try
			{
				choice_.decode(buffer, false, explicitLen);
				setElement(_PWRI, choice_);
				if (explicitLen == -9999)
					matchTag(buffer, Asn1Tag.EOC);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		else if (tag.equals((short) 128, (short) 32, 4))
		{
			/* Decode the CHOICE element */
			OtherRecipientInfo choice_ = new OtherRecipientInfo();
			try
			{
				choice_.decode(buffer, false, explicitLen);
				setElement(_ORI, choice_);
				if (explicitLen == -9999)
					matchTag(buffer, Asn1Tag.EOC);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		else
		{
			try
			{
				/* ERROR - invalid choice substitute found during decode */
				throw new Asn1InvalidChoiceOptionException(buffer, tag);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		// For a definite length the bytes consumed since the tag must equal that length; for
		// example, a tag [2] with length 40 whose KEKRecipientInfo reads only 38 bytes raises
		// Asn1InvalidLengthException, while indefinite lengths skip the check.
		int encodedBytes = buffer.getByteCount() - explicitCount;
		try
		{
			if (explicitLen != -9999 && explicitLen != encodedBytes) {
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Returns the number of bytes written; an unset or unknown choiceID reaches the throw after
	 * the switch.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int size = 0;
		switch (choiceID)
		{
			case _KTRI:
				/* _KTRI CHOICE element */
				size += ((KeyTransRecipientInfo) getElement()).encode(buffer, true);
				return size;
			case _KARI:
				/* Encode the CHOICE element */
				int size_kari = ((KeyAgreeRecipientInfo) getElement()).encode(buffer, false);
				/* Encode the tag and length. */
				size_kari += buffer.encodeTagAndLength((short) 128, (short) 32, 1, size_kari);
				size += size_kari;
				return size;
			case _KEKRI:
				/* Encode the CHOICE element */
				int size_kekri = ((KEKRecipientInfo) getElement()).encode(buffer, false);
				/* Encode the tag and length. */
				size_kekri += buffer.encodeTagAndLength((short) 128, (short) 32, 2, size_kekri);
				size += size_kekri;
				return size;
			case _PWRI:
				/* Encode the CHOICE element */
				int size_pwri = ((PasswordRecipientInfo) getElement()).encode(buffer, false);
				/* Encode the tag and length. */
				size_pwri += buffer.encodeTagAndLength((short) 128, (short) 32, 3, size_pwri);
				size += size_pwri;
				return size;
			case _ORI:
				/* Encode the CHOICE element */
				int size_ori = ((OtherRecipientInfo) getElement()).encode(buffer, false);
				/* Encode the tag and length. */
				size_ori += buffer.encodeTagAndLength((short) 128, (short) 32, 4, size_ori);
				size += size_ori;
				return size;
		}
		try
		{
			/* ERROR - invalid choice substitute found during encode */
			throw new Asn1InvalidChoiceOptionException();
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/*
	 * The print method generates a readable display of the value.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints the variable name with elemNames[6], then the chosen element one level deeper
		// under its alternative name, then an indented blank line.
		try
		{
			indent(_out, _level);
			_out.println(_varName + elemNames[6]);
			if (element != null)
			{
				element.print(_out, getElemName(), _level + 1);
			}
		}
		catch (Asn1InvalidChoiceOptionException ex)
		{
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final String[]	elemNames	;
	
	/**
	 * Runs once at class load, filling elemNames through decodeString before getElemName or print
	 * can read it, and then calls setKey.
	 */
	static
	{
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			decoded[i] = decodeString(encoded[i]);
		}
		elemNames = decoded;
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
					key = 82;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	public static final byte _THISMESSAGE = 1;

	public static final byte _SUBSEQUENTMESSAGE = 2;

	public static final byte _DHMAC = 3;

	/**
	 * Creates a new POPOPrivKey.
	 */
	public POPOPrivKey()
	{
	}

	/**
	 * Creates a new POPOPrivKey of the specified choice type.
	 * @param choiceId The desired choice type.
	 * @param element The value of this selection.
	 */
	public POPOPrivKey(byte choiceId, Asn1Type element)
	{
		setElement(choiceId, element);
	}


	/**
	 * Returns the name of the selected element in this
	 * CHOICE.
	 */
	@Override
	public String getElemName()
	{
		try {
			switch (choiceID) {
			case _THISMESSAGE:
				return messages[1];

			case _SUBSEQUENTMESSAGE:
				return messages[2];

			case _DHMAC:
				return messages[0];

			default:
				return messages[3];
			}
		}
		catch (Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}
	}

	/**
	 * Sets the <code>thisMessage</code> element in this CHOICE.
	 * @param val The new value.
	 */
	public void set_thisMessage(Asn1BitString val)
	{
		setElement(_THISMESSAGE, val);
	}

	/**
	 * Sets the <code>subsequentMessage</code> element in this CHOICE.
	 * @param val The new value.
	 */
	public void set_subsequentMessage(SubsequentMessage val)
	{
		setElement(_SUBSEQUENTMESSAGE, val);
	}

	/**
	 * Sets the <code>dhMAC</code> element in this CHOICE.
	 * @param val The new value.
	 */
	public void set_dhMAC(Asn1BitString val)
	{
		setElement(_DHMAC, val);
	}

	/**
	 * Decodes ASN.1 BER encoded data to an instance of POPOPrivKey (CHOICE).
	 * @param buffer BER encoded buffer.
	 * @param explicit true if tag and length should be decoded,
	 * otherwise just decode the contents.
	 * @param implicitLength The length of the implicit encoding.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength)  throws Asn1Exception, IOException
	{
		int len = implicitLength;
		Asn1Tag tag = new Asn1Tag();

		buffer.mark(8);
		int elmLen = buffer.decodeTagAndLength(tag);
		int saveLen = buffer.getByteCount();

		try {
			if (tag.equals((short)128, (short)0, 0)) {
				Asn1BitString _thisMessage = new Asn1BitString();
				_thisMessage.decode(buffer, false, elmLen);
				setElement(_THISMESSAGE, _thisMessage);
			}
			else if (tag.equals((short)128, (short)0, 1)) {
				SubsequentMessage _subsequentMessage = new SubsequentMessage();
				_subsequentMessage.decode(buffer, false, elmLen);
				setElement(_SUBSEQUENTMESSAGE, _subsequentMessage);
			}
			else if (tag.equals((short)128, (short)0, 2)) {
				Asn1BitString _dhMAC = new Asn1BitString();
				_dhMAC.decode(buffer, false, elmLen);
				setElement(_DHMAC, _dhMAC);
			}
			else {
				throw new Asn1InvalidChoiceOptionException(buffer, tag);
			}

			// -9999 marks an indefinite length
			int actLen = buffer.getByteCount() - saveLen;
			if (elmLen != -9999 && elmLen != actLen) {
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
	}

	/**
	 * Encodes data in this type to ASN.1 BER encoding.
	 * @param buffer BER encoded buffer.
	 * @param explicit true if tag and length should be encoded;
	 * otherwise just encode the contents.
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int _total_bytes = 0;

		int _elm_bytes_ = 0;
		try {
			switch(choiceID) {
			case _THISMESSAGE:
				_elm_bytes_ = ((Asn1BitString)getElement()).encode(buffer, false);
				_total_bytes += _elm_bytes_;
				_total_bytes += buffer.encodeTagAndLength((short)128, (short)0, 0, _elm_bytes_);
			break;
			case _SUBSEQUENTMESSAGE:
				_elm_bytes_ = ((SubsequentMessage)getElement()).encode(buffer, false);
				_total_bytes += _elm_bytes_;
				_total_bytes += buffer.encodeTagAndLength((short)128, (short)0, 1, _elm_bytes_);
			break;
			case _DHMAC:
				_elm_bytes_ = ((Asn1BitString)getElement()).encode(buffer, false);
				_total_bytes += _elm_bytes_;
				_total_bytes += buffer.encodeTagAndLength((short)128, (short)0, 2, _elm_bytes_);
			break;
			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		return _total_bytes;
	}

	/**
	 * Prints the contents of this type.
	 * @param out Java <code>PrintStream</code> on which to print
	 * information.
	 * @param varName A label given for this value.
	 * @param indent Indentation level of the output.
	 */
	@Override
	public void print(PrintStream out, String varName,
			int indent)
	{
		try {
			indent(out, indent);
			out.println(varName + messages[4]);

			if (element != null) {
				element.print(out, getElemName(), indent + 1);
			}

			indent(out, indent);
			out.println("");
		}
		catch (Asn1InvalidChoiceOptionException ex) {
			throw ex;
		}
	}

    private static final String[] messages;
    // XOR-decodes the string table
    static {
        String key;
        String[] cipherIvs = new String[5];
        int cipherIvsIndex = 0;
        char[] temp;
        int length;
        int i;
        key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^111); break; case 1: temp[i] = (char) (temp[i]^63); break; case 2: temp[i] = (char) (temp[i]^77); break; case 3: temp[i] = (char) (temp[i]^45); break; default: temp[i] = (char) (temp[i]^74); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 1; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^111); break; case 1: temp[i] = (char) (temp[i]^63); break; case 2: temp[i] = (char) (temp[i]^77); break; case 3: temp[i] = (char) (temp[i]^45); break; default: temp[i] = (char) (temp[i]^74); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 2; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^111); break; case 1: temp[i] = (char) (temp[i]^63); break; case 2: temp[i] = (char) (temp[i]^77); break; case 3: temp[i] = (char) (temp[i]^45); break; default: temp[i] = (char) (temp[i]^74); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 3; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^111); break; case 1: temp[i] = (char) (temp[i]^63); break; case 2: temp[i] = (char) (temp[i]^77); break; case 3: temp[i] = (char) (temp[i]^45); break; default: temp[i] = (char) (temp[i]^74); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 4; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^111); break; case 1: temp[i] = (char) (temp[i]^63); break; case 2: temp[i] = (char) (temp[i]^77); break; case 3: temp[i] = (char) (temp[i]^45); break; default: temp[i] = (char) (temp[i]^74); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        messages = cipherIvs;
        setKey(KeyConstants.CipherKeys);
    }

}

package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKMACValue extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier algId;
	public Asn1BitString value;

	/**
	 * Creates a new PKMACValue.
	 */
	public PKMACValue()
	{
		init();
	}

	/**
	 * Creates a new PKMACValue.
	 * @param algId The algId field.
	 * @param value The value field.
	 */
	public PKMACValue(AlgorithmIdentifier algId, Asn1BitString value)
	{
		this.algId = algId;
		this.value = value;
	}

	/**
	 * Initializes all the fields in this {@link PKMACValue}
	 * to their default values.
	 */
	public void init()
	{
		algId = null;
		value = null;
	}

	/**
	 * Decodes ASN.1 BER encoded data to an instance of PKMACValue.
	 * @param buffer BER encoded buffer.
	 * @param explicit true if tag and length should be decoded,
	 * otherwise just decode the contents.
	 * @param implicitLength The length of the implicit encoding.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength)  throws Asn1Exception, IOException
	{
		int len = 0;
		boolean seqMatched;
		IntHolder lenHolder;

		try {
			if (explicit) {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			else {
				len = implicitLength;
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		init();

		lenHolder = new IntHolder();
		Asn1BerDecodeContext seqContext =
			new Asn1BerDecodeContext(buffer, len);

		try {
			seqMatched =
				seqContext.matchElemTag((short)0, (short)32, 16, lenHolder, false);
			if (!seqMatched)
				throw new Asn1MissingRequiredException(buffer, messages[0]);
			algId = new AlgorithmIdentifier();
			algId.decode(buffer, true, lenHolder.value);

			seqMatched =
				seqContext.matchElemTag((short)0, (short)0, 3, lenHolder, false);
			if (!seqMatched)
				throw new Asn1MissingRequiredException(buffer, messages[1]);
			value = new Asn1BitString();
			value.decode(buffer, true, lenHolder.value);
			/* A further element of a known type is out of order */
			if (! seqContext.expired())
			{
				Asn1Tag tag = buffer.peekTag();
				if (tag.equals((short)0, (short)32, 16) ||
					tag.equals((short)0, (short)0, 3))
				{
					throw new Asn1SeqOrderException();
				}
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

		try {
			if (value != null) {
				_total_bytes += value.encode(buffer, true);
			}
			else {
			throw new Asn1MissingRequiredException (messages[3]);
			}

			if (algId != null) {
				_total_bytes += algId.encode(buffer, true);
			}
			else {
			throw new Asn1MissingRequiredException (messages[2]);
			}


		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		if (explicit) {
			_total_bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _total_bytes);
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

			if (algId != null) {
				algId.print(out, messages[6], indent + 1);
			}
			if (value != null) {
				value.print(out, messages[5], indent + 1);
			}

			indent(out, indent);
			out.println("");
		}
		catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
	}

    private static final String[] messages;
    // XOR-decodes the string table
    static {
        String key;
        String[] cipherIvs = new String[7];
        int cipherIvsIndex = 0;
        char[] temp;
        int length;
        int i;
        key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 1; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 2; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 3; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 4; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 5; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        cipherIvsIndex = 6; key = ""; temp=key.toCharArray(); for (length=temp.length, i=0; i<length; i++) switch (i%5) { case 0: temp[i] = (char) (temp[i]^87); break; case 1: temp[i] = (char) (temp[i]^68); break; case 2: temp[i] = (char) (temp[i]^82); break; case 3: temp[i] = (char) (temp[i]^49); break; default: temp[i] = (char) (temp[i]^68); }
        cipherIvs[cipherIvsIndex] = new String(temp).intern();
        messages = cipherIvs;
        setKey(KeyConstants.CipherKeys);
    }
}

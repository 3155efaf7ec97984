/*
 * Holds an optional pair of GeneralizedTime bounds, notBefore and notAfter. They are encoded as a
 * BER SEQUENCE in which each present field carries context tag [0] or [1] implicitly. decode
 * clears both fields with init, then reads [0] and [1] in that order through a context bounded by
 * the sequence length. encode writes the fields in reverse order because the encode buffer is
 * filled back to front. equals and hashCode compare field by field and handle nulls.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeyUsagePeriod extends Asn1Type
{
	private static final long serialVersionUID = 0x0000000000000037L;
	
	public Asn1GeneralizedTime notBefore;
	public Asn1GeneralizedTime notAfter;

	public PrivateKeyUsagePeriod()
	{
		init();
	}

	/**
	 * Stores the references as given. Either one may be null, which leaves that field out of the
	 * encoding.
	 */
	public PrivateKeyUsagePeriod(
			Asn1GeneralizedTime notBefore_,
			Asn1GeneralizedTime notAfter_)
	{
		notBefore = notBefore_;
		notAfter = notAfter_;
	}

	/**
	 * Each string is parsed by the Asn1GeneralizedTime constructor.
	 */
	public PrivateKeyUsagePeriod(
			String  _notBefore, 
			String  _notAfter)
	{
		notBefore = new Asn1GeneralizedTime(_notBefore);
		notAfter = new Asn1GeneralizedTime(_notAfter);
	}

	/**
	 * decode calls this first, so a field absent from the input ends up null instead of keeping an
	 * earlier value.
	 */
	public void init()
	{
		notBefore = null;
		notAfter = null;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof PrivateKeyUsagePeriod))
			return false;

		PrivateKeyUsagePeriod other = (PrivateKeyUsagePeriod)obj;

		if (notBefore == null) {
			if (other.notBefore != null)
				return false;
		}
		else if (!notBefore.equals(other.notBefore))
			return false;

		if (notAfter == null) {
			if (other.notAfter != null)
				return false;
		}
		else if (!notAfter.equals(other.notAfter))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;

		// Null fields are skipped. With only notAfter x set, the result is 31 + x.hashCode(), the
		// same as with only notBefore x set; equals still tells the two apart.
		if (notBefore != null)
			result = PRIME * result + notBefore.hashCode();
		if (notAfter != null)
			result = PRIME * result + notAfter.hashCode();

		return result;
	}

	public void decode(Asn1BerDecodeBuffer _b,boolean explicit,
                                    int implicitLength)
		throws Asn1Exception, IOException
	{
		int len = implicitLength;
		// When explicit is false, the caller has already consumed the SEQUENCE tag and passes the
		// content length.
		if (explicit == true)
			len = matchTag(_b, Asn1Tag.SEQUENCE);

		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, len);

		IntHolder lenHolder = new IntHolder();

		// Matches context-class tag [0]; lenHolder receives that element's content length.
		if (_context.matchElemTag
				((short)128, (short)0, 0, lenHolder, true)) { // 0
			int rlen1 = _b.getByteCount();
			notBefore = new Asn1GeneralizedTime(true);
			// Decoded with explicit set to false because the [0] tag replaces the universal
			// GeneralizedTime tag.
			notBefore.decode(_b,false,lenHolder.value);

			// rlen is the number of content bytes actually consumed. A mismatch with the declared
			// length throws, unless the length is indefinite.
			int rlen = _b.getByteCount() - rlen1;

			if ((rlen != lenHolder.value) &&
					(lenHolder.value != Asn1Type.INFINITE_LENGTH))
				throw new Asn1InvalidLengthException();
		}
		if (_context.matchElemTag
				((short)128, (short)0, 1, lenHolder, true)) { // 1
			int rlen1 = _b.getByteCount();
			notAfter = new Asn1GeneralizedTime(true);
			notAfter.decode(_b,false,lenHolder.value);

			int rlen = _b.getByteCount() - rlen1;

			if ((rlen != lenHolder.value) &&
					(lenHolder.value != Asn1Type.INFINITE_LENGTH))
				throw new Asn1InvalidLengthException();
		}

		// If bytes remain and the next tag is [0] or [1], the fields are out of order or repeated;
		// for example, [1] followed by [0] throws Asn1SeqOrderException.
		if (!_context.expired()) {
			Asn1Tag tag = _b.peekTag();

			if (tag.equals((short)128, (short)0, 0) ||
					tag.equals((short)128, (short)0, 1))
				throw new Asn1SeqOrderException();
		}
	}

	public int encode(Asn1BerEncodeBuffer _b,boolean explicit)
			throws Asn1Exception
	{
		int lenects = 0;

		// notAfter is written first because the buffer grows backwards, so it ends up after
		// notBefore in the output.
		if (notAfter != null) {
			int llen = notAfter.encode(_b,false);

			// The tag and length follow the content here because, written backwards, they land in
			// front of it; llen is the content length.
			lenects += llen
					+ _b.encodeTagAndLength((short)128, (short)0, 1, llen);
		}

		if (notBefore != null) {
			int llen = notBefore.encode(_b,false);

			lenects += llen
					+ _b.encodeTagAndLength((short)128, (short)0, 0, llen);
		}

		// When explicit is true, the SEQUENCE header wraps the total of both fields; if both
		// fields are null, that total is zero.
		if (explicit == true)
			lenects += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, lenects);

		return lenects;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[0]);

		// Null fields are omitted from the printout.
		if (notBefore != null) {
			notBefore.print(_out, labels[1], _level + 1);
		}
		if (notAfter != null) {
			notAfter.print(_out, labels[2], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] labels;

	static {
		// Each entry is stored XOR-masked with a repeating five-value key.
		String[] encoded = { "", "", "" };
		// Character j of an entry is XOR-ed with mask[j % 5], cycling through the five values.
		int[] mask = { 50, 81, 51, 60, 97 };
		String[] result = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] charSet = encoded[i].toCharArray();
			for (int j = 0; j < charSet.length; j++) {
				charSet[j] = (char) (charSet[j] ^ mask[j % 5]);
			}
			result[i] = new String(charSet).intern();
		}
		labels = result;
		setKey(CryptoKeys.usageKey);
	}
}

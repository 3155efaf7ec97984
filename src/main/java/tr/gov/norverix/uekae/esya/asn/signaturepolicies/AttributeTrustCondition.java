/*
 * Holds one ASN.1 SEQUENCE of five elements and converts it to and from BER. Two elements are
 * required: a BOOLEAN and an ENUMERATED read through HowCertAttribute. Three are optional and
 * carried under explicit context tags [0], [1] and [2]. decode reads the elements in that fixed
 * order from one Asn1BerDecodeContext bounded by the sequence length, handing each element to its
 * own type's decode. encode walks the same fields in reverse order, and a missing required field
 * raises Asn1MissingRequiredException on either path.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class AttributeTrustCondition extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required: decode fills it from a universal BOOLEAN tag, and encode throws if it is still
	 * null.
	 */
	public Asn1Boolean attributeMandated;
	public HowCertAttribute howCertAttribute = null;
	/**
	 * This field and the next two are optional, tagged [0], [1] and [2]; null means the element is
	 * left out on encode, or was absent in the decoded input.
	 */
	public CertificateTrustTrees attrCertificateTrustTrees;
	public CertRevReq attrRevReq;
	public AttributeConstraints attributeConstraints;

	/**
	 * Leaves every field null, so both required fields must be set (or decoded into) before encode
	 * can succeed.
	 */
	public AttributeTrustCondition ()
	{
		init ();
	}

	public AttributeTrustCondition (
		Asn1Boolean attributeMandated_, 
		HowCertAttribute howCertAttribute_, 
		CertificateTrustTrees attrCertificateTrustTrees_, 
		CertRevReq attrRevReq_, 
		AttributeConstraints attributeConstraints_
	)
	{
		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}

	/**
	 * The three optional fields stay null, so encode emits only the two required elements.
	 */
	public AttributeTrustCondition (
		Asn1Boolean attributeMandated_, 
		HowCertAttribute howCertAttribute_
	)
	{
		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
	}

	/**
	 * Same as the Asn1Boolean form, except that the flag is wrapped in a new Asn1Boolean here.
	 */
	public AttributeTrustCondition (
		boolean attributeMandated_, 
		HowCertAttribute howCertAttribute_, 
		CertificateTrustTrees attrCertificateTrustTrees_, 
		CertRevReq attrRevReq_, 
		AttributeConstraints attributeConstraints_
	)
	{
		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}

	public AttributeTrustCondition (
		boolean attributeMandated_, 
		HowCertAttribute howCertAttribute_
	)
	{
		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
	}

	/**
	 * decode calls this before reading, so optional values from an earlier decode into the same
	 * object do not survive when the new input omits them.
	 */
	public void init()
	{
		attributeMandated = null;
		howCertAttribute = null;
		attrCertificateTrustTrees = null;
		attrRevReq = null;
		attributeConstraints = null;
	}

	/**
	 * With _explicit true, the SEQUENCE tag and length are read here; with false, the caller has
	 * already consumed them and passes the content length in _len.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
		 throws Asn1Exception, java.io.IOException
	{
		int llen, sublen;

		try
		{
			if (_explicit) {
				llen = (int)matchTag(_b, Asn1Tag.SEQUENCE);
			}
			else {
				llen = _len;
			}
		} catch (Asn1Exception e) {
			throw e;
		}


		init();

		// The context tracks how many of the llen content bytes remain, so matchElemTag stops
		// matching once the sequence is used up instead of reading into what follows.
		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(_b, llen);
		IntHolder elmLen = new IntHolder();

		try {
			// Universal primitive tag 1 (BOOLEAN); the final false leaves the tag in the buffer,
			// so the decode below, called with explicit true, reads the tag itself.
			if (context.matchElemTag((short)0,
									 (short)0,
									 1,
									 elmLen,
									 false)) {
			{
				attributeMandated = new Asn1Boolean();
				attributeMandated.decode(_b, true, elmLen.value);
			}

			}
			else {
				throw new Asn1MissingRequiredException(_b, tokens[2]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		{
			try {
				// Universal tag 10 (ENUMERATED); the decoded integer is turned into a
				// HowCertAttribute through its valueOf.
				if (context.matchElemTag((short)0,
										 (short)0,
										 10,
										 elmLen,
										 false))
				{				howCertAttribute = HowCertAttribute.valueOf( _b.decodeEnumValue(HowCertAttribute.TAG, true, elmLen.value));
}

				else {
					throw new Asn1MissingRequiredException(_b, tokens[3]);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		try
		{
			// Here the [0] tag and its length are consumed (final argument true), and the inner
			// value carries its own tag, which is why it is decoded with explicit true.
			if (context.matchElemTag((short)0x80,
									 Asn1Tag.CONS,
									 0,
									 elmLen, true))
			{
					// Records the byte count before the inner decode so the bytes actually used
					// can be checked against the length after [0]; e.g. a length of 12 with an
					// inner value using 10 bytes throws Asn1InvalidLengthException, while a length
					// of -9999 skips the check.
					sublen = _b.getByteCount();
					{

					attrCertificateTrustTrees = new CertificateTrustTrees();
					attrCertificateTrustTrees.decode(_b, true, elmLen.value);
				}

			if ((_b.getByteCount() - sublen) != elmLen.value &&
				elmLen.value != -9999) throw new Asn1InvalidLengthException();
			}
		}

		catch (Asn1Exception e) {
			throw e;
		}
		try
		{
			// Same pattern as [0], for the revocation requirement under [1].
			if (context.matchElemTag((short)0x80,
									 Asn1Tag.CONS,
									 1,
									 elmLen, true))
			{
					sublen = _b.getByteCount();
					{

					attrRevReq = new CertRevReq();
					attrRevReq.decode(_b, true, elmLen.value);
				}

			if ((_b.getByteCount() - sublen) != elmLen.value &&
				elmLen.value != -9999) throw new Asn1InvalidLengthException();
			}
		}

		catch (Asn1Exception e) {
			throw e;
		}
		try
		{
			// Same pattern again for the constraints under [2], the last element this sequence
			// reads.
			if (context.matchElemTag((short)0x80,
									 Asn1Tag.CONS,
									 2,
									 elmLen, true))
			{
					sublen = _b.getByteCount();
					{

					attributeConstraints = new AttributeConstraints();
					attributeConstraints.decode(_b, true, elmLen.value);
				}

			if ((_b.getByteCount() - sublen) != elmLen.value &&
				elmLen.value != -9999) throw new Asn1InvalidLengthException();
			}
		}

		catch (Asn1Exception e) {
			throw e;
		}

        // If bytes remain and the next tag is one this sequence already handles, that element is
        // out of order or repeated (e.g. [0] after [2]), so Asn1SeqOrderException is thrown; any
        // other remaining tag is left unread.
        if (!context.expired())
        {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short)0, (short)0, 1) 	||
				tag.equals((short)0, (short)0, 10) 	||
				tag.equals((short)0x80, Asn1Tag.CONS, 0) 	||
				tag.equals((short)0x80, Asn1Tag.CONS, 1) 	||
				tag.equals((short)0x80, Asn1Tag.CONS, 2)) 
			   throw new Asn1SeqOrderException ();
        }
	}

	/**
	 * Returns the number of bytes written, which includes the SEQUENCE header only when _explicit
	 * is true.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		 throws Asn1Exception
	{
		int sublen, llen;
		llen = 0;

		// The encode buffer is filled from its end backwards, so [2] is written first and
		// attributeMandated last, giving the wire order BOOLEAN, ENUMERATED, [0], [1], [2].
		if (attributeConstraints != null)
		{
			sublen = attributeConstraints.encode(_b, true);
			// The inner encoding goes in first, then the [2] header for exactly sublen bytes in
			// front of it; llen counts both.
			llen += sublen +
					_b.encodeTagAndLength((short)0x80,
										  Asn1Tag.CONS,
										  2,
										  sublen);
		}

		if (attrRevReq != null)
		{
			sublen = attrRevReq.encode(_b, true);
			llen += sublen +
					_b.encodeTagAndLength((short)0x80,
										  Asn1Tag.CONS,
										  1,
										  sublen);
		}

		if (attrCertificateTrustTrees != null)
		{
			sublen = attrCertificateTrustTrees.encode(_b, true);
			llen += sublen +
					_b.encodeTagAndLength((short)0x80,
										  Asn1Tag.CONS,
										  0,
										  sublen);
		}

		if (howCertAttribute != null)
		{
			// No outer tag is added here, because the enumerated value writes its own universal
			// tag.
			sublen = howCertAttribute.encode(_b, true);
			llen += sublen;
		}
		else {
				throw new Asn1MissingRequiredException(tokens[0]);
		}


		if (attributeMandated != null)
		{
			sublen = attributeMandated.encode(_b, true);
			llen += sublen;
		}
		else {
				throw new Asn1MissingRequiredException(tokens[1]);
		}


		// Example: BOOLEAN TRUE (3 bytes) plus an ENUMERATED with a one-byte value (3 bytes) and
		// no optional fields gives llen 6; the SEQUENCE header adds 2, so encode returns 8.
		if (_explicit) {
			llen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, llen);
		}
		return llen;
	}

	/**
	 * Prints the name line, then each non-null field one level deeper in declaration order, then
	 * an indented blank line; null required fields are skipped here rather than reported.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + tokens[7]);

		try {
			if (attributeMandated != null) {
				attributeMandated.print(_out, tokens[4], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (howCertAttribute != null) {
				howCertAttribute.print(_out, tokens[6], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (attrCertificateTrustTrees != null) {
				attrCertificateTrustTrees.print(_out, tokens[8], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (attrRevReq != null) {
				attrRevReq.print(_out, tokens[5], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (attributeConstraints != null) {
				attributeConstraints.print(_out, tokens[9], _level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * String table shared by print and the missing-field exceptions; it is filled once in the
	 * static initializer below.
	 */
	private static final java.lang.String[] tokens;
	// Decodes the string table by XOR with a repeating five-character key.
	static {
		String[] x = new String[10];
		String s0 = "";
		char[] c0;
		int i, j;
		for(i = 0;i < 10;i++)
		{
			c0 = s0.toCharArray();
			for(j = 0;j < c0.length;j++)
			{
				c0[j] ^= "a{4E{".charAt(j%5);
			}
			s0 = new String(c0).intern ();
			x[i] = s0;
			c0 = null;
			s0 = "";
		}
		tokens = x;;
		setKey (KeyConstants.CipherKeys);
	}

}

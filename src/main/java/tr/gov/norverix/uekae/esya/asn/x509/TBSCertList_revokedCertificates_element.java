/*
 * Holds one revoked-certificate entry (a serial INTEGER, a revocation Time and optional
 * Extensions) and converts it to and from BER. decode first resets the fields with init, then
 * reads the integer, then the time, then the extensions if a SEQUENCE tag follows. encode writes
 * the same fields in reverse order and adds the outer SEQUENCE header last. The static block fills
 * the element-name table used by error messages and print before any instance is used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type {

	private static final long serialVersionUID = 0x37L;
	public Asn1BigInteger userCertificate;

	public Time revocationDate;

	public Extensions crlEntryExtensions;

	/**
	 * Labels indexed by position: some serve as missing-element names in exceptions, the rest as
	 * field labels in print; filled once at class load.
	 */
	private static final String[] elementNames;

	static
	{
		elementNames = lookupElementNames();
		setKey(RuntimeKey.key);
	}

	public TBSCertList_revokedCertificates_element()
	{
		init();
	}

	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_,
			Time revocationDate_, Extensions crlEntryExtensions_)
	{
		userCertificate = userCertificate_;

		revocationDate = revocationDate_;

		crlEntryExtensions = crlEntryExtensions_;
	}

	/**
	 * crlEntryExtensions keeps its null default here, so encode simply omits the optional element.
	 */
	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_,
			Time revocationDate_)
	{
		userCertificate = userCertificate_;
		
		revocationDate = revocationDate_;
	}

	/**
	 * decode calls this first so an absent optional element cannot keep a value left over from an
	 * earlier decode into the same object.
	 */
	public void init()
	{
		userCertificate = null;

		revocationDate = null;

		crlEntryExtensions = null;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof TBSCertList_revokedCertificates_element))
			return false;

		TBSCertList_revokedCertificates_element other =
									(TBSCertList_revokedCertificates_element)obj;

		if (userCertificate == null) {
			if (other.userCertificate != null)
				return false;
		}
		else if (!userCertificate.equals(other.userCertificate))
			return false;

		if (revocationDate == null) {
			if (other.revocationDate != null)
				return false;
		}
		else if (!revocationDate.equals(other.revocationDate))
			return false;
		if (crlEntryExtensions == null) {
			if (other.crlEntryExtensions != null)
				return false;
		}
		else if (!crlEntryExtensions.equals(other.crlEntryExtensions))
			return false;

		return true;
	}

	/**
	 * Null fields are skipped instead of adding zero, so all-null yields 1, and only
	 * userCertificate with hash 5 yields 31*1+5=36.
	 */
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		if (userCertificate != null)
			result = PRIME * result + userCertificate.hashCode();
		if (revocationDate != null)
			result = PRIME * result + revocationDate.hashCode();
		if (crlEntryExtensions != null)
			result = PRIME * result + crlEntryExtensions.hashCode();
		return result;
	}

	/**
	 * Fields go last to first because the BER encode buffer is filled from its end; the returned
	 * count covers every byte written. A null required field throws before any header is written.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
			throws Asn1Exception
	{
		int  _enclen = 0;

		if (crlEntryExtensions != null) 
			_enclen += crlEntryExtensions.encode(_buf, true);

		if (revocationDate != null) 
			_enclen += revocationDate.encode(_buf, true);
		else
			throw new Asn1MissingRequiredException
									(elementNames[4]);

		if (userCertificate != null) 
			_enclen += userCertificate.encode(_buf, true);
		else
			throw new Asn1MissingRequiredException
									(elementNames[5]);

		// With explicit false the caller adds its own tag, so the SEQUENCE header is left out.
		if (explicit) {
			_enclen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
		}
		return _enclen;
	}// ~ function encode

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
			int implTag) throws Asn1Exception, IOException
	{
		// When implicit, implTag is taken as the content length the caller already read.
		int _stmlen = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implTag;

		init();
		// Bounds reading to _stmlen content bytes so expired() can tell when the sequence body is
		// used up.
		Asn1BerDecodeContext  _octDecBuf = 
			new Asn1BerDecodeContext(_buf, _stmlen);
		IntHolder  _len = new IntHolder();

		// Universal INTEGER tag; the serial is required, so a mismatch throws.
		if (!_octDecBuf.matchElemTag((short)0, (short)0, 
				2, _len, false))
			throw new Asn1MissingRequiredException
									(_buf, elementNames[8]);
		userCertificate = new Asn1BigInteger();
		userCertificate.decode(_buf, true, _len.value);

		// Content ending right after the serial means the required time is missing.
		if (_octDecBuf.expired())
			throw new Asn1MissingRequiredException
									(_buf, elementNames[7]);

		Asn1Tag  _tag = _buf.peekTag();
		// Time is a choice of universal tag 23 (UTCTime) or 24 (GeneralizedTime); peekTag does not
		// consume the tag, so Time.decode reads it itself.
		if (!_tag.equals((short)0, (short)0, 23) &&
			!_tag.equals((short)0, (short)0, 24))
			throw new Asn1MissingRequiredException
									(_buf, elementNames[6]);
		revocationDate = new Time();
		revocationDate.decode(_buf, true, _len.value);

		// Optional universal constructed tag 16 (SEQUENCE); with no match the field stays null
		// from init.
		if (_octDecBuf.matchElemTag((short)0, (short)32, 
				16, _len, false)) {
			crlEntryExtensions = new Extensions();
			crlEntryExtensions.decode(_buf, true, _len.value);
		}

		// A leftover INTEGER or SEQUENCE means an element repeated or out of order; any other
		// leftover tag is left unread without error.
		if (!_octDecBuf.expired()) {
			Asn1Tag  _nextTag = _buf.peekTag();
			if (_nextTag.equals((short)0, (short)0, 2) ||
				_nextTag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}
	}// ~ function decode

	/**
	 * Prints a header line, each non-null field one level deeper, then an empty line at the
	 * starting indent.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + elementNames[3]);
		if (userCertificate != null)
			userCertificate.print
									(_out, elementNames[1], _level + 1); 

		if (revocationDate != null)
			revocationDate.print
									(_out, elementNames[2], _level + 1); 

		if (crlEntryExtensions != null)
			crlEntryExtensions.print
									(_out, elementNames[0], _level + 1); 

		indent(_out, _level);
		_out.println("");
	}

	// The names are stored XOR-scrambled and restored when the class loads
	static  String[] lookupElementNames()
	{
		String[]   e = new String[9];
		e[0] = unscramble("");
		e[1] = unscramble("");
		e[2] = unscramble("");
		e[3] = unscramble("");
		e[4] = unscramble("");
		e[5] = unscramble("");
		e[6] = unscramble("");
		e[7] = unscramble("");
		e[8] = unscramble("");

		return e;
	}

	/**
	 * Each char is XORed with a five-value key cycling by position, e.g. index 6 uses key[1]=96;
	 * running it again restores the input, and the result is interned.
	 */
	private static String unscramble(String s)
	{
		final int[] key = {35, 96, 114, 111, 43};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ key[i % 5]);
		return new String(chars).intern();
	}

}// ~ ASN1Type

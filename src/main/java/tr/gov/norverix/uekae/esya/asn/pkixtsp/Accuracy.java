/*
 * Maps an ASN.1 SEQUENCE of three optional integers to and from BER: an untagged seconds INTEGER,
 * and millis and micros under the implicit context tags [0] and [1]. decode reads each component
 * only if its tag comes next in order, checks that millis and micros lie in 1 to 999, and leaves
 * absent ones null. encode skips null fields and applies the same range check, and print writes
 * whichever fields are set. init clears all three fields at the start of decode.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.IntHolder;

public class Accuracy extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;

	public com.objsys.asn1j.runtime.Asn1Integer seconds;
	public com.objsys.asn1j.runtime.Asn1Integer millis;
	public com.objsys.asn1j.runtime.Asn1Integer micros;

	public Accuracy () {

		init ();
	}

	/**
	 * Any argument may be null, meaning that component is left out of the encoding.
	 */
	public Accuracy (
		com.objsys.asn1j.runtime.Asn1Integer seconds_,
		com.objsys.asn1j.runtime.Asn1Integer millis_,
		com.objsys.asn1j.runtime.Asn1Integer micros_
	) {

		seconds = seconds_;
		millis = millis_;
		micros = micros_;
	}

/**
*		Constructor using primitive Java integer types
**/
	public Accuracy (
		long seconds_,
		long millis_,
		long micros_
	) {

		// All three fields are always created here, so none is omitted on encode; a zero millis or
		// micros, as in (1, 0, 0), makes encode throw a constraint error, with micros checked
		// first.
		seconds = new Asn1Integer (seconds_);
		millis = new Asn1Integer (millis_);
		micros = new Asn1Integer (micros_);
	}

	public void init () {

		seconds     = null;
		millis     = null;
		micros     = null;
	}

	public void decode (
		com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b,
		boolean _expTag,
		int _expLen)
		throws
			com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException {

		int _len = 0;

		if (_expTag)
			_len = matchTag (_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
		else _len = _expLen;

		init ();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, _len);
		IntHolder _lenHolder = new IntHolder ();

		// Seconds is optional: if the next tag is not a universal INTEGER, decoding moves straight
		// on to the tagged fields.
		if (_context.matchElemTag ((short)0,(short)0,(int)0x02,_lenHolder,false))
	{
	seconds = new Asn1Integer ();
	seconds.decode (_b, true, _lenHolder.value);
	}
		// Class 128, primitive, number 0 is the context tag [0]; decode gets false because the tag
		// is implicit and already matched, so only the length and content remain to read.
		if (_context.matchElemTag ((short)128,(short)0,(int)0x00,_lenHolder,true))
	{
	// The byte counts before and after decoding measure how much content was really used. Unless
	// the length holder holds -9999, that amount must equal the declared length. The range check
	// runs first, so a value of 0 or 1000 fails before lengths are compared.
	int _lenOffset = _b.getByteCount ();
	millis = new Asn1Integer ();
	millis.decode (_b, false, _lenHolder.value);
	if ((millis.value < 1L) || (millis.value > 999L))
	throw new com.objsys.asn1j.runtime.Asn1ConsVioException (messages[0], millis.value);
	_lenOffset = _b.getByteCount () - _lenOffset;
	if ((_lenOffset != _lenHolder.value) && (_lenHolder.value != -9999))
	throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
	}
		// These are the same steps as for millis, with tag [1]. If [1] comes before [0], millis
		// stays null and the later [0] is caught below as out of order.
		if (_context.matchElemTag ((short)128,(short)0,(int)0x01,_lenHolder,true))
	{
	int _lenOffset = _b.getByteCount ();
	micros = new Asn1Integer ();
	micros.decode (_b, false, _lenHolder.value);
	if ((micros.value < 1L) || (micros.value > 999L))
	throw new com.objsys.asn1j.runtime.Asn1ConsVioException (messages[1], micros.value);
	_lenOffset = _b.getByteCount () - _lenOffset;
	if ((_lenOffset != _lenHolder.value) && (_lenHolder.value != -9999))
	throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
	}
		// A leftover element carrying any of the three tags means a repeat or a wrong order, and
		// it is rejected.
		if (!_context.expired ()) {
			com.objsys.asn1j.runtime.Asn1Tag _tag = _b.peekTag ();
			if (_tag.equals
				((short)0,(short)0,(int)0x02) ||
				_tag.equals
				((short)128,(short)0,(int)0x00) ||
				_tag.equals
				((short)128,(short)0,(int)0x01)) throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
		}
	}

	public int encode (
			com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _tagAndLenReq) throws com.objsys.asn1j.runtime.Asn1Exception {
		int _totLen = 0;
// Components are written last to first because the buffer grows backwards; micros goes in first so
// it ends up last in the output.
if (micros != null) {
			if ((micros.value < 1L) || (micros.value > 999L))
				throw new com.objsys.asn1j.runtime.Asn1ConsVioException (messages[7], micros.value);
					// With false, encode writes only the content and returns its length, which the
					// [1] tag-and-length header then wraps; the total counts both.
					int _lenOffset = micros.encode (_b, false);
		_totLen += _lenOffset;
		_totLen += _b.encodeTagAndLength ((short)128,(short)0,(int)0x01,_lenOffset);
}
if (millis != null) {
			if ((millis.value < 1L) || (millis.value > 999L))
				throw new com.objsys.asn1j.runtime.Asn1ConsVioException (messages[6], millis.value);
					int _lenOffset = millis.encode (_b, false);
		_totLen += _lenOffset;
		_totLen += _b.encodeTagAndLength ((short)128,(short)0,(int)0x00,_lenOffset);
}
// Seconds keeps its own universal INTEGER tag, so true is passed.
if (seconds != null)
		_totLen += seconds.encode (_b, true);

		if (_tagAndLenReq) {
			_totLen += _b.encodeTagAndLength (
				com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE,
				_totLen);
		}
		return _totLen;

	}

	public void print (java.io.PrintStream _out, String _varName, int _level) {

		try {
			indent (_out, _level);
			_out.println (_varName + messages[3]);
			if (seconds != null)
				seconds.print (_out, messages[4], _level + 1);
				if (millis != null)
					millis.print (_out, messages[2], _level + 1);
								if (micros != null)
					micros.print (_out, messages[5], _level + 1);
	indent (_out, _level);
		_out.println ("");
		}
		catch (com.objsys.asn1j.runtime.Asn1ConsVioException e) {
			throw e;
		}
	}


   private static final String[] messages;

   static {
		messages = new String[] {
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask (""),
			unmask ("")
		};
		setKey (KeyConstants.CipherKeys);
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String unmask (String s) {
		// Position i is XORed with the key value for i modulo 5, so applying unmask twice gives
		// back the input; the interned result is shared by equal strings.
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 12;
					break;
				case 1:
					k = 60;
					break;
				case 2:
					k = 54;
					break;
				case 3:
					k = 69;
					break;
				default:
					k = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}
   
}

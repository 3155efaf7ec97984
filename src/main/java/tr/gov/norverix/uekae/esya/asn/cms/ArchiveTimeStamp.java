/*
 * Represents a SEQUENCE of three optional, explicitly context-tagged elements ([0] digest
 * algorithm, [1] attributes, [2] reduced hash tree) followed by a required ContentInfo time stamp,
 * and converts it to and from BER. decode reads the elements in that order within the sequence's
 * length and stores them in the public fields. encode writes the time stamp first and each
 * wrapper's tag only after its content, so the encoding is built from back to front. print walks
 * the same fields in declaration order, skipping any that are null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ArchiveTimeStamp extends Asn1Type
{

	/**
	 * Filled once by the static block: entries 0 and 1 name the missing element in
	 * required-element errors, and entries 2 to 6 are the labels that print uses.
	 */
	private static final String[] lookupStrings;

	/**
	 * A null value in any of the three optional fields means the element is absent; encode omits
	 * it and decode leaves it null.
	 */
	public AlgorithmIdentifier digestAlgorithm;
	public Attributes attributes;
	public _SeqOfPartialHashtree reducedHashtree;
	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws
	 * the same when no SEQUENCE-tagged element is found.
	 */
	public ContentInfo timeStamp;

	/**
	 * All fields start as null, so encode fails until timeStamp is assigned.
	 */
	public ArchiveTimeStamp() {
		init();
	}

	public ArchiveTimeStamp(AlgorithmIdentifier digestAlgorithm_,
			Attributes attributes_,
			_SeqOfPartialHashtree reducedHashtree_,
			ContentInfo timeStamp_) {

		digestAlgorithm = digestAlgorithm_;
		attributes = attributes_;
		reducedHashtree = reducedHashtree_;
		timeStamp = timeStamp_;
	}

	/**
	 * Sets only the required element; the optional fields keep their default null.
	 */
	public ArchiveTimeStamp(ContentInfo timeStamp_) {
		timeStamp = timeStamp_;
	}

	public void init() {
		digestAlgorithm = null;
		attributes = null;
		reducedHashtree = null;
		timeStamp = null;
	}

	/**
	 *  Decodes ArchiveTimeStamp type from the supplied BER buffer
	 *
	 * @param     _b     BER buffer to decode value from.
	 * @param     _expTag   true if explicit tag expected, false otherwise.
	 * @param     _explen   length of the contents when no explicit tag is expected.
	 *
	 * @exception com.objsys.asn1j.runtime.Asn1Exception   When an ASN.1 error occurs.
	 * @exception java.io.IOException   When an I/O exception occurs.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _explen) throws Asn1Exception, IOException
	{
		int _len;
		Asn1BerDecodeContext _c;
		Asn1Tag _t;
		IntHolder _lenHolder;

		try {
			if (_expTag) {
				_len = matchTag(_b, Asn1Tag.SEQUENCE);
			}
			else {
				_len = _explen;
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}
		// Clears the fields before decoding, so optional elements absent from this input end up
		// null instead of keeping values from an earlier decode on the same object.
		init();
		// The context limits element matching to the next _len bytes; expired() later reports
		// whether any of them remain unread.
		_c = (Asn1BerDecodeContext) new Asn1BerDecodeContext(_b, _len);
		_lenHolder = new IntHolder();

		// Matches context class (128), constructed form (32), tag number 0, and leaves the
		// wrapper's content length in _lenHolder; the inner AlgorithmIdentifier then reads its own
		// SEQUENCE tag inside that wrapper.
		if (_c.matchElemTag((short)128, (short)32, 0, _lenHolder, true)) {
			int _taglen = ((Asn1BerDecodeBuffer)_b).getByteCount();
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode((Asn1BerDecodeBuffer)_b, true, _lenHolder.value);

			// The change in byte count is what the inner decode consumed, and it must equal the
			// wrapper length: for example, a wrapper of 13 bytes whose inner decode reads only 11
			// raises Asn1InvalidLengthException.
			_taglen = ((Asn1BerDecodeBuffer)_b).getByteCount() - _taglen;
			try {
				if ((_taglen != _lenHolder.value) && (_lenHolder.value != -9999)) {

					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception _rex) {
				throw _rex;
			}
		}

		if (_c.matchElemTag((short)128, (short)32, 1, _lenHolder, true)) {
			int _taglen = ((Asn1BerDecodeBuffer)_b).getByteCount();
			attributes = new Attributes();
			attributes.decode((Asn1BerDecodeBuffer)_b, true, _lenHolder.value);

			_taglen = ((Asn1BerDecodeBuffer)_b).getByteCount() - _taglen;
			try {
				if ((_taglen != _lenHolder.value) && (_lenHolder.value != -9999)) {

					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception _rex) {
				throw _rex;
			}
		}

		if (_c.matchElemTag((short)128, (short)32, 2, _lenHolder, true)) {
			int _taglen = ((Asn1BerDecodeBuffer)_b).getByteCount();
			reducedHashtree = new _SeqOfPartialHashtree();
			reducedHashtree.decode((Asn1BerDecodeBuffer)_b, true, _lenHolder.value);

			_taglen = ((Asn1BerDecodeBuffer)_b).getByteCount() - _taglen;
			try {
				if ((_taglen != _lenHolder.value) && (_lenHolder.value != -9999)) {

					throw new Asn1InvalidLengthException();
				}
			}
			catch (Asn1Exception _rex) {
				throw _rex;
			}
		}

		try {
			// The time stamp carries no context wrapper and is matched by its universal SEQUENCE
			// tag (class 0, constructed, number 16).
			if (_c.matchElemTag((short)0, (short)32, 16, _lenHolder, false)) {
				timeStamp = new ContentInfo();
				timeStamp.decode((Asn1BerDecodeBuffer)_b, true, _lenHolder.value);

				if (CMSVersion.controlFlag != 0) {
					throw new Asn1MissingRequiredException(_b, lookupStrings[1]);
				}
			}
			else {
				try {
					throw new Asn1MissingRequiredException(_b, lookupStrings[1]);
				}
				catch (Asn1Exception _rex) {
					throw _rex;
				}
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}

		// Bytes left after the time stamp are tolerated unless they start with one of this type's
		// own element tags.
		if (!_c.expired()) {
			_t = ((Asn1BerDecodeBuffer)_b).peekTag();
			// a known element tag after the last element means the elements were out of order
			if (_t.equals((short)128, (short)32, 0) ||
					_t.equals((short)128, (short)32, 1) ||
					_t.equals((short)128, (short)32, 2) ||
					_t.equals((short)0, (short)32, 16)) {

				throw new Asn1SeqOrderException();
			}
		}

	}

	/**
	 *  Encodes ArchiveTimeStamp type to the supplied BER buffer
	 *
	 * @param     _b     BER buffer to encode value to.
	 * @param     _explen   true if the explicit tag should be encoded, false otherwise.
	 *
	 * @return    The number of bytes of encoded data.
	 *
	 * @exception com.objsys.asn1j.runtime.Asn1Exception   When an ASN.1 error occurs.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explen) throws Asn1Exception
	{
		int _lenByteCnt = 0;
		int _totByteCnt = 0;

		try {
			// The last element is encoded first because each write lands in front of the bytes
			// already in the buffer.
			if (timeStamp != null) {
				_lenByteCnt = timeStamp.encode(_b, true);
				_totByteCnt += _lenByteCnt;

				if (CMSVersion.controlFlag != 0) {
					throw new Asn1MissingRequiredException(lookupStrings[0]);
				}
			}
			else {
				try {
					throw new Asn1MissingRequiredException(lookupStrings[0]);
				}
				catch (Asn1Exception _rex) {
					throw _rex;
				}
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}

		try {
			if (reducedHashtree != null) {
				_lenByteCnt = reducedHashtree.encode(_b, true);
				// The wrapper header follows its content: if the hash tree encodes to 20 bytes,
				// the [2] tag byte and the one-byte short-form length add 2, so the total grows by
				// 22.
				_totByteCnt += _lenByteCnt + _b.encodeTagAndLength((short)128, (short)32, 2, _lenByteCnt);
			}

			if (attributes != null) {
				_lenByteCnt = attributes.encode(_b, true);
				_totByteCnt += _lenByteCnt + _b.encodeTagAndLength((short)128, (short)32, 1, _lenByteCnt);
			}

			if (digestAlgorithm != null) {
				_lenByteCnt = digestAlgorithm.encode(_b, true);
				_totByteCnt += _lenByteCnt + _b.encodeTagAndLength((short)128, (short)32, 0, _lenByteCnt);
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}

		// Only with _explen true is the outer SEQUENCE header added; otherwise the caller receives
		// the bare contents, whose size still counts every element header.
		if (_explen) {
			_totByteCnt += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totByteCnt);
		}

		return _totByteCnt;
	}


	/**
	 * Prints value contained in ArchiveTimeStamp.
	 *
	 * @param _out   Stream to output to.
	 * @param _varName the variable name string, if any.
	 *
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level);
			// The header line is printed at _level, and each present field is printed one level
			// deeper.
			_out.println(_varName + lookupStrings[4]);

			if (digestAlgorithm != null) {
				digestAlgorithm.print(_out, lookupStrings[6], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (attributes != null) {
				attributes.print(_out, lookupStrings[2], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (reducedHashtree != null) {
				reducedHashtree.print(_out, lookupStrings[3], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (timeStamp != null) {
				timeStamp.print(_out, lookupStrings[5], _level + 1);
			}
		}
		catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		// Ends the printed value with an indented blank line at the caller's level.
		indent(_out, _level);
		_out.println("");
	}

    private static final long serialVersionUID = 55;

    // lookup strings are stored masked with a repeating five-value XOR key
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles every five characters, so the character at index 5 uses the same
                // mask as the one at index 0.
                switch (i % 5) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal decoded labels share a single String instance.
            decoded[n] = new String(chars).intern();
        }
        lookupStrings = decoded;
        setKey(RuntimeKey.value);
    }


}

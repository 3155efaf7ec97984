/*
 * Holds the parts of an elliptic-curve parameter set and converts them to and from BER as one
 * ASN.1 SEQUENCE. decode reads the parts in a fixed order into the public fields: version, field
 * identifier, curve, base octet string, order, and an optional cofactor. encode writes the same
 * fields back into a buffer and then adds the sequence header. print walks the fields to produce
 * an indented dump. The exception and print labels come from a static name table built once when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * An ASN.1 type whose public fields are set directly by callers or filled by decode.
 */
public class ECParameters extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public ECPVer version;

	public FieldID fieldID;

	public Curve curve;

	public Asn1OctetString base;

	public Asn1BigInteger order;

	/**
	 * The only optional part. Null means it is absent, and encode then leaves it out.
	 */
	public Asn1BigInteger cofactor;

	public ECParameters () {
		init();
	}

	/**
	 * Stores the given objects as they are. No argument is checked here, so a null required part
	 * only shows up when encode throws.
	 */
	public ECParameters (ECPVer version_, FieldID fieldID_, Curve curve_,
		Asn1OctetString base_, Asn1BigInteger order_, Asn1BigInteger cofactor_) {

		version = version_;
		fieldID = fieldID_;
		curve = curve_;
		base = base_;
		order = order_;
		cofactor = cofactor_;
	}

	/**
	 * Leaves cofactor null, so encode writes no cofactor element.
	 */
	public ECParameters (ECPVer version_, FieldID fieldID_, Curve curve_,
		Asn1OctetString base_, Asn1BigInteger order_) {

		version = version_;
		fieldID = fieldID_;
		curve = curve_;
		base = base_;
		order = order_;
		cofactor = null;
	}

	/**
	 * Wraps a plain version number and the base bytes in their ASN.1 holder types. The other
	 * arguments are stored as given.
	 */
	public ECParameters (long version_, FieldID fieldID_, Curve curve_,
		byte []  base_, Asn1BigInteger order_, Asn1BigInteger cofactor_) {

		version = new ECPVer(version_);
		fieldID = fieldID_;
		curve = curve_;
		base = new Asn1OctetString(base_);
		order = order_;
		cofactor = cofactor_;
	}

	public ECParameters (long version_, FieldID fieldID_, Curve curve_,
		byte []  base_, Asn1BigInteger order_) {

		version = new ECPVer(version_);
		fieldID = fieldID_;
		curve = curve_;
		base = new Asn1OctetString(base_);
		order = order_;
		cofactor = null;
	}

	/**
	 * Clears every part to null. decode calls it first so that a reused instance keeps no values
	 * from an earlier message.
	 */
	public void init () {
		version = null;
		fieldID = null;
		curve = null;
		base = null;
		order = null;
		cofactor = null;
	}

	/**
	 * With _explicit true, the SEQUENCE tag and length are read here and that length bounds the
	 * content. With false, the caller has already read the tag and passes the content length in.
	 */
	public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
	  throws Asn1Exception, java.io.IOException {
		int implicitLen = _explicit ?
			matchTag (_buf, Asn1Tag.SEQUENCE) : _implicitLength;

		init();

		Asn1BerDecodeContext _c =
	      new Asn1BerDecodeContext (_buf, implicitLen);

		IntHolder _l = new IntHolder();

		// Each required part must be the next element with the expected universal tag. Otherwise
		// decoding stops with a missing-required exception, so a missing or reordered part fails
		// at that point.
		if (_c.matchElemTag ((short)0, (short)0, Asn1Type.INTEGER, _l, false)) {
			version = new ECPVer();
			version.decode (_buf,
				true, _l.value);
		}

		else
			throw new Asn1MissingRequiredException (_buf,
			  fieldNames[5]);

		if (_c.matchElemTag ((short)0, (short)32, Asn1Type.SEQUENCE, _l, false)) {
			fieldID = new FieldID();
			fieldID.decode (_buf,
				true, _l.value);
		}

		else
			throw new Asn1MissingRequiredException (_buf,
			  fieldNames[7]);

		if (_c.matchElemTag ((short)0, (short)32, Asn1Type.SEQUENCE, _l, false)) {
			curve = new Curve();
			curve.decode (_buf,
				true, _l.value);
		}

		else
			throw new Asn1MissingRequiredException (_buf,
			  fieldNames[9]);

		if (_c.matchElemTag ((short)0, (short)0, Asn1Type.OCTET_STRING, _l, false)) {
			base = new Asn1OctetString();
			base.decode (_buf,
				true, _l.value);
		}

		else
			throw new Asn1MissingRequiredException (_buf,
			  fieldNames[8]);

		if (_c.matchElemTag ((short)0, (short)0, Asn1Type.INTEGER, _l, false)) {
			order = new Asn1BigInteger();
			order.decode (_buf,
				true, _l.value);
		}

		else
			throw new Asn1MissingRequiredException (_buf,
			  fieldNames[6]);

		// The cofactor is the only element that may be missing. When the next tag is not an
		// INTEGER, or the content is used up, it stays null.
		if (_c.matchElemTag ((short)0, (short)0, Asn1Type.INTEGER, _l, false)) {
			cofactor = new Asn1BigInteger();
			cofactor.decode (_buf,
				true, _l.value);
		}

		else
			cofactor = null;

		// Leftover content whose tag matches one of the part tags, such as a second INTEGER after
		// the cofactor, is rejected as out of order. Any other trailing tag is not checked here.
		if (!_c.expired()) {
			Asn1Tag _t = _buf.peekTag();

			if (false
			  ||_t.equals ((short)0, (short)0, Asn1Type.INTEGER)
			  ||_t.equals ((short)0, (short)32, Asn1Type.SEQUENCE)
			  ||_t.equals ((short)0, (short)0, Asn1Type.OCTET_STRING)
			)
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Returns the number of bytes written. With _explicit false only the content is counted and no
	 * SEQUENCE header is written.
	 */
	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
		throws Asn1Exception {
		int _totalLen = 0;

		// check required element
		int _seqLen = 0;

		// Parts are written from last to first, so the header written afterwards ends up in front
		// of the version in the finished buffer.
		if (cofactor != null)
			_seqLen += cofactor.encode (_buf, true);

		if (order != null)
			_seqLen += order.encode (_buf, true);

		else
			throw new Asn1MissingRequiredException (
			  fieldNames[4]);
		if (base != null)
			_seqLen += base.encode (_buf, true);

		else
			throw new Asn1MissingRequiredException (
			  fieldNames[0]);
		if (curve != null)
			_seqLen += curve.encode (_buf, true);

		else
			throw new Asn1MissingRequiredException (
			  fieldNames[3]);
		if (fieldID != null)
			_seqLen += fieldID.encode (_buf, true);

		else
			throw new Asn1MissingRequiredException (
			  fieldNames[2]);
		if (version != null)
			_seqLen += version.encode (_buf, true);

		else
			throw new Asn1MissingRequiredException (
			  fieldNames[1]);
		_totalLen += _seqLen;

		// The header is built from _seqLen, the sum of the part lengths. For example, 40 content
		// bytes give a two-byte header (0x30, 0x28) and a return value of 42.
		if (_explicit)
			_totalLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _seqLen);

		return _totalLen;
	}

    /**
     * Prints the heading with _varName, then each non-null part one level deeper, and ends with a
     * blank line at the starting indentation.
     */
    public void print (java.io.PrintStream _out, String _varName, int _level) {
      try {
        indent (_out, _level);
        _out.println (_varName + fieldNames[15]);

        if (version != null)
          version.print (_out, fieldNames[10], _level + 1);

        if (fieldID != null)
          fieldID.print (_out, fieldNames[14], _level + 1);

        if (curve != null)
          curve.print (_out, fieldNames[11], _level + 1);

        if (base != null)
          base.print (_out, fieldNames[16], _level + 1);

        if (order != null)
          order.print (_out, fieldNames[12], _level + 1);

        if (cofactor != null)
          cofactor.print (_out, fieldNames[13], _level + 1);

        indent (_out, _level);
		_out.println ("");
      }
      catch (Asn1MissingRequiredException e) {
        throw e;
	  }
    }

	/**
	 * Labels used for exception messages and print output, looked up by fixed index in decode,
	 * encode and print.
	 */
	private static final String[] fieldNames;
	static
	{
		// The table is filled once at class load, before any decode, encode or print call can use
		// it.
		fieldNames = new String[17];
fieldNames[0] = unmask("");
fieldNames[1] = unmask("");
fieldNames[2] = unmask("");
fieldNames[3] = unmask("");
fieldNames[4] = unmask("");
fieldNames[5] = unmask("");
fieldNames[6] = unmask("");
fieldNames[7] = unmask("");
fieldNames[8] = unmask("");
fieldNames[9] = unmask("");
fieldNames[10] = unmask("");
fieldNames[11] = unmask("");
fieldNames[12] = unmask("");
fieldNames[13] = unmask("");
fieldNames[14] = unmask("");
fieldNames[15] = unmask("");
fieldNames[16] = unmask("");
setKey(KeySource.KEY);
	}

	// Reverses the XOR masking of the stored name literals
	private static String unmask (String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters by position. For example, index 7 takes the i
			// % 5 == 2 branch and is XORed with 124.
			switch (i % 5) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 51;
					break;
				default:
					mask = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal results share a single String instance.
		return new String(chars).intern();
	}
}

/*
 * Holds a signer's optional country, locality and postal address, and converts them to and from
 * BER as a SEQUENCE in which each present field sits inside an explicit context tag [0], [1] or
 * [2]. decode clears every field with init, reads the tagged fields in tag order, and rejects
 * leftover tags that arrive out of order. encode writes the present fields back into the buffer in
 * reverse order. print dumps the present fields as an indented tree under the static labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class SignerLocation extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Each of the three fields is optional; null means absent, and encode and print both skip a
	 * null field.
	 */
	public DirectoryString countryName;
	public DirectoryString localityName;
	public PostalAddress postalAdddress;

	public SignerLocation () {
		init();
	}

	/**
	 * Stores the given references as they are; any of them may be null to leave that field out of
	 * the encoding.
	 */
	public SignerLocation (DirectoryString countryName_, DirectoryString localityName_, PostalAddress postalAdddress_) {
		countryName = countryName_;
		localityName = localityName_;
		postalAdddress = postalAdddress_;
	}

	public void init () {
		countryName = null;
		localityName = null;
		postalAdddress = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
		throws Asn1Exception, java.io.IOException {
		 
		int decodeLen;

		// With explicit tagging the outer SEQUENCE tag is read here and its length is used;
		// otherwise the caller has already consumed the tag and passes the content length in.
		if (explicit) {
			decodeLen = matchTag(_b, Asn1Tag.SEQUENCE);
		} else {
			decodeLen = implicitLen;
		}
		// Clearing first makes fields absent from the input end up null instead of keeping values
		// from an earlier decode on the same object.
		init();
	
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, decodeLen);
		IntHolder elmLen = new IntHolder();
		 // 0x80 with 0x20 is a constructed context-specific tag, here [0]; elmLen receives the
		 // wrapper's length, and the inner DirectoryString then reads its own tag with explicit
		 // set to true.
		 if (_c.matchElemTag((short)0x80, (short)0x20, 0, elmLen, true)) {
			 int eLen = _b.getByteCount();
			 countryName = new DirectoryString();
			 countryName.decode(_b, true, elmLen.value);
			 int readLen = _b.getByteCount() - eLen;
			 // The inner value must fill the wrapper exactly; -9999 is the indefinite-length case,
			 // where there is no length to compare against.
			 if (readLen != elmLen.value && elmLen.value != -9999) throw new Asn1InvalidLengthException ();
		 }
		 if (_c.matchElemTag((short)0x80, (short)0x20, 1, elmLen, true)) {
			 int eLen = _b.getByteCount();
			 localityName = new DirectoryString();
			 localityName.decode(_b, true, elmLen.value);
			 int readLen = _b.getByteCount() - eLen;
			 if (readLen != elmLen.value && elmLen.value != -9999) throw new Asn1InvalidLengthException ();
		 }
		 if (_c.matchElemTag((short)0x80, (short)0x20, 2, elmLen, true)) {
			 int eLen = _b.getByteCount();
			 postalAdddress = new PostalAddress();
			 postalAdddress.decode(_b, true, elmLen.value);
			 int readLen = _b.getByteCount() - eLen;
			 if (readLen != elmLen.value && elmLen.value != -9999) throw new Asn1InvalidLengthException ();
		 }
		 // Bytes left whose tag is [0], [1] or [2] mean a field came out of order or twice. For
		 // input [1] then [0], the [0] check is passed over, [1] is read, and the leftover [0]
		 // raises the error here.
		 if (!_c.expired()) {
			 Asn1Tag tag = _b.peekTag();
			 if (   tag.equals ((short)0x80, (short)0x20, 0)
			     || tag.equals ((short)0x80, (short)0x20, 1)
			     || tag.equals ((short)0x80, (short)0x20, 2)) throw new Asn1SeqOrderException ();
		 }
	}

	/**
	 * Returns the number of bytes written, which includes the SEQUENCE tag and length only when
	 * explicit is true.
	 */
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _contentsLen = 0;

		// Each component's content is written before its tag, so the buffer fills from the end;
		// fields are therefore encoded last to first, [2] then [1] then [0], so that they come out
		// in order.
		if (postalAdddress != null) {
			int _componentLen = postalAdddress.encode(_b, true);
			_contentsLen += _componentLen;
			_contentsLen += _b.encodeTagAndLength(
				(short)0x80, (short)0x20, 2, _componentLen);
		}

		if (localityName != null) {
			int _componentLen = localityName.encode(_b, true);
			_contentsLen += _componentLen;
			_contentsLen += _b.encodeTagAndLength(
				(short)0x80, (short)0x20, 1, _componentLen);
		}

		if (countryName != null) {
			int _componentLen = countryName.encode(_b, true);
			_contentsLen += _componentLen;
			_contentsLen += _b.encodeTagAndLength(
				(short)0x80, (short)0x20, 0, _componentLen);
		}

		if (explicit) {
			_contentsLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _contentsLen);
		}

		return _contentsLen;
	}

	private static final String labels[];

	static {
		labels = new String[] { unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(RuntimeKeys.KEY);
	}

	// labels are stored XOR-masked with a five-step key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
			case 0: mask = 8; break;
			case 1: mask = 13; break;
			case 2: mask = 94; break;
			case 3: mask = 39; break;
			default: mask = 21; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		// Interning returns the pooled instance, so equal labels share one String object.
		return new String(chars).intern();
	}


	/**
	 * Prints the variable name with a header label, then each present field one level deeper under
	 * its own label, then an indented blank line.
	 */
	public void print (PrintStream _out,
		                String _varName, int _level) {

		indent (_out, _level);
		_out.println (_varName + labels[3]);
		if (countryName != null)
		countryName.print (_out, labels[0], _level + 1);
		if (localityName != null)
		localityName.print (_out, labels[1], _level + 1);
		if (postalAdddress != null)
		postalAdddress.print (_out, labels[2], _level + 1);
		indent (_out, _level);
		_out.println();
	}
}

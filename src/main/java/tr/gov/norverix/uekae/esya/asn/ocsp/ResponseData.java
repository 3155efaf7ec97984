/*
 * Holds an OCSP ResponseData SEQUENCE and converts it to and from BER through the Asn1Type
 * runtime. decode resets the fields with init and then reads, in order, an optional [0] version, a
 * responderID tagged [1] or [2], the GeneralizedTime producedAt, the SEQUENCE of single responses
 * and optional [1] extensions. encode writes the same fields in reverse order, and print dumps the
 * non-null fields one indent level deeper. The static fieldNames table supplies the labels used in
 * exceptions and printing.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class ResponseData extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Set to 0 by init and by the constructors that take no version; encode leaves it out when it
	 * equals 0.
	 */
	public Version version;

	public ResponderID responderID;

	public Asn1GeneralizedTime producedAt;

	public _SeqOfSingleResponse responses;

	/**
	 * Optional: when null, encode writes no [1] element, and decode leaves it null when that tag
	 * is absent.
	 */
	public Extensions responseExtensions;


	/**
	 * Goes through init, so version is 0 and every other field is null until it is assigned or
	 * decoded.
	 */
	public ResponseData () {
		init ();
	}


	public ResponseData (Version version, ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
		this.version = version;
		this.responderID = responderID;
		this.producedAt = producedAt;
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	/**
	 * Leaves responseExtensions null, so encode skips it.
	 */
	public ResponseData (ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses) {
		this.version = new Version (0L);
		this.responderID = responderID;
		this.producedAt = producedAt;
		this.responses = responses;
	}

	/**
	 * The producedAt text goes to Asn1GeneralizedTime's string constructor, and the long is
	 * wrapped as a Version.
	 */
	public ResponseData (long version, ResponderID responderID, String producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
		this.version = new Version (version);
		this.responderID = responderID;
		this.producedAt = new Asn1GeneralizedTime (producedAt);
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	public ResponseData (ResponderID responderID, String producedAt, _SeqOfSingleResponse responses) {
		this.version = new Version (0L);
		this.responderID = responderID;
		this.producedAt = new Asn1GeneralizedTime (producedAt);
		this.responses = responses;
	}



	public void
	init () {
		version = new Version (0L);
		responderID = null;
		producedAt = null;
		responses = null;
		responseExtensions = null;
	}

	@Override
	public void
	decode (Asn1BerDecodeBuffer berbuf, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {

		int length = implicitLength;
		boolean explicitTag = explicit;
		try {
			if (explicitTag)
				length = matchTag (berbuf, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext (berbuf, length);
		// Runs after the outer tag is matched, so a reused instance keeps no fields from an
		// earlier decode.
		init ();



		IntHolder givenLength = new IntHolder ();

		// The final true makes the [0] version optional; on a miss, version keeps the 0 that init
		// gave it.
		if (seqContext.matchElemTag ((short)128, (short)32, 0, givenLength, true)) {
			int decodedBytes = berbuf.getByteCount ();
			version = new Version ();
			version.decode (berbuf, true, givenLength.value);
			decodedBytes = berbuf.getByteCount () - decodedBytes;

			try {
				// Fails when the bytes consumed differ from the declared length, unless the length
				// was indefinite.
				if (decodedBytes != givenLength.value) {
					if (givenLength.value == -9999) {; // 1 indef length
					}
					else throw new Asn1InvalidLengthException ();
				}
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}

		try {
			// Whether or not a version was read, the required fields still have to follow, so an
			// exhausted context fails here.
			if (seqContext.expired ()) {
				throw new Asn1MissingRequiredException (berbuf, fieldNames[2]);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}


		Asn1Tag tag = berbuf.peekTag ();

		// ResponderID is a choice, so its tag is peeked rather than matched, and either [1] or [2]
		// is accepted.
		if (tag.equals ((short)128, (short)32, 1) ||
			tag.equals ((short)128, (short)32, 2)) {
			try {
				responderID = new ResponderID ();
				responderID.decode (berbuf, true, givenLength.value);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}

		else {
			throw new Asn1MissingRequiredException (berbuf, fieldNames[3]);
		}


		try {
			// Universal tag 24 is GeneralizedTime, and false makes it required.
			if (seqContext.matchElemTag ((short)0, (short)0, 24, givenLength, false)) {
				producedAt = new Asn1GeneralizedTime (true);
				producedAt.decode (berbuf, true, givenLength.value);
			}
			else throw new Asn1MissingRequiredException (berbuf, fieldNames[0]);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// Constructed universal tag 16 is SEQUENCE, which here holds the list of single
			// responses.
			if (seqContext.matchElemTag ((short)0, (short)32, 16, givenLength, false)) {
				responses = new _SeqOfSingleResponse ();
				responses.decode (berbuf, true, givenLength.value);
			}
			else throw new Asn1MissingRequiredException (berbuf, fieldNames[1]);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}


		if (seqContext.matchElemTag ((short)128, (short)32, 1, givenLength, true)) {
			int decodedBytes = berbuf.getByteCount ();
			responseExtensions = new Extensions ();
			responseExtensions.decode (berbuf, true, givenLength.value);
			decodedBytes = berbuf.getByteCount () - decodedBytes;

			try {
				if (decodedBytes != givenLength.value) {
					if (givenLength.value == -9999) {; // 1 indef length
					}
					else throw new Asn1InvalidLengthException ();
				}
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}


		// Leftover content is accepted unless it carries one of this sequence's own tags, which
		// would mean a field came out of order.
		if (seqContext.expired ()) {
			return;
		}

		tag = berbuf.peekTag ();
		try {
			if (tag.equals ((short)128, (short)32, 0) ||
				tag.equals ((short)0, (short)0, 24) ||
				tag.equals ((short)0, (short)32, 16) ||
				tag.equals ((short)128, (short)32, 1)) {

				throw new Asn1SeqOrderException ();
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

	}



	@Override
	public int
	encode (Asn1BerEncodeBuffer berbuf, boolean explicit)
		throws Asn1Exception {

		boolean explicitTag = explicit;
		int bytesencoded = 0;
		int encodedBytes;

		// The fields are written last to first because the encode buffer fills from the end. Each
		// explicit field then gets its context tag and length written over its content; for
		// example, 20 bytes of extensions gain a [1] header, and both are counted in bytesencoded.
		if (responseExtensions != null) {
			encodedBytes = responseExtensions.encode (berbuf, true);
			bytesencoded += encodedBytes;
			bytesencoded += berbuf.encodeTagAndLength ((short)128, (short)32, 1, encodedBytes);
		}


		try {
			if (responses != null) {
				encodedBytes = responses.encode (berbuf, true);
				bytesencoded += encodedBytes;
			}
			else throw new Asn1MissingRequiredException (fieldNames[4]);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}


		try {
			if (producedAt != null) {
				encodedBytes = producedAt.encode (berbuf, true);
				bytesencoded += encodedBytes;
			}
			else throw new Asn1MissingRequiredException (fieldNames[5]);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}


		try {
			if (responderID != null) {
				encodedBytes = responderID.encode (berbuf, true);
				bytesencoded += encodedBytes;
			}
			else throw new Asn1MissingRequiredException (fieldNames[6]);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// Version 0 is the default and is left out; only a non-zero version is written,
			// wrapped in [0].
			if ((version != null) && (!version.equals (0L))) {
				encodedBytes = version.encode (berbuf, true);
				bytesencoded += encodedBytes;
				bytesencoded += berbuf.encodeTagAndLength ((short)128, (short)32, 0, encodedBytes);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}


		if (explicitTag) {
			// The SEQUENCE header covers every byte written above, so it has to come after all the
			// fields.
			bytesencoded += berbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesencoded);
		}

		return bytesencoded;
	}



	@Override
	public void
	print (PrintStream ps,String varName, int indent)  {

		try {
			indent (ps, indent);
			// The header label comes from fieldNames; each field that is present prints one level
			// deeper, and null fields are skipped.
			ps.println (varName + fieldNames[9]);
			if (version != null)
				version.print (ps, fieldNames[12], indent + 1);
		}
		catch (Asn1InvalidLengthException ex) {
			throw ex;
		}

		try {
			if (responderID != null)
				responderID.print (ps, fieldNames[11], indent + 1);
		}
		catch (Asn1InvalidLengthException ex) {
			throw ex;
		}

		try {
			if (producedAt != null)
				producedAt.print (ps, fieldNames[7], indent + 1);
		}
		catch (Asn1InvalidLengthException ex) {
			throw ex;
		}

		try {
			if (responses != null)
				responses.print (ps, fieldNames[10], indent + 1);
		}
		catch (Asn1InvalidLengthException ex) {
			throw ex;
		}

		try {
			if (responseExtensions != null)
				responseExtensions.print (ps, fieldNames[8], indent + 1);
		}
		catch (Asn1InvalidLengthException ex) {
			throw ex;
		}

		indent (ps, indent);
		// The blank line closes this value's block in the output.
		ps.println ("");
	}


	private static final java.lang.String fieldNames[];
	static {
		// each stored name is unmasked by XOR with a repeating five-value key
		String[] t = new String[13];
		for (int k = 0; k < t.length; k++) {
			char[] a = "".toCharArray();
			// A character's mask depends on its position modulo 5, so position 7 uses the case 2
			// mask of 35, and position 10 wraps back to 72.
			for (int i = 0; i < a.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 72;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 90;
						break;
					default:
						mask = 36;
						break;
				}
				a[i] = (char) (a[i] ^ mask);
			}
			// Interning makes each label share one canonical String instance.
			t[k] = new String(a).intern();
		}
		fieldNames = t;
		// Runs once when the class loads, after fieldNames has been assigned.
		setKey (KeyConstants.CipherKeys);
	}

}

/*
 * Models a SEQUENCE of four optional components tagged [0] to [3]: two AlgorithmIdentifiers and
 * two INTEGERs whose defaults are 20 and 1. init nulls the identifiers and sets those defaults,
 * and decode calls init before matching the tags in order, so an absent integer keeps its default.
 * After each component is decoded, the bytes it consumed are checked against its tag's length.
 * encode writes from last to first and leaves out any integer equal to its default.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSASSA_PSS_params extends Asn1Type {

	private static final long serialVersionUID = 55L;


	public AlgorithmIdentifier hashAlgorithm;

	public AlgorithmIdentifier maskGenAlgorithm;

	/**
	 * Tagged [2]. After init it holds 20; it stays 20 when decode finds no [2] element, and encode
	 * omits it while it equals 20.
	 */
	public Asn1Integer saltLength;

	/**
	 * Tagged [3]. After init it holds 1; it stays 1 when absent from the input, and encode omits
	 * it while it equals 1.
	 */
	public Asn1Integer trailerField;

	/**
	 * Labels used by print. Index 0 is the header line, and indexes 1 to 4 label the components in
	 * field order.
	 */
	private static final String[] PRINT_LABELS;

	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int index = 0;
			// XOR-decode with a repeating five-value key
			if (length > 0) do {
				int key;
				switch (index % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 11;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < length);
			decoded[n] = new String(chars).intern();
		}
		PRINT_LABELS = decoded;
		setKey (KeySource.KEY);
	}

	public RSASSA_PSS_params () {
		init();
	}

	/**
	 * Stores the references as given and applies no defaults, so a null integer passed here is
	 * skipped by both encode and print.
	 */
	public RSASSA_PSS_params (
		AlgorithmIdentifier hashAlgorithm_,
		AlgorithmIdentifier maskGenAlgorithm_,
		Asn1Integer saltLength_,
		Asn1Integer trailerField_
	) {
		hashAlgorithm = hashAlgorithm_;
		maskGenAlgorithm = maskGenAlgorithm_;
		saltLength = saltLength_;
		trailerField = trailerField_;
	}

	/**
	 * Wraps each long in a new Asn1Integer. Passing 20 and 1 gives the same encoding as leaving
	 * both integers out.
	 */
	public RSASSA_PSS_params (
		AlgorithmIdentifier hashAlgorithm_,
		AlgorithmIdentifier maskGenAlgorithm_,
		long saltLength_,
		long trailerField_
	) {
		hashAlgorithm = hashAlgorithm_;
		maskGenAlgorithm = maskGenAlgorithm_;
		saltLength = new Asn1Integer (saltLength_);
		trailerField = new Asn1Integer (trailerField_);
	}

	public void init () {
		hashAlgorithm = null;
		maskGenAlgorithm = null;
		saltLength = new Asn1Integer (20L);
		trailerField = new Asn1Integer (1L);
	}


	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException {
		int expectedLen = 0;
		Asn1BerDecodeContext context_;

		if (explicit) {
			try {
				expectedLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else
			expectedLen = implicitLen;

		// Restores the defaults so that a missing [2] or [3] element decodes as 20 or 1 rather
		// than a value left from an earlier decode.
		init ();
		context_ = new Asn1BerDecodeContext(decodeBuffer, expectedLen);
		IntHolder elmLength = new IntHolder();


			if (context_.matchElemTag ((short) 128, (short) 32, 0, 
				elmLength, true))
			{
				// Byte count before the inner decode; its difference from the count afterwards is
				// the number of bytes the component actually used.
				int elmStartCount = decodeBuffer.getByteCount();

				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode (decodeBuffer, true, elmLength.value);

				int bytesDecoded = 
					decodeBuffer.getByteCount() - elmStartCount;

				try {
					// Rejects a tag length that disagrees with its contents. For example, a [0]
					// length of 15 around an AlgorithmIdentifier that decodes in 13 bytes throws
					// Asn1InvalidLengthException. The check is skipped when the length value is
					// -9999.
					if (bytesDecoded != elmLength.value &&
					elmLength.value != -9999) {
						throw
							new Asn1InvalidLengthException();
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}

			if (context_.matchElemTag ((short) 128, (short) 32, 1, 
				elmLength, true))
			{
				int elmStartCount = decodeBuffer.getByteCount();

				maskGenAlgorithm = new AlgorithmIdentifier();
				maskGenAlgorithm.decode (decodeBuffer, true, elmLength.value);

				int bytesDecoded = 
					decodeBuffer.getByteCount() - elmStartCount;

				try {
					if (bytesDecoded != elmLength.value &&
					elmLength.value != -9999) {
						throw
							new Asn1InvalidLengthException();
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}

			if (context_.matchElemTag ((short) 128, (short) 32, 2, 
				elmLength, true))
			{
				int elmStartCount = decodeBuffer.getByteCount();

				saltLength = new Asn1Integer();
				// Decoded with explicit set because the [2] tag wraps a full INTEGER with its own
				// universal tag. The same length check as for the identifiers follows.
				saltLength.decode (decodeBuffer, true, elmLength.value);

				int bytesDecoded = 
					decodeBuffer.getByteCount() - elmStartCount;

				try {
					if (bytesDecoded != elmLength.value &&
					elmLength.value != -9999) {
						throw
							new Asn1InvalidLengthException();
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}

			if (context_.matchElemTag ((short) 128, (short) 32, 3, 
				elmLength, true))
			{
				int elmStartCount = decodeBuffer.getByteCount();

				trailerField = new Asn1Integer();
				trailerField.decode (decodeBuffer, true, elmLength.value);

				int bytesDecoded = 
					decodeBuffer.getByteCount() - elmStartCount;

				try {
					if (bytesDecoded != elmLength.value &&
					elmLength.value != -9999) {
						throw
							new Asn1InvalidLengthException();
					}
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}
		 

		// A leftover [0] to [3] tag means a component came out of order. For example, [2] followed
		// by [1] throws here, because the [1] check had already passed before [2] was read.
		if (!context_.expired()) {
			Asn1Tag nextElmTag = decodeBuffer.peekTag();

			try {
				if (nextElmTag.equals ((short) 128, (short) 32, 0)) {
					throw new Asn1SeqOrderException ();
				}
				if (nextElmTag.equals ((short) 128, (short) 32, 1)) {
					throw new Asn1SeqOrderException ();
				}
				if (nextElmTag.equals ((short) 128, (short) 32, 2)) {
					throw new Asn1SeqOrderException ();
				}
				if (nextElmTag.equals ((short) 128, (short) 32, 3)) {
					throw new Asn1SeqOrderException ();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
	throws Asn1Exception
	{
		int size = 0;

		try {
			// Each integer is written only when it is non-null and differs from its default, with
			// trailerField first because encoding runs backwards. For example, saltLength 32 is
			// written under [2], while 20 writes nothing and comes back through init on decode.
			if (trailerField != null && !trailerField.equals (1L)) {
				int dataLength = trailerField.encode (encodeBuffer, true);
				size += dataLength;
				size += encodeBuffer.encodeTagAndLength (
					(short) 128, (short) 32, 3, dataLength);
			}

			if (saltLength != null && !saltLength.equals (20L)) {
				int dataLength = saltLength.encode (encodeBuffer, true);
				size += dataLength;
				size += encodeBuffer.encodeTagAndLength (
					(short) 128, (short) 32, 2, dataLength);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// The identifiers follow in reverse field order, each encoded and then wrapped in its [n]
		// tag, with both byte counts added to size.
		if (maskGenAlgorithm != null) {
			int dataLength = maskGenAlgorithm.encode (encodeBuffer, true);
			size += dataLength;
			size += encodeBuffer.encodeTagAndLength (
				(short) 128, (short) 32, 1, dataLength);
		}

		if (hashAlgorithm != null) {
			int dataLength = hashAlgorithm.encode (encodeBuffer, true);
			size += dataLength;
			size += encodeBuffer.encodeTagAndLength (
				(short) 128, (short) 32, 0, dataLength);
		}

		// size is the content length here, so the SEQUENCE header takes it and adds its own bytes.
		if (explicit)
			size += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
		return size;
	}

        @Override
        public void print(PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // Unlike encode, print shows the integers even when they hold their default values.
        _out.println (_varName + PRINT_LABELS[0]);
        if (hashAlgorithm != null)
               hashAlgorithm.print (_out, PRINT_LABELS[1], _level + 1);

        if (maskGenAlgorithm != null)
               maskGenAlgorithm.print (_out, PRINT_LABELS[2], _level + 1);

        if (saltLength != null)
               saltLength.print (_out, PRINT_LABELS[3], _level + 1);

        if (trailerField != null)
               trailerField.print (_out, PRINT_LABELS[4], _level + 1);

        indent (_out, _level);
        _out.println ("");
    }



}

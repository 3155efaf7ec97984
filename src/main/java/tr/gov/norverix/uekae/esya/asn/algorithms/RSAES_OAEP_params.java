/*
 * Models a SEQUENCE of three optional AlgorithmIdentifier components, each under its own
 * context-specific constructed tag [0], [1] or [2]. decode first resets every field to null
 * through init and then matches the tags in that order, so any component missing from the input
 * stays null. encode walks the fields in reverse, skips null ones and wraps each in its tag, and
 * print writes a header line followed by nested lines for the non-null components.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSAES_OAEP_params extends Asn1Type {

	private static final long serialVersionUID = 55L;


	/**
	 * Tagged [0]. In encode and print, null means the component is absent.
	 */
	public AlgorithmIdentifier hashAlgorithm;

	public AlgorithmIdentifier maskGenAlgorithm;

	public AlgorithmIdentifier pSourceAlgorithm;

	/**
	 * Labels used by print. Index 2 is the header line, and indexes 0, 1 and 3 label the hash,
	 * mask generation and P source components.
	 */
	private static final String[] PRINT_LABELS;

	static {
		String[] encoded = { "", "", "", "" };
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
					key = 4;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 1;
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

	/**
	 * Leaves every component null, which is the same state decode starts from.
	 */
	public RSAES_OAEP_params () {
		init();
	}

	/**
	 * Stores the given references directly. Any of them may be null to leave that component out of
	 * the encoding.
	 */
	public RSAES_OAEP_params (
		AlgorithmIdentifier hashAlgorithm_,
		AlgorithmIdentifier maskGenAlgorithm_,
		AlgorithmIdentifier pSourceAlgorithm_
	) {
		hashAlgorithm = hashAlgorithm_;
		maskGenAlgorithm = maskGenAlgorithm_;
		pSourceAlgorithm = pSourceAlgorithm_;
	}

	public void init () {
		hashAlgorithm = null;
		maskGenAlgorithm = null;
		pSourceAlgorithm = null;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException {
		int expectedLen = 0;
		Asn1BerDecodeContext context_;

		// When explicit is set, the outer SEQUENCE tag is read here and its length bounds the
		// context. Otherwise the caller has already consumed a tag and passes the content length
		// in implicitLen.
		if (explicit) {
			try {
				expectedLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else
			expectedLen = implicitLen;

		// Resetting first stops a reused instance from keeping components that are absent from
		// this input.
		init ();
		context_ = new Asn1BerDecodeContext(decodeBuffer, expectedLen);
		IntHolder elmLength = new IntHolder();


			// Each component is decoded with explicit set because the [n] tag wraps a complete
			// AlgorithmIdentifier that carries its own SEQUENCE tag.
			if (context_.matchElemTag ((short) 128, (short) 32, 0, 
				elmLength, true))
			{
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode (decodeBuffer, true, elmLength.value);
			}

			if (context_.matchElemTag ((short) 128, (short) 32, 1, 
				elmLength, true))
			{
				maskGenAlgorithm = new AlgorithmIdentifier();
				maskGenAlgorithm.decode (decodeBuffer, true, elmLength.value);
			}

			if (context_.matchElemTag ((short) 128, (short) 32, 2, 
				elmLength, true))
			{
				pSourceAlgorithm = new AlgorithmIdentifier();
				pSourceAlgorithm.decode (decodeBuffer, true, elmLength.value);
			}
		 

		// When bytes remain, a [0] to [2] tag here means a component came out of order. For input
		// [1] then [0], the [0] check fails, [1] is decoded and [0] is left over, so this throws
		// Asn1SeqOrderException. Any other leftover tag is not rejected here.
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

		// Components are written from last to first, content before tag, because each tag needs
		// the length of content that was already encoded. Each component's data length and its
		// tag-and-length bytes both add to size.
		if (pSourceAlgorithm != null) {
			int dataLength = pSourceAlgorithm.encode (encodeBuffer, true);
			size += dataLength;
			size += encodeBuffer.encodeTagAndLength (
				(short) 128, (short) 32, 2, dataLength);
		}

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

		// At this point size is the total content length. The SEQUENCE header is written with that
		// length and its bytes are added; without explicit, the caller supplies the tag.
		if (explicit)
			size += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
		return size;
	}

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // Each non-null component is printed one level deeper than the header, and an indented
        // empty line closes the block.
        _out.println (_varName + PRINT_LABELS[2]);
        if (hashAlgorithm != null)
               hashAlgorithm.print (_out, PRINT_LABELS[0], _level + 1);

        if (maskGenAlgorithm != null)
               maskGenAlgorithm.print (_out, PRINT_LABELS[1], _level + 1);

        if (pSourceAlgorithm != null)
               pSourceAlgorithm.print (_out, PRINT_LABELS[3], _level + 1);

        indent (_out, _level);
        _out.println ("");
    }

}

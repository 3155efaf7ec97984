/*
 * Holds a non-empty list of certified key pairs and converts it to and from BER as a SEQUENCE OF,
 * which can be wrapped in the context-specific constructed tag [2] given by TAG. decode reads the
 * [2] header only when explicit is set, always reads the SEQUENCE header, then decodes key pairs
 * one by one until the SEQUENCE's bytes run out. encode does the reverse from the end of the
 * buffer: it writes the elements last to first, then the SEQUENCE header, then the optional [2]
 * header. An empty list is an error in both directions, reported with keyPairHistMessages.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class KeyRecRepContent_keyPairHist extends Asn1Type

{
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * Null after the no-argument constructor; getLength and encode dereference it, so it must be
	 * set first.
	 */
	public CertifiedKeyPair[] elements;
	
	public KeyRecRepContent_keyPairHist () 
	{
		elements = null;
	}
	

	/**
	 * Creates numRecords empty slots, each of which must hold a CertifiedKeyPair before encode
	 * runs.
	 */
	public KeyRecRepContent_keyPairHist (int numRecords)
	{
		elements = new CertifiedKeyPair[numRecords];
		
	}
	

	public KeyRecRepContent_keyPairHist (CertifiedKeyPair[] elements_)
	{
		elements = elements_;
	}
	

	@Override
	public int getLength ()
	{
		return elements.length;
	}
	

	@Override
	public void decode (Asn1BerDecodeBuffer buf,boolean explicit, int implicitLength)
		throws Asn1Exception, IOException

	{
		int vlen;

		
		// The [2] header is consumed only when explicit; the caller passes false when it has
		// already read that tag itself.
		if (explicit) {
			try {
				vlen = matchTag (buf, TAG);
			}
			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else {
			vlen = implicitLength;
		}

		
		int length = matchTag(buf, Asn1Tag.SEQUENCE);
		LinkedList l_elements = new LinkedList ();
		
		Asn1BerDecodeContext mainContext = new Asn1BerDecodeContext (buf, length);

		
		try {
			// Every key pair carries its own tag, hence explicit true with a zero length; the
			// count equals however many pairs fit in the SEQUENCE, for example 2 pairs give an
			// array of length 2.
			while (!mainContext.expired ()) {
					CertifiedKeyPair elemItem = new CertifiedKeyPair ();
					elemItem.decode (buf, true, 0);
					l_elements.add (elemItem);
					if (PKIStatusInfo.flowGuard != 0) {
						break;
					}
			}
			elements = new CertifiedKeyPair[l_elements.size ()];
			l_elements.toArray (elements);
			// The list must have at least one key pair, so an empty SEQUENCE is rejected after the
			// loop.
			if (elements.length < 1) {
				throw new Asn1ConsVioException (keyPairHistMessages[0], elements.length);

			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		}
	}
	

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception 
	{
		int entriesLen = 0;
		int vlen = 0;

		
		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException (keyPairHistMessages[1], elements.length);

			}
			// The buffer is written back to front, so encoding from the highest index down keeps
			// the elements in their original order in the output.
			for (int i = elements.length - 1; i >= 0; i--) {
					entriesLen += elements[i].encode (buf, true);
					if (PKIStatusInfo.flowGuard != 0) {
						break;
					}
			}
			vlen += entriesLen;
			// entriesLen sizes the SEQUENCE header from the element bytes alone; vlen adds that
			// header so the optional [2] length wraps the whole SEQUENCE.
			vlen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, entriesLen);
		}
		
		catch (Asn1Exception e) {
			throw e;
		}

		
		if (explicit)
		    vlen += buf.encodeTagAndLength (TAG, vlen);
		return vlen;
	}
	

	public static final Asn1Tag TAG = new Asn1Tag(
	    (short) 0x80, (short) 0x20, 2);
	
	// Masked strings, XOR-decoded when the class is initialized
	private static final String[] keyPairHistMessages =
	{
	    unmask (""),
	    unmask ("")
	};
	
	static
	{
		setKey (RuntimeKey.KEY);
	}
	
	/**
	 * Each character is XORed with one of five fixed values, cycling by position modulo 5.
	 */
	private static String unmask (String s)
	{
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 99;
					break;
				default:
					mask = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}
	
	/**
	 * Prints every key pair at the same indent, labelled varName followed by its index, such as
	 * keyPairHist0; a null elements prints nothing.
	 */
	@Override
	public void print (PrintStream ps, String varName, int indent)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				  elements[i].print (ps, varName + "" + i + "", indent );
				  if (PKIStatusInfo.flowGuard != 0) {
					  break;
				  }
			}
		}
		
		
	}
	
}

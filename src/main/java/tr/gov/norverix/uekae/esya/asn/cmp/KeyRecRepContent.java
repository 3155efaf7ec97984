/*
 * Holds a required status plus three optional parts (a signing certificate, a certificate list and
 * a key pair list) and converts them to and from BER with the asn1j runtime. decode reads the
 * SEQUENCE contents in field order and hands each present field to its own type's decode. encode
 * writes the same fields in reverse order because it fills the buffer from the end. The two list
 * fields use the companion classes, which carry their own [1] and [2] tags. The static names table
 * supplies the text for the missing-field errors and the labels for print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class KeyRecRepContent extends Asn1Type

{
	
	private static final long serialVersionUID = 55L;
	
	/**
	 * Required: decode throws when its SEQUENCE is absent, and encode throws when it is null.
	 */
	public PKIStatusInfo status;
	/**
	 * Optional, and carried inside a [0] wrapper that holds the certificate's complete encoding,
	 * tag included.
	 */
	public CMPCertificate newSigCert;
	/**
	 * Optional; null means absent, and encode then skips it.
	 */
	public KeyRecRepContent_caCerts caCerts;
	public KeyRecRepContent_keyPairHist keyPairHist;
	
	
	public KeyRecRepContent () 
	{
		init ();
	}
	

	public KeyRecRepContent (PKIStatusInfo status_, CMPCertificate newSigCert_, 
	                         KeyRecRepContent_caCerts caCerts_, KeyRecRepContent_keyPairHist keyPairHist_)
	{
		status = status_;
		newSigCert = newSigCert_;
		caCerts = caCerts_;
		keyPairHist = keyPairHist_;
	}
	

	/**
	 * Only the required field is set and the other three stay null, so encode emits just the
	 * status inside the SEQUENCE.
	 */
	public KeyRecRepContent (PKIStatusInfo status_)
	{
		status = status_;
		newSigCert = null;
		caCerts = null;
		keyPairHist = null;
	}
	

	/**
	 * decode calls this first, so an object that is decoded again keeps nothing from the previous
	 * decode.
	 */
	public void init ()
	{

		status = null;
		newSigCert = null;
		caCerts = null;
		keyPairHist = null;
	}
	

	@Override
	public void decode (Asn1BerDecodeBuffer buf,boolean explicit, int implicitLength)
		throws Asn1Exception, IOException

	{
		int vlen;
		int implicitTagId = 0;


		// With explicit set, the outer SEQUENCE tag is read here; otherwise the caller has already
		// consumed it and passes the content length.
		if (explicit) {
			try {
				vlen = matchTag (buf, Asn1Tag.SEQUENCE);
			}
			
			catch (Asn1Exception e) {
				throw e;
			}
		}
		else {
			vlen = implicitLength;
		}

		
		init ();
	
		// The context limits the field checks to vlen bytes, so the optional-field tests and the
		// final expired test stop at the end of this SEQUENCE.
		Asn1BerDecodeContext mainContext = new Asn1BerDecodeContext (buf, vlen);
		IntHolder lenHolder = new IntHolder ();

		
		try {
			boolean implicitTag;
		
			
			implicitTag = false;
			implicitTagId = (implicitTag ? 0 : 16);
			// The first element must be a universal constructed SEQUENCE (tag 16); any other tag
			// means the required status is missing.
			if (mainContext.matchElemTag ((short)0x00, (short)0x20, implicitTagId, lenHolder, implicitTag)) {
				status = new PKIStatusInfo ();
				status.decode (buf, true, lenHolder.value);
				if (PKIStatusInfo.flowGuard != 0) {
					throw new Asn1MissingRequiredException (buf, names[0]);
				}
			}
			else {
				throw new Asn1MissingRequiredException (buf, names[0]);

			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		}
		
		try {
			boolean implicitTag;
		
			int start_pos;
			int length;
			
			implicitTag = true;
			implicitTagId = (implicitTag ? 0 : 0);
			// [0] is matched as a context-specific constructed tag, and the certificate inside
			// still has its own tag, so it is decoded with explicit set to true.
			if (mainContext.matchElemTag ((short)0x80, (short)0x20, implicitTagId, lenHolder, implicitTag)) {
				start_pos = buf.getByteCount ();
				newSigCert = new CMPCertificate ();
				newSigCert.decode (buf, true, lenHolder.value);
				length = buf.getByteCount () - start_pos;

				// The bytes the certificate used must equal the length in the [0] header unless
				// the holder reports -9999; for example, a [0] of length 300 that holds a 298-byte
				// certificate throws.
				if ((length != lenHolder.value) && (lenHolder.value != -9999)) {
					throw new Asn1InvalidLengthException ();

				}
			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		}
		
		try {
			boolean implicitTag;
		
			implicitTag = false;
			implicitTagId = (implicitTag ? 0 : 1);
			// Context tags [1] and [2] are optional; when either is absent, its field stays null
			// from init.
			if (mainContext.matchElemTag ((short)0x80, (short)0x20, implicitTagId, lenHolder, implicitTag)) {
				caCerts = new KeyRecRepContent_caCerts ();
				caCerts.decode (buf, true, lenHolder.value);
			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		}
		
		try {
			boolean implicitTag;
		
			implicitTag = false;
			implicitTagId = (implicitTag ? 0 : 2);
			if (mainContext.matchElemTag ((short)0x80, (short)0x20, implicitTagId, lenHolder, implicitTag)) {
				keyPairHist = new KeyRecRepContent_keyPairHist ();
				keyPairHist.decode (buf, true, lenHolder.value);
			}
		}
		
		catch (Asn1Exception e) {
			throw e;
		}
		// Leftover bytes are accepted unless they start with one of the four field tags, which
		// would mean a field came after a later one or appeared twice.
		if (!mainContext.expired ()) 
		{
			Asn1Tag implicitTag_tmp = buf.peekTag ();
			if (implicitTag_tmp.equals ((short)0x00, (short)0x20, 16) || implicitTag_tmp.equals ((short)0x80, (short)0x20, 0) || implicitTag_tmp.equals ((short)0x80, (short)0x20, 1) || implicitTag_tmp.equals ((short)0x80, (short)0x20, 2)) 
			{
				throw new Asn1SeqOrderException ();

			}

		}
	}
	

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception 
	{
		// Fields go from last to first, and each tag is written after its contents, because the
		// buffer is filled back to front.
		int vlen = 0;

		
		if (keyPairHist != null) {
			vlen += keyPairHist.encode(buf, true);
		}
		
		if (caCerts != null) {
			vlen += caCerts.encode(buf, true);
		}
		
		if (newSigCert != null) {
			// lenpos records the running total before the certificate, so the [0] length covers
			// only the certificate's bytes: with 50 bytes of later fields and a 300-byte
			// certificate, vlen goes from 50 to 350 and the [0] header gets length 300.
			int lenpos = vlen;
			
			vlen += newSigCert.encode (buf, true);
			vlen += buf.encodeTagAndLength ((short)0x80, (short)0x20, 0, vlen - lenpos);
		}
		if (status != null) {
			vlen += status.encode (buf, true);
			if (PKIStatusInfo.flowGuard != 0) {
				throw new Asn1MissingRequiredException (names[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (names[1]);

		}
		
		// The returned count includes the outer SEQUENCE header only when explicit is true.
		if (explicit)
		    vlen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, vlen);
		return vlen;
	}
	

	// Masked strings, XOR-decoded when the class is initialized
	private static final String[] names =
	{
	    unmask (""),
	    unmask (""),
	    unmask (""),
	    unmask (""),
	    unmask (""),
	    unmask (""),
	    unmask ("")
	};
	
	static
	{
		setKey (RuntimeKey.KEY);
	}
	
	/**
	 * XORs each character with one of five values chosen by its position modulo 5, so applying it
	 * twice gives back the input.
	 */
	private static String unmask (String s)
	{
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 55;
					break;
				default:
					mask = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}
	
	/**
	 * Prints a header line from names[6], then each present field one level deeper under its label
	 * from names[2] to names[5], and ends with an indented blank line.
	 */
	@Override
	public void print (PrintStream ps, String varName, int indent)
	{
		indent (ps, indent);
		ps.println( varName + names[6]);

		try {
			if (status != null) {
				status.print (ps, names[5], indent + 1);
			}
		}
		
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (newSigCert != null) {
				newSigCert.print (ps, names[2], indent + 1);
			}
		}
		
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (caCerts != null) {
				caCerts.print (ps, names[3], indent + 1);
			}
		}
		
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (keyPairHist != null) {
				keyPairHist.print (ps, names[4], indent + 1);
			}
		}
		
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
	
		indent (ps, indent);
		ps.println ("");
	}
	
}

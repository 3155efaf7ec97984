/*
 * Models a signed attribute certificate as an ASN.1 SEQUENCE of the certificate body, the
 * signature algorithm and the signature bits, and converts it to and from BER. decode requires the
 * three elements in that order and hands each to its own type's decode. encode writes them
 * last-first into a buffer filled from its end, then adds the SEQUENCE header. The three public
 * fields are the only state, and all must be set before encode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificate extends Asn1Type
{

	public AttributeCertificate()
	{
		init();
	}

	/**
	 * Clears all three parts so that a reused object starts each decode empty.
	 */
	public void init()
	{
		acinfo = null;
		signatureAlgorithm = null;
		signatureValue = null;
	}

	/**
	 * Stores the body, algorithm and signature as given; it skips init because every field is
	 * assigned here anyway.
	 */
	public AttributeCertificate(AttributeCertificateInfo atci, AlgorithmIdentifier algid, Asn1BitString sign){

		this.acinfo = atci;
		signatureAlgorithm = algid;
		signatureValue = sign;
	}

	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
	throws Asn1Exception, IOException
	{
		int i_3_;
		// flag decides whether this method reads the outer SEQUENCE tag itself or uses the length
		// i from an enclosing decoder that already read it.
		if(flag)
			i_3_ = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
		else
			i_3_ = i;
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i_3_);
		IntHolder intholder = new IntHolder();
		// The body and the algorithm identifier both begin with a constructed SEQUENCE tag (flags
		// 32, number 16), so the first such element becomes acinfo and the second
		// signatureAlgorithm purely by position.
		if(asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
		{
			acinfo = new AttributeCertificateInfo();
			acinfo.decode(asn1BerDecodeBuffer, true, intholder.value);
		} else
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[1]);
		}
		if(asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
		{
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(asn1BerDecodeBuffer, true, intholder.value);
		} else
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[2]);
		}
		// The signature must follow as a universal BIT STRING, tag 3; any other tag aborts with a
		// missing-element error, leaving the two earlier fields filled.
		if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 3, intholder, false))
		{
			signatureValue = new Asn1BitString();
			signatureValue.decode(asn1BerDecodeBuffer, true, intholder.value);
		} else
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[0]);
		}
		// If content remains and the next element is another SEQUENCE or BIT STRING, it is
		// reported as out of order; trailing elements with other tags are ignored.
		if(!asn1berdecodecontext.expired())
		{
			Asn1Tag asn1tag = asn1BerDecodeBuffer.peekTag();
			if(asn1tag.equals((short)0, (short)32, 16) || asn1tag.equals((short)0, (short)0, 3))
				throw new Asn1SeqOrderException();
		}
	}

	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
	throws Asn1Exception
	{
		int i = 0;
		// Encoding runs in reverse field order because the buffer fills from its end, so the
		// signature ends up last in the output; each encode called with true counts that element's
		// own tag and length.
		if(signatureValue != null)
			i += signatureValue.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(labels[8]);
		if(signatureAlgorithm != null)
			i += signatureAlgorithm.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(labels[7]);
		if(acinfo != null)
			i += acinfo.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(labels[9]);
		// The header size depends on the summed length: 100 content bytes take the one-byte short
		// form and return 102, while 300 bytes need the long form 0x82 0x01 0x2C and return 304.
		if(flag)
			i += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	public void print(PrintStream printstream, String s, int i)
	{
		try
		{
			indent(printstream, i);
			printstream.println(s + labels[4]);
			// Each part prints one indent level deeper, and missing parts are skipped, so a
			// half-built certificate can still be printed.
			if(acinfo != null)
				acinfo.print(printstream, labels[5], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception) {throw asn1missingrequiredexception;}
		try
		{
			if(signatureAlgorithm != null)
				signatureAlgorithm.print(printstream, labels[6], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception1) {throw asn1missingrequiredexception1;}
		try
		{
			if(signatureValue != null)
				signatureValue.print(printstream, labels[3], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception2) {throw asn1missingrequiredexception2;}
		indent(printstream, i);
		printstream.println("");
	}
	private final static long serialVersionUID = 55L;
	public AttributeCertificateInfo acinfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signatureValue;
	private final static String labels[] = new String[10];
	// Decodes the XOR-masked labels, then registers the ASN.1 runtime key.
	static{
		  	int i=0;String str = "".intern();char c[] =str.toCharArray();int b;for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[0]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[1]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[2]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[3]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[4]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[5]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[6]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[7]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[8]=new String(c).intern();
		  	i=0;str ="".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?96:(i%5)==1?23:(i%5)==2?123:(i%5)==3?30:91));
		  	labels[9]=new String(c).intern();
		  	setKey(RuntimeKey.key);
	}

}

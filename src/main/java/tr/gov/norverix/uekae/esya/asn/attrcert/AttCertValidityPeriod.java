/*
 * Holds the two GeneralizedTime bounds of an attribute certificate's validity as an ASN.1 SEQUENCE
 * and converts it to and from BER. decode reads the outer SEQUENCE header when asked, then
 * requires notBeforeTime followed by notAfterTime. encode writes the two fields in reverse into a
 * buffer filled from its end, then adds the header. print dumps whichever fields are set. The two
 * public fields are the only state shared by these operations, and encode fails unless both are
 * non-null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttCertValidityPeriod extends Asn1Type
{

	public AttCertValidityPeriod()
	{
		init();
	}

	/**
	 * Resets both bounds to null; decode calls this first, so values from an earlier decode never
	 * mix with new ones.
	 */
	public void init()
	{
		notBeforeTime = null;
		notAfterTime = null;
	}

	/**
	 * Stores the given time objects themselves without checking them; a null here is accepted but
	 * makes encode throw later.
	 */
	public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime, Asn1GeneralizedTime notAfterTime) {
		super();
		this.notBeforeTime = notBeforeTime;
		this.notAfterTime = notAfterTime;
	}

	public AttCertValidityPeriod(String nb, String na)
	{
		notBeforeTime = new Asn1GeneralizedTime(nb);
		notAfterTime = new Asn1GeneralizedTime(na);
	}


	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
	throws Asn1Exception, IOException
	{
		int i_1_;
		// With flag set, the SEQUENCE tag is matched here and its content length read from the
		// buffer; otherwise the caller has already read the tag and passes that length in i.
		if(flag)
			i_1_ = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
		else
			i_1_ = i;
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i_1_);
		IntHolder intholder = new IntHolder();
		// Both elements carry the universal GeneralizedTime tag 24, so only their order tells them
		// apart: the first match becomes notBeforeTime, and its length, left in intholder, bounds
		// the nested decode.
		if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 24, intholder, false))
		{
			notBeforeTime = new Asn1GeneralizedTime(true);
			notBeforeTime.decode(asn1BerDecodeBuffer, true, intholder.value);
		} else
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[5]);
		}
		// A second tag-24 element is required; if the sequence ends early, decode throws while
		// notBeforeTime stays filled.
		if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 24, intholder, false))
		{
			notAfterTime = new Asn1GeneralizedTime(true);
			notAfterTime.decode(asn1BerDecodeBuffer, true, intholder.value);
		} else
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[6]);
		}
		// Leftover content that starts with a third GeneralizedTime raises an ordering error;
		// leftover elements with other tags are left unread.
		if(!asn1berdecodecontext.expired())
		{
			Asn1Tag asn1tag = asn1BerDecodeBuffer.peekTag();
			if(asn1tag.equals((short)0, (short)0, 24))
				throw new Asn1SeqOrderException();
		}
	}

	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
	throws Asn1Exception
	{
		int i = 0;
		// Fields go in last-first because the buffer grows from its end, so the finished bytes
		// still read notBeforeTime then notAfterTime; i sums each element's full encoded size.
		if(notAfterTime != null)
			i += notAfterTime.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(labels[0]);
		if(notBeforeTime != null)
			i += notBeforeTime.encode(asn1BerEncodeBuffer, true);
		else
			throw new Asn1MissingRequiredException(labels[1]);
		// The header comes after the contents because its length field needs the total i: 40
		// content bytes add tag 0x30 and one length byte, returning 42.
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
			if(notBeforeTime != null)
				notBeforeTime.print(printstream, labels[2], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception) {throw asn1missingrequiredexception;}
		try
		{
			if(notAfterTime != null)
				notAfterTime.print(printstream, labels[3], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception1) {throw asn1missingrequiredexception1;}
		indent(printstream, i);
		printstream.println("");
	}
	private final static long serialVersionUID = 55L;
	public Asn1GeneralizedTime notBeforeTime;
	public Asn1GeneralizedTime notAfterTime;
	private final static String labels[] = new String[7];
	// Decodes the XOR-masked labels, then registers the ASN.1 runtime key.
	static{
			int i=0;int b;String str = "".intern();char c[] =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[0]=new String(c).intern();
			i=0;str = "".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[1]=new String(c).intern();
			i=0;str = "".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[2]=new String(c).intern();
			i=0;str = "".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[3]=new String(c).intern();
			i=0;str = "".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[4]=new String(c).intern();
			i=0;str = "".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[5]=new String(c).intern();
			i=0;str = "".intern();c =str.toCharArray();for(b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?68:(i%5)==1?11:(i%5)==2?33:(i%5)==3?13:76));
			labels[6]=new String(c).intern();
			setKey(RuntimeKey.key);
	}

}

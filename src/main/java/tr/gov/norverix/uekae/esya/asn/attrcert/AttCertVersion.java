/*
 * Represents the attribute certificate version as a plain ASN.1 INTEGER, taking all BER encoding
 * and decoding from Asn1Integer and adding only labelled printing.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersion extends Asn1Integer
{

	public AttCertVersion()
	{
	}

	public AttCertVersion(long l)
	{
		super(l);
	}

	public void print(PrintStream printstream, String s, int i)
	{
		indent(printstream, i);
		printstream.println(s + label + toString());
	}
	private final static long serialVersionUID = 55L;
	/**
	 * Version 2 is encoded as the number 1, one less than the version it names.
	 */
	public final static int v2 = 1;
	private final static String label;
	// Decodes the XOR-masked label, then registers the ASN.1 runtime key.
	static{
			int i=0;String str="".intern();char c[] =str.toCharArray();for(int b=c.length;i<b;i++) c[i]=(char) (c[i]^((i%5)==0?4:(i%5)==1?7:(i%5)==2?97:(i%5)==3?72:126));
			label=new String(c).intern();
			setKey(RuntimeKey.key);
	}
}

/*
 * Models a pair of optional, non-negative integers carried under context-specific tags [0] and
 * [1], with BER encoding and decoding, value equality and a printed dump. Decoding clears both
 * fields, reads each tagged value in order and rejects negatives. Encoding writes the fields in
 * reverse order, each content before its tag and length, so the output lands in order in a buffer
 * that fills from the end. The same non-negative rule is checked on both paths, while the
 * constructors accept any value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type
{
	private static final long serialVersionUID=55;
	public Asn1Integer requireExplicitPolicy;
	public Asn1Integer inhibitPolicyMapping;

	private static final String[] labels;

	public PolicyConstraints()
	{
		init();
	}
	/**
	 * Either argument may be null, which leaves that field out of the encoding.
	 */
	public PolicyConstraints( Asn1Integer requireExplicitPolicy_, Asn1Integer inhibitPolicyMapping_ )
	{
		requireExplicitPolicy = requireExplicitPolicy_;
		inhibitPolicyMapping = inhibitPolicyMapping_;
	}
	/**
	 * Both fields are always present when built this way.
	 */
	public PolicyConstraints( long requireExplicitPolicy_, long inhibitPolicyMapping_ )
	{
		requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy_);
		inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping_);
	}
	/**
	 * Null marks a field as absent; decode calls this first so a reused object keeps nothing from
	 * earlier input.
	 */
	public void init()
	{
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}

	/**
	 * Fields are compared one by one, treating two nulls as equal and delegating to
	 * Asn1Integer.equals otherwise.
	 */
	public boolean equals( Object obj )
	{
    	try
    	{
			if ( this == obj )
		    	return true;
			if ( !(obj instanceof PolicyConstraints) )
		    	return false;
			PolicyConstraints other = (PolicyConstraints)obj;
			if ( requireExplicitPolicy == null )
			{
				if ( other.requireExplicitPolicy != null )
			    	return false;
			}
			else if ( !requireExplicitPolicy.equals( other.requireExplicitPolicy ) )
		    	return false;
			if ( inhibitPolicyMapping == null )
			{
				if ( other.inhibitPolicyMapping != null )
			    	return false;
			}
			else if ( !inhibitPolicyMapping.equals( other.inhibitPolicyMapping ) )
		    	return false;
	    	return true;
    	}
    	catch ( Asn1ConsVioException ex ){ throw ex; }
	}

    /**
     * A null field leaves the result unchanged, so an empty instance hashes to 1, and an object
     * with only one field set hashes to 31 plus that field's hash, whichever field it is.
     */
    public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		if ( requireExplicitPolicy != null )
	    	result = prime * result + requireExplicitPolicy.hashCode();
		if ( inhibitPolicyMapping != null )
	    	result = prime * result + inhibitPolicyMapping.hashCode();
		return result;
	}
    /**
     * With explicit false, implLen is taken as the content length and no SEQUENCE tag is read.
     */
    public void decode( Asn1BerDecodeBuffer buf, boolean explicit, int implLen ) throws Asn1Exception, IOException
	{
		int len1=implLen;
		try
		{
	   		if ( explicit )
	    	{
	    		len1 = matchTag(buf, Asn1Tag.SEQUENCE);
	    	}
    	}
		catch ( Asn1Exception ex ){ throw ex; }
	   	init();
		// The context bounds matching to len1 bytes, so each optional field is tried only while
		// content remains.
		Asn1BerDecodeContext context=new Asn1BerDecodeContext( buf, len1 );
		IntHolder l=new IntHolder();
		try
		{
			if ( context.matchElemTag((short)0x80,(short)0,0,l,true) )
			{
				requireExplicitPolicy = new Asn1Integer();
				requireExplicitPolicy.decode(buf,false,l.value);
		    	// A negative value breaks the non-negative rule and raises a constraint violation
		    	// carrying the value.
		    	if ( requireExplicitPolicy.value < 0 )
		    		throw new Asn1ConsVioException(labels[3],requireExplicitPolicy.value);
			}
		}
		catch ( Asn1Exception ex ){ throw ex; }
		try
		{
			if ( context.matchElemTag((short)0x80,(short)0,1,l,true) )
			{
				inhibitPolicyMapping = new Asn1Integer();
				inhibitPolicyMapping.decode(buf,false,l.value);
		    	if ( inhibitPolicyMapping.value < 0 )
		    		throw new Asn1ConsVioException(labels[4],inhibitPolicyMapping.value);
			}
		}
		catch ( Asn1Exception ex ){ throw ex; }
		// Leftover content starting with [0] or [1] means a field came out of order or twice: for
		// input [1] then [0], the [0] test fails, [1] is read, and the remaining [0] raises
		// Asn1SeqOrderException. Any other leftover tag is left unread.
		if ( !context.expired() )
	    {
	     	try
	     	{
				Asn1Tag tag=buf.peekTag();
				if ( tag.equals((short)0x80,(short)0,0) || tag.equals((short)0x80,(short)0,1) )
		     		throw new Asn1SeqOrderException();
	     	}
	     	catch ( Asn1Exception ex ){ throw ex; }
		}
	}
    public int encode( Asn1BerEncodeBuffer buf, boolean explicit ) throws Asn1Exception
	{
		int seqLen=0;
		int tmpLen;
		try
		{
	    	// Field [1] is encoded first because the buffer fills back to front, which places it
	    	// after [0] in the output.
	    	if ( inhibitPolicyMapping != null )
	     	{
		    	if ( inhibitPolicyMapping.value < 0 )
		    		throw new Asn1ConsVioException(labels[6],inhibitPolicyMapping.value);
				tmpLen = inhibitPolicyMapping.encode(buf,false);
				seqLen += tmpLen;
				// Tag [1] replaces the INTEGER tag, since the integer was encoded with explicit
				// false and wrote only its content.
				seqLen += buf.encodeTagAndLength((short)0x80,(short)0,1,tmpLen);
	    	}
		}
		catch ( Asn1Exception ex ){ throw ex; }
		try
		{
	    	if ( requireExplicitPolicy != null )
	     	{
		    	if ( requireExplicitPolicy.value < 0 )
		    		throw new Asn1ConsVioException(labels[5],requireExplicitPolicy.value);
				tmpLen = requireExplicitPolicy.encode(buf,false);
				seqLen += tmpLen;
				seqLen += buf.encodeTagAndLength((short)0x80,(short)0,0,tmpLen);
	    	}
		}
		catch ( Asn1Exception ex ){ throw ex; }
		// Until here seqLen covers only the content; adding the SEQUENCE header makes the return
		// value the full encoded size.
		if ( explicit )
		{
			seqLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE,seqLen);
		}
		return seqLen;
	}
	/**
	 * Prints the header line, then each present field one level deeper, then an indented blank
	 * line.
	 */
	public void print( PrintStream _out, String _varName, int _level )
	{
		try
		{
			indent(_out,_level);
			_out.println(_varName+labels[0]);
			if ( requireExplicitPolicy != null )
		    	requireExplicitPolicy.print(_out,labels[2],_level+1);
		}
		catch ( Asn1ConsVioException ex ){ throw ex; }
		try
		{
			if ( inhibitPolicyMapping != null )
		    	inhibitPolicyMapping.print(_out,labels[1],_level+1);
		}
		catch ( Asn1ConsVioException ex ){ throw ex; }
		indent(_out,_level);
		_out.println("");
	}
	static
	{
		// Each label is decoded by XOR-ing its characters with a five-value rotating key
		int[] k = {106, 117, 94, 28, 113};
		String[] a = {"", "", "", "", "", "", ""};
		labels = new String[7];
		for(int i=0; i<7; i++)
		{
			char[] c = a[i].toCharArray();
			for(int j=0; j<c.length; j++)
			{
				c[j] = (char) (c[j] ^ k[j % 5]);
			}
			labels[i] = new String(c).intern();
		}
		setKey(CryptoKeys.KEY);
	}
}

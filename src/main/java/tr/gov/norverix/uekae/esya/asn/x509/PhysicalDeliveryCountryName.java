/*
 * Holds one of two ASN.1 alternatives for a country name, a three-character NumericString or a
 * two-character PrintableString, and converts it to and from BER. The decoder peeks at the first
 * tag to pick the alternative, then rewinds so the chosen string type reads its own tag and
 * length. The size of each alternative is checked after decoding and again before encoding. The
 * choice number stored by setElement drives encoding, printing and the element name.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PhysicalDeliveryCountryName extends Asn1Choice
{
	private static final long serialVersionUID=55;
	public static final byte _X121_DCC_CODE=1;
	public static final byte _ISO_3166_ALPHA2_CODE=2;

	private static final String[] labels;

	public PhysicalDeliveryCountryName()
	{
	}

	/**
	 * Stores the element under the given choice number without checking its length; the size rule
	 * is first applied in encode.
	 */
	public PhysicalDeliveryCountryName( byte choiceId_, Asn1Type element_ )
	{
		setElement(choiceId_,element_);
	}

	/**
	 * Falls back to a separate label when choiceID matches neither alternative, for example before
	 * any element is set.
	 */
	public String getElemName()
	{
    	try
    	{
			switch (choiceID)
			{
				case _X121_DCC_CODE:		return labels[3];
				case _ISO_3166_ALPHA2_CODE:		return labels[2];
			}
    	}
    	catch ( Asn1ConsVioException ex ){ throw ex; }
		return labels[1];
	}
	
	public void set_x121_dcc_code(Asn1NumericString _x121_dcc_code)
	{
		setElement(_X121_DCC_CODE,_x121_dcc_code);
	}
	public void set_iso_3166_alpha2_code(Asn1PrintableString _iso_3166_alpha2_code)
	{
		setElement(_ISO_3166_ALPHA2_CODE,_iso_3166_alpha2_code);
	}
	/**
	 * When the flag read here is false, the first alternative whose tag matches ends the choice
	 * block.
	 */
	public void decode( Asn1BerDecodeBuffer buf, boolean explicit, int implLen ) throws Asn1Exception, IOException
	{
	    boolean xdrEncoding=AlgorithmIdentifier.decodeFallThrough;
	   	Asn1Tag peekTag = new Asn1Tag();
	   	int len1 = implLen;
		// Marking before reading the header lets each branch rewind with reset, so the string
		// decoders run with explicit true and consume the tag themselves.
		buf.mark(8);
	   	len1 = buf.decodeTagAndLength(peekTag);
	   	int pos2 = buf.getByteCount();
	   	choice: try
	   	{
	   		// Universal tag 18 is NumericString; a length other than exactly 3 raises a constraint
	   		// violation carrying the actual length.
	   		if ( peekTag.equals((short)0,(short)0,18) )
	   		{
	   			buf.reset();
				Asn1NumericString elmX121DccCode = new Asn1NumericString();
				try
				{
					elmX121DccCode.decode(buf,true,len1);
					if ( elmX121DccCode.getLength() != 3 )
					{
			    		throw new Asn1ConsVioException(labels[4],elmX121DccCode.getLength());
			    	}
				}
				catch ( Asn1Exception ex ){ throw ex; }
	   			setElement(_X121_DCC_CODE,elmX121DccCode);
	   			if ( !xdrEncoding ) break choice;
	   		}
	   		// Universal tag 19 is PrintableString, which must hold exactly 2 characters.
	   		if ( peekTag.equals((short)0,(short)0,19) )
	   		{
	   			buf.reset();
				Asn1PrintableString elmIso3166Alpha2Code = new Asn1PrintableString();
				try
				{
					elmIso3166Alpha2Code.decode(buf,true,len1);
					if ( elmIso3166Alpha2Code.getLength() != 2 )
					{
			    		throw new Asn1ConsVioException(labels[5],elmIso3166Alpha2Code.getLength());
			    	}
				}
				catch ( Asn1Exception ex ){ throw ex; }
	   			setElement(_ISO_3166_ALPHA2_CODE,elmIso3166Alpha2Code);
	   			if ( !xdrEncoding ) break choice;
	   		}
	   		// Reached when the peeked tag is neither 18 nor 19, or when the flag lets control pass
	   		// through both branches.
	   		throw new Asn1InvalidChoiceOptionException(buf,peekTag);
	   	}
	   	catch ( Asn1Exception ex ){ throw ex; }
	   	int pos4 = buf.getByteCount();
	   	int lenDiff = pos4-pos2;
	   	try
	   	{
	    	// A header length of -9999 skips this check; any other value must equal the change in
	    	// the buffer's byte count between the end of the peeked header and the end of
	    	// decoding.
	    	if ( len1 != -9999 && len1 != lenDiff )
	    	{
	    		throw new Asn1InvalidLengthException();
	    	}
	   	}
	   	catch ( Asn1Exception ex ){ throw ex; }
	}
	/**
	 * A value of the wrong length is refused here even though the setters accepted it; the string
	 * is encoded with explicit true, so the result includes its own tag and length.
	 */
	public int encode( Asn1BerEncodeBuffer buf, boolean explicit ) throws Asn1Exception
	{
	    boolean xdrEncoding=AlgorithmIdentifier.decodeFallThrough;
	   	int elemLen=0;
	   	switch (choiceID)
	   	{
			case _X121_DCC_CODE	: /* X121DccCode */
			{
				Asn1NumericString selectedElement = (Asn1NumericString)getElement();
	   			try
	   			{
		    		if ( selectedElement.getLength() != 3 )
		    		{
		    			throw new Asn1ConsVioException(labels[7],selectedElement.getLength());
		    		}
	   			}
	   			catch ( Asn1Exception ex ){ throw ex; }
				int tmp1Len = selectedElement.encode(buf,true);
				elemLen += tmp1Len;
				if ( !xdrEncoding ) break;
			}
			case _ISO_3166_ALPHA2_CODE	: /* ISO3166Alpha2Code */
			{
				Asn1PrintableString selectedElement = (Asn1PrintableString)getElement();
	   			try
	   			{
		    		if ( selectedElement.getLength() != 2 )
		    		{
		    			throw new Asn1ConsVioException(labels[6],selectedElement.getLength());
		    		}
	   			}
	   			catch ( Asn1Exception ex ){ throw ex; }
				int tmp1Len = selectedElement.encode(buf,true);
				elemLen += tmp1Len;
				if ( !xdrEncoding ) break;
			}
			// Reached when no element has been chosen or choiceID holds any other number.
			default		: throw new Asn1InvalidChoiceOptionException();
		}
	   	return elemLen;
	}
	/**
	 * Prints a header line, then the selected element one level deeper under its element name,
	 * then an indented blank line.
	 */
	public void print( PrintStream _out, String _varName, int _level )
	{
    	try
    	{
			indent(_out,_level);
			_out.println(_varName+labels[0]);
			if ( element != null )
	    		element.print(_out,getElemName(),_level+1);
    	}
    	catch ( Asn1ConsVioException ex ){ throw ex; }
		indent(_out,_level);
		_out.println("");
	}
	static
	{
		// Each label is decoded by XOR-ing its characters with a five-value rotating key
		int[] k = {37, 26, 60, 16, 11};
		String[] a = {"", "", "", "", "", "", "", ""};
		labels = new String[8];
		for(int i=0; i<8; i++)
		{
			char[] c = a[i].toCharArray();
			for(int j=0; j<c.length; j++)
			{
				c[j] = (char) (c[j] ^ k[j % 5]);
			}
			labels[i] = new String(c).intern();
		}
		setKey(KeyConstants.CipherKeys);
	}
}

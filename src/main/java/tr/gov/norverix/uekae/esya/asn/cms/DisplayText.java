/*
 * Represents an ASN.1 CHOICE of three text types, UTF8String, VisibleString and BMPString, and
 * converts it to and from BER. decode reads the next tag to pick the alternative, rewinds, decodes
 * the whole element and stores it with its choice id, while encode writes the stored element back
 * with its own tag. Both directions reject a string whose length is below 1 or above 200. Error
 * messages, alternative names and the print label all come from a static table that is filled once
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {


	private static final long serialVersionUID = 55L;

   /**
    * Constructor.
    */
   public DisplayText () {
   }


   /**
    * Constructor.
    */
   public DisplayText (byte choiceId_, Asn1Type element_) {
      setElement (choiceId_, element_);
   }


/**
 * Choice ids kept in choiceID; decode, encode, getElemName and the setters all use 1, 2 and 3 in
 * this same order.
 */
public static final byte _UTF8STRING = 1;
public static final byte _VISIBLESTRING = 2;
public static final byte _BMPSTRING = 3;

   /**
    * Returns name of selected element in choice.
    */
   public String getElemName () {
      try
      {
      // Ids 1 and 2 map to table entries 7 and 8, but id 3 maps to entry 6; any other id falls
      // through to entry 9.
      switch (choiceID) {
         case 1:  return texts [7]; //$NON-NLS-1$
         case 2:  return texts [8]; //$NON-NLS-1$
         case 3:  return texts [6]; //$NON-NLS-1$
      }
      }
      catch (Asn1ConsVioException asn1e_) { throw asn1e_; }
      return texts [9];
   }

   public void set_utf8String (Asn1UTF8String val) {
      setElement (1, val);
   }


   public void set_visibleString (Asn1VisibleString val) {
      setElement (2, val);
   }


   public void set_bmpString (Asn1BMPString val) {
      setElement (3, val);
   }



	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int length_)
		throws Asn1Exception, IOException {
	Asn1Tag tag = new Asn1Tag();
      int elemLen = 0;
      int bytesDecoded = 0;

      // Marks the position so reset can rewind after peeking: the tag is read only to choose the
      // alternative, and the chosen string then decodes its own tag and length again, which is why
      // it is called with explicit true.
      __b.mark (8);
      elemLen = __b.decodeTagAndLength (tag);
      bytesDecoded = __b.getByteCount();

	// Universal tag 12 is UTF8String; tags 26 and 30 below are VisibleString and BMPString.
	if (tag.equals ((short) 0, (short) 0, 12)) {
		__b.reset();
		Asn1UTF8String x = new Asn1UTF8String();
		try {
			x.decode (__b, true, elemLen);
		} catch (Asn1Exception asn1e_) { throw asn1e_; }
		// A string of length 0 or 201 is rejected here before setElement runs, so the choice keeps
		// whatever element it held before.
		if ((x.getLength() < 1) || (x.getLength() > 200))
			try { throw new Asn1ConsVioException (texts[1], (long)x.getLength()); }
			catch (Asn1Exception asn1e_) { throw asn1e_; }
		try
		{
		setElement (1, x);
		}
		catch (Asn1Exception asn1e_) { throw asn1e_; }
	} else
	if (tag.equals ((short) 0, (short) 0, 26)) {
		__b.reset();
		Asn1VisibleString x = new Asn1VisibleString();
		try {
			x.decode (__b, true, elemLen);
		} catch (Asn1Exception asn1e_) { throw asn1e_; }
		if ((x.getLength() < 1) || (x.getLength() > 200))
			try { throw new Asn1ConsVioException (texts[2], (long)x.getLength()); }
			catch (Asn1Exception asn1e_) { throw asn1e_; }
		try
		{
		setElement (2, x);
		}
		catch (Asn1Exception asn1e_) { throw asn1e_; }
	} else
	if (tag.equals ((short) 0, (short) 0, 30)) {
		__b.reset();
		Asn1BMPString x = new Asn1BMPString();
		try {
			x.decode (__b, true, elemLen);
		} catch (Asn1Exception asn1e_) { throw asn1e_; }
		if ((x.getLength() < 1) || (x.getLength() > 200))
			try { throw new Asn1ConsVioException (texts[0], (long)x.getLength()); }
			catch (Asn1Exception asn1e_) { throw asn1e_; }
		try
		{
		setElement (3, x);
		}
		catch (Asn1Exception asn1e_) { throw asn1e_; }
	}
	else
		try { throw new Asn1InvalidChoiceOptionException
			(__b, tag); }
		catch (Asn1Exception asn1e_) { throw asn1e_; }


      try
      {
      // -9999 marks an indefinite length, which is not checked
      int actualLen = __b.getByteCount() - bytesDecoded;
      if ((elemLen != -9999) && (elemLen != actualLen))
         throw new Asn1InvalidLengthException ();
      }
      catch (Asn1Exception asn1e_) { throw asn1e_; }

   }   // decode


	/**
	 * The explicit argument is not used; the chosen alternative always writes its own universal
	 * tag, and size adds up the byte count it returns.
	 */
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
		throws Asn1Exception {
	int size = 0;
try {
		switch (choiceID) {
			case 1:
			{
				Asn1UTF8String x = (Asn1UTF8String) getElement();
				// The check runs before x.encode, so an empty string or one longer than 200 is
				// never written to the buffer.
				if ((x.getLength() < 1) || (x.getLength() > 200))
					try { throw new Asn1ConsVioException (texts[3], (long)x.getLength()); }
					catch (Asn1Exception asn1e_) { throw asn1e_; }
				size += x.encode(__b, true);
			}
			break;
			case 2:
			{
				Asn1VisibleString x = (Asn1VisibleString) getElement();
				if ((x.getLength() < 1) || (x.getLength() > 200))
					try { throw new Asn1ConsVioException (texts[4], (long)x.getLength()); }
					catch (Asn1Exception asn1e_) { throw asn1e_; }
				size += x.encode(__b, true);
			}
			break;
			case 3:
			{
				Asn1BMPString x = (Asn1BMPString) getElement();
				if ((x.getLength() < 1) || (x.getLength() > 200))
					try { throw new Asn1ConsVioException (texts[5], (long)x.getLength()); }
					catch (Asn1Exception asn1e_) { throw asn1e_; }
				size += x.encode(__b, true);
			}
			break;
			// Reached when the stored choice id is not 1, 2 or 3.
			default:
				try { throw new Asn1InvalidChoiceOptionException (); }
				catch (Asn1Exception asn1e_) { throw asn1e_; }
		}
	}
	catch (Asn1Exception e) {
		throw e;
	}

	return (size);

}



   public void print (PrintStream _out, String _varName, int _level) {
      try
      {
      // Prints the variable name followed by table entry 10, then the element one level deeper
      // under its alternative's name; a null element prints only this header and the closing blank
      // line.
      indent(_out,_level); _out.println ((_varName + texts [10])); //$NON-NLS-1$
      if (element != null) {
         element.print(_out, getElemName(), _level+1 );
      }
      }
      catch (Asn1ConsVioException asn1e_) { throw asn1e_; }
      indent(_out,_level); _out.println ("");
   }


   /**
    * Holds 11 entries: 0 to 2 are decode length messages, 3 to 5 encode length messages, 6 to 9
    * alternative names with 9 as the fallback, and 10 the print suffix.
    */
   private static final String[] texts;
   static {
String[] t = new String[11];
int i = 0;
String s = ""; //$NON-NLS-1$
// h is a state counter: starting at -1 sends the first pass to default, which stores entry 0 and
// sets h to 0; cases 0 to 8 each store one entry and advance h, and case 9 stores the eleventh
// entry and leaves the loop, so i ends at 11, matching the array size.
int h = -1;
decoding:
while (true) {
	char[] c = s.toCharArray();
	// each character is XORed with a key chosen by its position
	for ( int g = 0 ; g < c.length ; c[g] ^= g % 5 == 0 ? (114) : g % 5 == 1 ? (39) : g % 5 == 2 ? (51) : g % 5 == 3 ? (82) : (97), g++ );
	s = new String(c);
	// Interning makes each stored entry the shared canonical instance of its text.
	s = s.intern();
	switch (h) {
	case 0:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 1;
		continue;
	case 1:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 2;
		continue;
	case 2:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 3;
		continue;
	case 3:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 4;
		continue;
	case 4:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 5;
		continue;
	case 5:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 6;
		continue;
	case 6:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 7;
		continue;
	case 7:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 8;
		continue;
	case 8:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 9;
		continue;
	case 9:
		t[i++] = s;
		break decoding;
	default:
		t[i++] = s;
		s = ""; //$NON-NLS-1$
		h = 0;
		continue;
	}
}
texts = t;
setKey(CipherKeys.key);
}

}

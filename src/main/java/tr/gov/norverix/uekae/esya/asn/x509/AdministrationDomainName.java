/*
 * Holds a BER CHOICE between a NumericString and a PrintableString, each limited to 0 to 16
 * characters. decode reads the inner universal tag to pick the option, decodes it, checks its size
 * and stores it with setElement. encode uses choiceID to pick the stored element, applies the same
 * size check and writes it, optionally wrapped in TAG. decode, encode and getElemName all rely on
 * choiceID matching the stored element's type, which the set_ methods and the two-argument
 * constructor keep.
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

/**
 * AdministrationDomainName asn1 choice type.
 */
public class AdministrationDomainName extends Asn1Choice
{

    private static final long serialVersionUID = 55L;
    /**
     *  Constant identifying "tagset" of this type
     */
    public static final Asn1Tag TAG = new Asn1Tag ((short) 64, (short) 32, 2);

    public static final byte _NUMERIC = 1;
    public static final byte _PRINTABLE = 2;

    /**
     * Constructor. Will not initialize the choice.
     */
    public AdministrationDomainName ()
    {
    }

    /**
     * Constructor. Takes a choice id, and a corresponding instance of Asn1Type
     */
    public AdministrationDomainName (byte choiceID, Asn1Type element)
    {
        setElement (choiceID,element);
    }

    /**
     * Returns name of element
     */
    public String getElemName()
    {
        try {
            // The numeric option maps to labels[1] and the printable option to labels[0]. An unset
            // or unknown choiceID falls out of the switch to labels[2].
            switch (choiceID)
            {
                case _NUMERIC:
                    return labels [1];
                case _PRINTABLE:
                    return labels [0];
            }
        }
        catch (Asn1ConsVioException _ex)
        {
            throw _ex;
        }

        return labels [2];
    }

    /**
     * Set variant numeric
     */
    public void set_numeric (Asn1NumericString val)
    {
        setElement (_NUMERIC,val);
    }

    /**
     * Set variant printable
     */
    public void set_printable (Asn1PrintableString val)
    {
        setElement (_PRINTABLE,val);
    }

    /**
     * Method to decode Asn1BerDecodeBuffer into an instance of this class.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
        throws  Asn1Exception, IOException
    {
        int         len = 0;
        int         dataLen = 0;

        if (explicit) {
            try {
                // matchTag consumes the outer [APPLICATION 2] tag and length.
                len = matchTag (buf, TAG);
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }
        } else
            len = implicitLen;


        Asn1Tag tberTag = new Asn1Tag();
        // mark lets the inner tag and length be read to choose the option and then be rewound with
        // reset. The chosen string type then reads its own universal tag, since it decodes with
        // explicit set to true.
        buf.mark(8);
        dataLen = buf.decodeTagAndLength (tberTag);
        // The position is recorded just after the inner tag and length. The span measured below
        // therefore covers only the option's content, which is compared with dataLen.
        int startPosition = buf.getByteCount();

            // Universal tag 18 is NumericString and tag 19 below is PrintableString. Any other tag
            // is rejected as an invalid option.
            if (tberTag.equals((short) 0, (short) 0, 18))
            {
                buf.reset();
                Asn1NumericString val = new Asn1NumericString();

                try {
                    val.decode (buf, true, dataLen);
                    if (val.getLength() < 0)  {
                        throw new Asn1ConsVioException (labels [3],val.getLength());
                    }
                    // The bound is 0 to 16 characters. A 17-digit string throws
                    // Asn1ConsVioException before setElement, so the choice is left unchanged.
                    if (val.getLength() > 16)  {
                        throw new Asn1ConsVioException (labels [3],val.getLength());
                    }
                    setElement (_NUMERIC,val);
                    // With the flag set, a decoded option is still rejected
                    if (AlgorithmIdentifier.decodeFallThrough)
                        throw new Asn1InvalidChoiceOptionException (buf,tberTag);
                }
                catch (Asn1Exception _ex)
                {
                    throw _ex;
                }


            } else
            if (tberTag.equals((short) 0, (short) 0, 19))
            {
                buf.reset();
                Asn1PrintableString val = new Asn1PrintableString();

                try {
                    val.decode (buf, true, dataLen);
                    if (val.getLength() < 0)  {
                        throw new Asn1ConsVioException (labels [4],val.getLength());
                    }
                    if (val.getLength() > 16)  {
                        throw new Asn1ConsVioException (labels [4],val.getLength());
                    }
                    setElement (_PRINTABLE,val);
                    // With the flag set, a decoded option is still rejected
                    if (AlgorithmIdentifier.decodeFallThrough)
                        throw new Asn1InvalidChoiceOptionException (buf,tberTag);
                }
                catch (Asn1Exception _ex)
                {
                    throw _ex;
                }


            } else
            {
                try {
                    throw new Asn1InvalidChoiceOptionException (buf,tberTag);
                }
                catch (Asn1Exception _ex)
                {
                    throw _ex;
                }
            }


        int endPosition = buf.getByteCount();
        int decodedLen = endPosition-startPosition;

        try {
            // For a 3-character string, dataLen is 3 and the decoded span must also be 3, or
            // Asn1InvalidLengthException is thrown. The check is skipped when dataLen is -9999.
            if (dataLen != -9999 && dataLen != decodedLen)
                throw new Asn1InvalidLengthException ();

        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }


    }

    /**
     * Method to encode Asn1BerEncodeBuffer from an instance of this class.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;

        // The cast in each case depends on choiceID. The size check runs before anything is
        // written, so a value that is too long adds nothing to buf.
        switch (choiceID) {
        case _NUMERIC:
        {
            Asn1NumericString val = (Asn1NumericString)getElement();
            try {
                if (val.getLength() < 0)  {
                    throw new Asn1ConsVioException (labels [6],val.getLength());
                }
                if (val.getLength() > 16)  {
                    throw new Asn1ConsVioException (labels [6],val.getLength());
                }

                len += val.encode(buf, true);
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }


            if (!AlgorithmIdentifier.decodeFallThrough)
                break;
        }
        // falls through only when the flag is set
        case _PRINTABLE:
        {
            Asn1PrintableString val = (Asn1PrintableString)getElement();
            try {
                if (val.getLength() < 0)  {
                    throw new Asn1ConsVioException (labels [7],val.getLength());
                }
                if (val.getLength() > 16)  {
                    throw new Asn1ConsVioException (labels [7],val.getLength());
                }

                len += val.encode(buf, true);
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }


            if (!AlgorithmIdentifier.decodeFallThrough)
                break;
        }
        // falls through only when the flag is set
        default:
            try {
                throw new Asn1InvalidChoiceOptionException ();
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }


        }

        if (explicit) {
            // The outer tag is written after the contents because its length field needs the final
            // len. For example, a 3-character NumericString gives len 5 (tag, length byte and 3
            // octets), and the wrapper adds 2 more, for 7 in total.
            len += buf.encodeTagAndLength (TAG, len);
        }
        return len;
    }

    /**
     * Method to add structured contents of instance of this type to a print stream.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            // Prints the name followed by a header label, then the chosen element one level deeper
            // under its getElemName label. Nothing nested is printed when element is null.
            _out.println (_varName + labels [5]);
            if (element != null)
                element.print (_out, getElemName(),_level+1);
        }
        catch (Asn1ConsVioException _ex)
        {
            throw _ex;
        }

        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Built once at class load and shared by all instances. Indices 3 and 4 label decode size
     * errors, 6 and 7 label encode size errors, and 5 is the print header.
     */
    private static final String[] labels;

    static
    {
        // Label texts are stored XOR-encoded with a five-character rotating key
        String[] encoded = { "", "", "", "", "", "", "", "" };
        labels = new String [encoded.length];
        // Each character is XORed with a key chosen by its index mod 5. For example, index 7 uses
        // the case 2 key, 91, and index 10 starts over at 84. Interning makes equal results share
        // one String.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 84; break;
                    case 1: key = 40; break;
                    case 2: key = 91; break;
                    case 3: key = 120; break;
                    default: key = 12; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            labels[i] = new String(chars).intern();
        }
        setKey (CommonNameKeys.CipherKeys);
    }
}

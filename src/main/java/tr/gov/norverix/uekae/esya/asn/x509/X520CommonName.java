/*
 * Represents a CommonName as an ASN.1 CHOICE of five string alternatives and moves it to and from
 * BER. Each alternative is identified by a choice id from 1 to 5; the setters, the constructor and
 * decode store a value with that id through setElement, and encode and getElemName switch on the
 * stored choiceID. Decode and encode both require the string length to be between 1 and 256. A
 * static block builds the elemNames table on class load, and every other method looks up labels
 * and error texts in it by fixed index.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520CommonName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice ids used throughout the class: setElement stores one of them, and the switches in
     * encode and getElemName branch on it.
     */
    static final public byte _UTF8STRING = 1;
    static final public byte _PRINTABLESTRING = 2;
    static final public byte _TELETEXSTRING = 3;
    static final public byte _UNIVERSALSTRING = 4;
    static final public byte _BMPSTRING = 5;

    /**
     * Labels and constraint-error texts, looked up by fixed index; they are built once in the
     * static block before any instance method runs.
     */
    private static final String[] elemNames;
    static {
        // element names are kept XOR-encoded and decoded once on class load
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded independently, so names[n] always corresponds to encoded[n].
        String[] names = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            names[n] = decodeName(encoded[n]);
        elemNames = names;
        // Runs only after elemNames is assigned, so the table is complete by the time setKey is
        // called.
        setKey(KeyHolder.key);
    }

    /**
     * Reverses a per-character XOR whose mask cycles every five positions. For example, the
     * character at index 7 falls in case 7 % 5 = 2 and is XORed with 31. The result is interned,
     * so equal names share one String instance.
     */
    private static String decodeName(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public X520CommonName()
    {
    }

    /**
     * Stores val under the given choice id, which should be one of the constants above and match
     * the value's type, because encode casts by id.
     */
    public X520CommonName(byte type, Asn1Type val)
    {
        setElement(type, val);
    }

    @Override
    public String getElemName()
    {
        try
        {
            // Unset or out-of-range ids fall out of the switch to the default entry,
            // elemNames[13].
            switch((int)choiceID)
            {
                case 1: // '\001'
                    return elemNames[15];

                case 2: // '\002'
                    return elemNames[14];

                case 3: // '\003'
                    return elemNames[12];

                case 4: // '\004'
                    return elemNames[16];

                case 5: // '\005'
                    return elemNames[11];
            }
        }
        catch(Asn1ConsVioException e)
        {
            throw e;
        }
        return elemNames[13];
    }

    public void set_utf8String(Asn1UTF8String val)
    {
        setElement((byte)1, val);
    }

    public void set_printableString(Asn1PrintableString val)
    {
        setElement((byte)2, val);
    }

    public void set_teletexString(Asn1T61String val)
    {
        setElement((byte)3, val);
    }

    public void set_universalString(Asn1UniversalString val)
    {
        setElement((byte)4, val);
    }

    public void set_bmpString(Asn1BMPString val)
    {
        setElement((byte)5, val);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        // when set, a matched alternative continues with the following tag checks
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        Asn1Tag tag = new Asn1Tag();
        // The mark lets each matching alternative rewind and read its own tag and length again,
        // because it is decoded with explicit set to true.
        buf.mark(8);
        int l = buf.decodeTagAndLength(tag);
        // Records the position just after the header; the length check at the end measures from
        // here.
        int nbytes = buf.getByteCount();
        decoded:
        try
        {
            // The tags are universal class, primitive, with numbers 12 UTF8String, 19
            // PrintableString, 20 T61String, 28 UniversalString and 30 BMPString. A tag matching
            // none of them reaches the Asn1InvalidChoiceOptionException at the end of the block.
            if(tag.equals((short)0, (short)0, 12))
            {
                buf.reset();
                Asn1UTF8String val = new Asn1UTF8String();
                val.decode(buf, true, l);
                // Size constraint 1..256: an empty string or, for example, a 300-character string
                // throws before setElement, leaving the previous choice unchanged.
                if(val.getLength() < 1L)
                    throw new Asn1ConsVioException(elemNames[3], val.getLength());
                if(val.getLength() > 256L)
                    throw new Asn1ConsVioException(elemNames[3], val.getLength());
                setElement((byte)1, val);
                // Normally the first matching alternative leaves the labeled block. With the
                // shared flag set, the remaining tag tests still run, but they cannot match the
                // same tag, so control reaches the invalid-choice throw.
                if(!fallThrough)
                    break decoded;
            }
            if(tag.equals((short)0, (short)0, 19))
            {
                buf.reset();
                Asn1PrintableString val = new Asn1PrintableString();
                val.decode(buf, true, l);
                if(val.getLength() < 1L)
                    throw new Asn1ConsVioException(elemNames[2], val.getLength());
                if(val.getLength() > 256L)
                    throw new Asn1ConsVioException(elemNames[2], val.getLength());
                setElement((byte)2, val);
                if(!fallThrough)
                    break decoded;
            }
            if(tag.equals((short)0, (short)0, 20))
            {
                buf.reset();
                Asn1T61String val = new Asn1T61String();
                val.decode(buf, true, l);
                if(val.getLength() < 1L)
                    throw new Asn1ConsVioException(elemNames[1], val.getLength());
                if(val.getLength() > 256L)
                    throw new Asn1ConsVioException(elemNames[1], val.getLength());
                setElement((byte)3, val);
                if(!fallThrough)
                    break decoded;
            }
            if(tag.equals((short)0, (short)0, 28))
            {
                buf.reset();
                Asn1UniversalString val = new Asn1UniversalString();
                val.decode(buf, true, l);
                if(val.getLength() < 1L)
                    throw new Asn1ConsVioException(elemNames[0], val.getLength());
                if(val.getLength() > 256L)
                    throw new Asn1ConsVioException(elemNames[0], val.getLength());
                setElement((byte)4, val);
                if(!fallThrough)
                    break decoded;
            }
            if(tag.equals((short)0, (short)0, 30))
            {
                buf.reset();
                Asn1BMPString val = new Asn1BMPString();
                val.decode(buf, true, l);
                if(val.getLength() < 1L)
                    throw new Asn1ConsVioException(elemNames[4], val.getLength());
                if(val.getLength() > 256L)
                    throw new Asn1ConsVioException(elemNames[4], val.getLength());
                setElement((byte)5, val);
                if(!fallThrough)
                    break decoded;
            }
            throw new Asn1InvalidChoiceOptionException(buf, tag);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // Unless l equals -9999, the number of bytes consumed since the header must equal the
        // declared length l, otherwise an Asn1InvalidLengthException is thrown.
        if(l != -9999)
        {
            int datalen = buf.getByteCount() - nbytes;
            if(l != datalen)
                throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        // when set, an encoded alternative continues into the next case
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        int bytesEncoded = 0;
        try
        {
            // The cast in each case relies on the element having been stored with the matching id.
            // A wrong pairing fails with a ClassCastException, not an ASN.1 error.
            switch((int)choiceID)
            {
                case 1: // '\001'
                {
                    Asn1UTF8String val = (Asn1UTF8String)getElement();
                    // The same 1..256 size rule as decode is checked before anything is written,
                    // so an out-of-range value adds no bytes to buf.
                    if(val.getLength() < 1L)
                        throw new Asn1ConsVioException(elemNames[6], val.getLength());
                    if(val.getLength() > 256L)
                        throw new Asn1ConsVioException(elemNames[6], val.getLength());
                    // Explicit encoding writes the universal tag, so decode can recognise the
                    // alternative from that tag.
                    bytesEncoded += val.encode(buf, true);
                    // Without the shared flag, control leaves the switch after the stored
                    // alternative. With the flag set, it continues into the next case's cast and
                    // finally into default.
                    if(!fallThrough)
                        break;
                }

                case 2: // '\002'
                {
                    Asn1PrintableString val = (Asn1PrintableString)getElement();
                    if(val.getLength() < 1L)
                        throw new Asn1ConsVioException(elemNames[8], val.getLength());
                    if(val.getLength() > 256L)
                        throw new Asn1ConsVioException(elemNames[8], val.getLength());
                    bytesEncoded += val.encode(buf, true);
                    if(!fallThrough)
                        break;
                }

                case 3: // '\003'
                {
                    Asn1T61String val = (Asn1T61String)getElement();
                    if(val.getLength() < 1L)
                        throw new Asn1ConsVioException(elemNames[10], val.getLength());
                    if(val.getLength() > 256L)
                        throw new Asn1ConsVioException(elemNames[10], val.getLength());
                    bytesEncoded += val.encode(buf, true);
                    if(!fallThrough)
                        break;
                }

                case 4: // '\004'
                {
                    Asn1UniversalString val = (Asn1UniversalString)getElement();
                    if(val.getLength() < 1L)
                        throw new Asn1ConsVioException(elemNames[9], val.getLength());
                    if(val.getLength() > 256L)
                        throw new Asn1ConsVioException(elemNames[9], val.getLength());
                    bytesEncoded += val.encode(buf, true);
                    if(!fallThrough)
                        break;
                }

                case 5: // '\005'
                {
                    Asn1BMPString val = (Asn1BMPString)getElement();
                    if(val.getLength() < 1L)
                        throw new Asn1ConsVioException(elemNames[7], val.getLength());
                    if(val.getLength() > 256L)
                        throw new Asn1ConsVioException(elemNames[7], val.getLength());
                    bytesEncoded += val.encode(buf, true);
                    if(!fallThrough)
                        break;
                }

                // Reached when no choice has been set or the id is outside 1..5.
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
        // The returned count is the sum of the bytes written by the alternatives that ran, which
        // is one alternative in the normal path.
        return bytesEncoded;
    }

    @Override
    public void print(PrintStream ps, String tname, int level)
    {
        try
        {
            indent(ps, level);
            // Writes the heading at the caller's level, then the chosen element one level deeper
            // under its alternative name from getElemName.
            ps.println(tname + elemNames[5]);
            // When no element is set, only the heading and the trailing blank line are printed.
            if(element != null)
            {
                element.print(ps, getElemName(), level + 1);
            }
        }
        catch(Asn1ConsVioException e)
        {
            throw e;
        }
        indent(ps, level);
        // Ends the block with an indented empty line, so nested prints stay separated.
        ps.println("");
    }
}

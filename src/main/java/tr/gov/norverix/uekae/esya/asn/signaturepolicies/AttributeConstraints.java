/*
 * Holds a SEQUENCE of two optional elements, an AttributeTypeConstraints under explicit context
 * tag [0] and an AttributeValueConstraints under [1], and converts it to and from BER. decode
 * resets both with init, takes [0] then [1] in that order, checks that each body consumed exactly
 * its wrapper length, and rejects either tag if it is still present afterwards. encode writes [1]
 * before [0] because the encode buffer fills backward, and print renders an indented tree using
 * labels built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeConstraints extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Null means the element is absent: encode skips it and print omits it.
     */
    public AttributeTypeConstraints attributeTypeConstarints;
    public AttributeValueConstraints attributeValueConstarints;
    public AttributeConstraints()
    {
        init();
    }
    /**
     * Stores the arguments directly, and either may be null to omit that element.
     */
    public AttributeConstraints(AttributeTypeConstraints attributeTypeConstarints_, AttributeValueConstraints attributeValueConstarints_)
    {
        attributeTypeConstarints = attributeTypeConstarints_; 
        attributeValueConstarints = attributeValueConstarints_; 
    }
    /**
     * decode calls this first so a reused instance keeps no element that the new input lacks.
     */
    public void init()
    {
        attributeTypeConstarints = null;
        attributeValueConstarints = null;
    }
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag;
        // With explicit set, the outer SEQUENCE tag is read here and its length replaces implLen;
        // otherwise implLen is already the content length.
        if (explicit) 
        {
            try { implLen = matchTag 
                (buf, Asn1Tag.SEQUENCE); }
            catch (Asn1Exception ex) { throw ex; }
        }
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, implLen);
        IntHolder sizeHolder = new IntHolder ();
        // Matches constructed context tag [0]. On no match nothing is consumed and the field stays
        // null, so an empty SEQUENCE decodes to two nulls.
        if (context.matchElemTag ((short)128,
                (short)32, 0, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            attributeTypeConstarints = new AttributeTypeConstraints (); 
            attributeTypeConstarints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes1 = buf.getByteCount () - bytesBefore; 
            // The inner decode must use exactly the [0] wrapper length; a holder value of -9999
            // skips this comparison.
            try { if (numDecodedBytes1 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        if (context.matchElemTag ((short)128,
                (short)32, 1, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            attributeValueConstarints = new AttributeValueConstraints (); 
            attributeValueConstarints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes2 = buf.getByteCount () - bytesBefore; 
            try { if (numDecodedBytes2 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        // A [0] or [1] still present after both slots were tried means wrong order or a repeat,
        // for example [0] after [1], and decode fails with Asn1SeqOrderException.
        try {
            if (!context.expired ())
            {
                tag = buf.peekTag ();
                if (tag.equals((short)128,
                    (short)32, 0) ||
                    tag.equals((short)128,
                    (short)32, 1))
                    {
                        throw new Asn1SeqOrderException ();
                    }
            }
        }
        catch (Asn1Exception ex) { throw ex; }
    }
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        int size = 0;
        // The value element goes first so that, with the buffer filling from the end, [0] comes
        // before [1] in the output. For example, bodies of 5 and 7 bytes each add a 2-byte header,
        // giving 16 before any SEQUENCE header.
        if (attributeValueConstarints != null)
        {
            int size1 = attributeValueConstarints.encode(buf, true);
            size += size1 + buf.encodeTagAndLength
                ((short)128, (short)32, 1, size1);
        }
        if (attributeTypeConstarints != null)
        {
            int size2 = attributeTypeConstarints.encode(buf, true);
            size += size2 + buf.encodeTagAndLength
                ((short)128, (short)32, 0, size2);
        }
        // Only when explicit is set is the outer SEQUENCE tag and length added over the
        // accumulated size.
        if (explicit)
        {
            size += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
    /**
     * Prints a header line, then each present element one level deeper under its label, then an
     * indented blank line.
     */
    public void print(PrintStream ps, String varName, int level)
    {
        try { indent (ps, level);
        ps.println (varName + labels[1]); 
        if (attributeTypeConstarints != null)
        {
            attributeTypeConstarints.print (ps, labels[2], level + 1);
        }
        } catch (Asn1InvalidLengthException ex) { throw ex; }
        try { if (attributeValueConstarints != null)
        {
            attributeValueConstarints.print (ps, labels[0], level + 1);
        }
        } catch (Asn1InvalidLengthException ex) { throw ex; }
        indent (ps, level);
        ps.println ("");
    }

    // XORs each character with a repeating five-value key
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // The key index repeats every five characters, and the result is interned so equal
            // labels share one instance.
            int key;
            switch (i % 5)
            {
                case 0: key = 105; break;
                case 1: key = 121; break;
                case 2: key = 122; break;
                case 3: key = 59; break;
                default: key = 42; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class load, before the static block below runs. print selects entries by fixed
     * index.
     */
    private static final String[] labels = new String[]{unmask(""), unmask(""), unmask("")};
    
    static {
  	  setKey(KeyConstants.CipherKeys);
  	}
}

/*
 * Holds a SEQUENCE of up to five optional AlgorithmConstraints values and converts it to and from
 * BER, each value wrapped in its own explicit context-specific constructed tag, [0] through [4].
 * decode clears all fields with init and then matches the tags strictly in ascending order. It
 * hands each body to AlgorithmConstraints.decode, checks that the body used exactly the wrapper's
 * length, and finally rejects a known tag left over out of order. encode walks the same fields in
 * reverse, tag [4] first, adding up content and header sizes, while print writes an indented tree
 * using the labels table filled once at class load.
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

public class AlgorithmConstraintSet extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Each of the five fields is optional: null means the element is absent, so encode skips it
     * and print omits it.
     */
    public AlgorithmConstraints signerAlgorithmConstraints;
    public AlgorithmConstraints eeCertAlgorithmConstraints;
    public AlgorithmConstraints caCertAlgorithmConstraints;
    public AlgorithmConstraints aaCertAlgorithmConstraints;
    public AlgorithmConstraints tsaCertAlgorithmConstraints;
    /**
     * Starts with every element absent.
     */
    public AlgorithmConstraintSet()
    {
        init();
    }
    /**
     * Stores the given references directly, and any of them may be null to leave that element out.
     */
    public AlgorithmConstraintSet(AlgorithmConstraints signerAlgorithmConstraints_, AlgorithmConstraints eeCertAlgorithmConstraints_, AlgorithmConstraints caCertAlgorithmConstraints_, AlgorithmConstraints aaCertAlgorithmConstraints_, AlgorithmConstraints tsaCertAlgorithmConstraints_)
    {
        signerAlgorithmConstraints = signerAlgorithmConstraints_; 
        eeCertAlgorithmConstraints = eeCertAlgorithmConstraints_; 
        caCertAlgorithmConstraints = caCertAlgorithmConstraints_; 
        aaCertAlgorithmConstraints = aaCertAlgorithmConstraints_; 
        tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints_; 
    }
    /**
     * Resets all five elements to absent. decode calls this first so that values from an earlier
     * decode cannot survive into a new result whose input omits them.
     */
    public void init()
    {
        signerAlgorithmConstraints = null;
        eeCertAlgorithmConstraints = null;
        caCertAlgorithmConstraints = null;
        aaCertAlgorithmConstraints = null;
        tsaCertAlgorithmConstraints = null;
    }
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag;
        // With explicit set, the outer universal SEQUENCE tag is read here and its length replaces
        // implLen. Otherwise the caller has already consumed the tag and implLen is the content
        // length.
        if (explicit) 
        {
            try { implLen = matchTag 
                (buf, Asn1Tag.SEQUENCE); }
            catch (Asn1Exception ex) { throw ex; }
        }
        init();
        // The context limits reading to implLen bytes, so matchElemTag stops reporting matches
        // once the SEQUENCE contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, implLen);
        IntHolder sizeHolder = new IntHolder ();
        // Class 128 and form 32 are the BER context-specific and constructed bits, so this matches
        // tag [0]. On a match the tag and length are consumed and the length is left in
        // sizeHolder; otherwise nothing is read and the field stays null.
        if (context.matchElemTag ((short)128,
                (short)32, 0, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            signerAlgorithmConstraints = new AlgorithmConstraints (); 
            // The inner decode is told explicit because [0] wraps the whole AlgorithmConstraints
            // encoding, including its own SEQUENCE tag.
            signerAlgorithmConstraints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes1 = buf.getByteCount () - bytesBefore; 
            // Bytes consumed by the inner decode must equal the wrapper length, so content that is
            // too long or too short inside [0] fails; a holder value of -9999 is exempt from this
            // comparison.
            try { if (numDecodedBytes1 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        // Tags are tried only in ascending order, so a [1] met after [2] is not taken here and is
        // caught by the check at the end.
        if (context.matchElemTag ((short)128,
                (short)32, 1, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            eeCertAlgorithmConstraints = new AlgorithmConstraints (); 
            eeCertAlgorithmConstraints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes2 = buf.getByteCount () - bytesBefore; 
            try { if (numDecodedBytes2 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        if (context.matchElemTag ((short)128,
                (short)32, 2, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            caCertAlgorithmConstraints = new AlgorithmConstraints (); 
            caCertAlgorithmConstraints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes3 = buf.getByteCount () - bytesBefore; 
            try { if (numDecodedBytes3 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        if (context.matchElemTag ((short)128,
                (short)32, 3, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            aaCertAlgorithmConstraints = new AlgorithmConstraints (); 
            aaCertAlgorithmConstraints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes4 = buf.getByteCount () - bytesBefore; 
            try { if (numDecodedBytes4 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        if (context.matchElemTag ((short)128,
                (short)32, 4, sizeHolder, true))
        {
            int bytesBefore = buf.getByteCount (); 
            tsaCertAlgorithmConstraints = new AlgorithmConstraints (); 
            tsaCertAlgorithmConstraints.decode(buf, true, sizeHolder.value);
            int numDecodedBytes5 = buf.getByteCount () - bytesBefore; 
            try { if (numDecodedBytes5 != sizeHolder.value &&
  sizeHolder.value != -9999) { throw new Asn1InvalidLengthException (); } }
            catch (Asn1Exception ex) { throw ex; }
        }
        // When bytes remain in the SEQUENCE, a leftover tag [0] to [4] means an element came out
        // of order or twice, for example [1] after [2], and decode fails. Other leftover tags are
        // not checked here.
        try {
            if (!context.expired ())
            {
                tag = buf.peekTag ();
                if (tag.equals((short)128,
                    (short)32, 0) ||
                    tag.equals((short)128,
                    (short)32, 1) ||
                    tag.equals((short)128,
                    (short)32, 2) ||
                    tag.equals((short)128,
                    (short)32, 3) ||
                    tag.equals((short)128,
                    (short)32, 4))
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
        // The encode buffer receives each element's content before its tag and length, so output
        // builds from the end toward the front. Fields are therefore visited from [4] down to [0]
        // so they appear in ascending order.
        int size = 0;
        if (tsaCertAlgorithmConstraints != null)
        {
            int size1 = tsaCertAlgorithmConstraints.encode(buf, true);
            // Counts content plus header: a 10-byte body gets tag byte 0x80|0x20|4 = 0xA4 and a
            // one-byte length of 10, so 12 bytes are added.
            size += size1 + buf.encodeTagAndLength
                ((short)128, (short)32, 4, size1);
        }
        if (aaCertAlgorithmConstraints != null)
        {
            int size2 = aaCertAlgorithmConstraints.encode(buf, true);
            size += size2 + buf.encodeTagAndLength
                ((short)128, (short)32, 3, size2);
        }
        if (caCertAlgorithmConstraints != null)
        {
            int size3 = caCertAlgorithmConstraints.encode(buf, true);
            size += size3 + buf.encodeTagAndLength
                ((short)128, (short)32, 2, size3);
        }
        if (eeCertAlgorithmConstraints != null)
        {
            int size4 = eeCertAlgorithmConstraints.encode(buf, true);
            size += size4 + buf.encodeTagAndLength
                ((short)128, (short)32, 1, size4);
        }
        if (signerAlgorithmConstraints != null)
        {
            int size5 = signerAlgorithmConstraints.encode(buf, true);
            size += size5 + buf.encodeTagAndLength
                ((short)128, (short)32, 0, size5);
        }
        // With explicit false only the fields are written and the caller supplies the SEQUENCE
        // header; the returned size covers exactly what this call wrote.
        if (explicit)
        {
            size += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        }
        return size;
    }
    /**
     * Prints a header line, then each present element one level deeper under its own label, then
     * an indented blank line. Absent elements print nothing.
     */
    public void print(PrintStream ps, String varName, int level)
    {
        try { indent (ps, level);
        ps.println (varName + labels[0]); 
        if (signerAlgorithmConstraints != null)
        {
            signerAlgorithmConstraints.print (ps, labels[1], level + 1);
        }
        } catch (Asn1InvalidLengthException ex) { throw ex; }
        try { if (eeCertAlgorithmConstraints != null)
        {
            eeCertAlgorithmConstraints.print (ps, labels[3], level + 1);
        }
        } catch (Asn1InvalidLengthException ex) { throw ex; }
        try { if (caCertAlgorithmConstraints != null)
        {
            caCertAlgorithmConstraints.print (ps, labels[4], level + 1);
        }
        } catch (Asn1InvalidLengthException ex) { throw ex; }
        try { if (aaCertAlgorithmConstraints != null)
        {
            aaCertAlgorithmConstraints.print (ps, labels[5], level + 1);
        }
        } catch (Asn1InvalidLengthException ex) { throw ex; }
        try { if (tsaCertAlgorithmConstraints != null)
        {
            tsaCertAlgorithmConstraints.print (ps, labels[2], level + 1);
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
            int key;
            // The key index repeats every five characters, so position 7 uses the same key as
            // position 2.
            switch (i % 5)
            {
                case 0: key = 116; break;
                case 1: key = 116; break;
                case 2: key = 2; break;
                case 3: key = 16; break;
                default: key = 21; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal label strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Built once when the class loads, before the static block below, since static initializers
     * run in source order. print picks entries by fixed index, and the index used for each field
     * is set in print, not by field order.
     */
    private static final String[] labels = new String[]{unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};
    
    static {
  	  setKey(KeyConstants.CipherKeys);
  	}
}

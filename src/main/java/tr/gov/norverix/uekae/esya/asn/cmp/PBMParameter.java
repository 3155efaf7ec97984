/*
 * Holds a BER-encodable SEQUENCE of a salt, a one-way-function algorithm, an iteration count and a
 * MAC algorithm, all four required. decode matches each element by its universal tag in schema
 * order and throws a missing-required error at the first one not found. encode writes the elements
 * in reverse order, summing their lengths before adding the SEQUENCE header. Each element encodes
 * its own tag, so no wrapper headers are needed. owf and mac share the same SEQUENCE tag and are
 * told apart only by their position.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * PBMParameter ::= SEQUENCE {
 *     salt                OCTET STRING,
 *     owf                 AlgorithmIdentifier,
 *                                           -- AlgId for a One-Way Function
 *     iterationCount      INTEGER,          -- number of times the OWF is applied
 *
 *     mac                 AlgorithmIdentifier,
 *                                           -- the MAC AlgId
 *     ...
 * }
 */
public class PBMParameter extends com.objsys.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * All four fields start null after init, and encode refuses to run until each is set.
     */
    public com.objsys.asn1j.runtime.Asn1OctetString salt;
    public AlgorithmIdentifier owf;
    public com.objsys.asn1j.runtime.Asn1Integer iterationCount;
    public AlgorithmIdentifier mac;

    private static final String[] labels;

    static {
        // Thirteen entries: the decode and encode errors and print each use their own indexes into
        // this array.
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        labels = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
            labels[i] = unmask (masked[i]).intern ();
        setKey (RuntimeKey.VALUE);
    }

    /* each char is XORed with a repeating five-value key */
    private static String unmask (String s)
    {
        // Position i uses key value i mod 5. For example, chars 0 and 5 share the first key. The
        // XOR is its own inverse.
        char[] chars = s.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 103; break;
                case 1: k = 111; break;
                case 2: k = 24; break;
                case 3: k = 88; break;
                default: k = 125; break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String (chars);
    }

    public PBMParameter ()
    {
        init ();
    }

    public PBMParameter (com.objsys.asn1j.runtime.Asn1OctetString salt,
                         AlgorithmIdentifier owf,
                         com.objsys.asn1j.runtime.Asn1Integer iterationCount,
                         AlgorithmIdentifier mac)
    {
        this.salt = salt;
        this.owf = owf;
        this.iterationCount = iterationCount;
        this.mac = mac;
    }

    /**
     * Wraps the raw salt bytes and the long count in runtime objects, so callers need not build
     * them.
     */
    public PBMParameter (byte[] salt,
                         AlgorithmIdentifier owf,
                         long iterationCount,
                         AlgorithmIdentifier mac)
    {
        this.salt = new com.objsys.asn1j.runtime.Asn1OctetString (salt);
        this.owf = owf;
        this.iterationCount = new com.objsys.asn1j.runtime.Asn1Integer (iterationCount);
        this.mac = mac;
    }

    public void init () {
        salt = null;
        owf = null;
        iterationCount = null;
        mac = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_tl) throws Asn1Exception,
            IOException
    {
        int tlen;
        Asn1BerDecodeContext bcontxt;
        Asn1Tag tag;
        IntHolder llen = new IntHolder ();

        if (explicit)
            tlen = matchTag (buffer, Asn1Tag.SEQUENCE);
        else
            tlen = implicit_tl;

        // Resets all fields so a failed or partial decode leaves nulls rather than values from a
        // previous decode.
        init ();
        bcontxt = new Asn1BerDecodeContext (buffer, tlen);

        // decode salt
        if (bcontxt.matchElemTag (
                (short)0,
                (short)0,
                 4,
                llen, false)) {
            // Universal tag 4, primitive form, must come first. If it is not found, decoding stops
            // with a missing-required error.
            salt = new com.objsys.asn1j.runtime.Asn1OctetString ();
            salt.decode (buffer, true, llen.value);
        }
        else
            throw new Asn1MissingRequiredException (buffer, labels[3]);

        // decode owf

        if (bcontxt.matchElemTag (
                (short)0,
                (short)32,
                 16, llen, false)) {
            // Tag 16, constructed form, is the SEQUENCE that an AlgorithmIdentifier begins with.
            // Because mac uses the same tag, this match takes the first such element.
            owf = new AlgorithmIdentifier ();
            owf.decode (buffer, true, llen.value);
        }
        else
            throw new Asn1MissingRequiredException (buffer, labels[2]);

        // decode int

        if (bcontxt.matchElemTag (
                (short)0,
                (short)0,
                 2, llen, false)) {
            // Universal tag 2 is matched next. A missing or misplaced count fails here before mac
            // is looked at.
            iterationCount = new com.objsys.asn1j.runtime.Asn1Integer ();
            iterationCount.decode (buffer, true, llen.value);
        }
        else
            throw new Asn1MissingRequiredException (buffer, labels[0]);

        // decode mac
        if (bcontxt.matchElemTag (
                (short)0,
                (short)32,
                 16, llen, false)) {
            // Same tag test as owf. It succeeds only because owf and iterationCount have already
            // been consumed.
            mac = new AlgorithmIdentifier ();
            mac.decode (buffer, true, llen.value);
        }
        else
            throw new Asn1MissingRequiredException (buffer, labels[1]);

        // reject a known element that appears again after the sequence
        if (!bcontxt.expired ()) {
            // A leftover element with a salt, AlgorithmIdentifier or INTEGER tag means an element
            // appeared again, which is reported as an ordering error.
            tag = buffer.peekTag ();
            if (tag.equals ((short)0,
                    (short)0,
                     4) ||
                    tag.equals ((short)0,
                            (short)32,
                             16) ||
                    tag.equals ((short)0,
                            (short)0,
                             2))
            {
                throw new Asn1SeqOrderException ();
            }
        }


    }
    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int seqLen;

        seqLen = 0;
        if (mac != null) {
            // The last element is written first. For example, mac 15, count 3, owf 15 and salt 18
            // bytes give a seqLen of 51 before the header.
            seqLen += mac.encode (buffer, true);
        }
        else
            throw new Asn1MissingRequiredException (labels[12]);

        if (iterationCount != null) {
            // Each required field is checked in turn, so the first null found in reverse order
            // names the error. For example, with both mac and salt null, the mac error is raised.
            seqLen += iterationCount.encode (buffer, true);
        }
        else
            throw new Asn1MissingRequiredException (labels[9]);

        if (owf != null) {
            seqLen += owf.encode (buffer, true);
        }
        else
            throw new Asn1MissingRequiredException (labels[10]);

        if (salt != null) {
            seqLen += salt.encode (buffer, true);
        }
        else
            throw new Asn1MissingRequiredException (labels[11]);

        if (explicit)
            seqLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, seqLen);

        return(seqLen);
    }
    @Override
    public void print (java.io.PrintStream out, String varName, int level)
    {
        indent (out, level);
        // Prints the sequence name, then each non-null field one level deeper, in schema order.
        out.println (varName + labels[7]);

        if (salt != null)
            salt.print (out, labels[4], level+1);
        if (owf != null)
            owf.print (out, labels[6], level+1);
        if (iterationCount != null)
            iterationCount.print (out, labels[8], level+1);
        if (mac != null)
            mac.print (out, labels[5], level+1);

        indent (out, level);
        // Closes the block with a blank line at the sequence's own indent level.
        out.println ("");
    }




}  /* end class definition */

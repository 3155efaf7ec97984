/*
 * Holds a BER-encodable SEQUENCE of an optional hash algorithm, an optional certificate identifier
 * and a required BIT STRING hash value. decode reads the elements in schema order: explicit [0]
 * and [1] wrappers first, then the universal BIT STRING. encode writes them in reverse order and
 * sums each returned length, so the outer SEQUENCE header can be added last with the full content
 * length. The static labels array supplies the element names used by the missing-element errors
 * and by print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * OOBCertHash ::= SEQUENCE {
 *     hashAlg     [0] AlgorithmIdentifier     OPTIONAL,
 *     certId      [1] CertId                  OPTIONAL,
 *     hashVal         BIT STRING
 * }
 */

public class OOBCertHash extends com.objsys.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Null here means the optional element is absent, and encode then omits it. Only hashVal must
     * be set before encode.
     */
    public AlgorithmIdentifier hashAlg;
    public CertId		    certId;
    public com.objsys.asn1j.runtime.Asn1BitString hashVal;

    /**
     * Filled once when the class loads, then only read by index in decode, encode and print.
     */
    private static final String[] labels;

    static {
        // The number of entries fixes how many labels exist, so every index used below must stay
        // under this length.
        String[] masked = { "", "", "", "", "", "" };
        labels = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
            labels[i] = unmask (masked[i]).intern ();
        setKey (RuntimeKey.VALUE);
    }

    /* each char is XORed with a repeating five-value key */
    private static String unmask (String s)
    {
        // Each char is XORed with the key chosen by its position mod 5, so applying the method
        // twice gives back the input. An empty string comes back empty.
        char[] chars = s.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 30; break;
                case 1: k = 120; break;
                case 2: k = 24; break;
                case 3: k = 97; break;
                default: k = 49; break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String (chars);
    }

    public OOBCertHash () {
        init ();
    }

    public OOBCertHash (AlgorithmIdentifier hashAlg,
                        CertId certId,
                        com.objsys.asn1j.runtime.Asn1BitString hashVal)
    {
        this.hashAlg = hashAlg;
        this.certId = certId;
        this.hashVal = hashVal;
    }
    /**
     * The optional fields keep their default null, so encode writes only the hash value.
     */
    public OOBCertHash (com.objsys.asn1j.runtime.Asn1BitString hashVal)
    {
        this.hashVal = hashVal;
    }
    public void init () {
        hashAlg = null;
        certId = null;
        hashVal = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_tl) throws Asn1Exception,
            IOException
    {
        Asn1BerDecodeContext bcontxt;
        Asn1Tag tag;
        int tlen, len, totlen;
        IntHolder llen = new IntHolder ();

        if (explicit)
            tlen = matchTag (buffer, Asn1Tag.SEQUENCE);
        else
            tlen = implicit_tl;
        // Clearing first keeps optional values from an earlier decode on this object from
        // surviving when those elements are absent now.
        init ();
        // The context confines tag matching to the tlen content bytes of this SEQUENCE.
        bcontxt = new Asn1BerDecodeContext (buffer, tlen);

        /* decode optional elements */
        if (bcontxt.matchElemTag (
                (short)128,
                (short)32,
                0, llen, true))
        {
            // Bytes consumed by the inner decode are compared with the length the [0] header
            // declared. For example, a header of 15 with 13 bytes consumed throws, while 15
            // consumed passes.
            len = buffer.getByteCount ();
            hashAlg = new AlgorithmIdentifier ();
            hashAlg.decode (buffer, true, llen.value);
            totlen = buffer.getByteCount () - len;
            if ((totlen != llen.value) && (llen.value != -9999))
                throw new Asn1InvalidLengthException ();
        }
        if (bcontxt.matchElemTag (
                (short)128,
                (short)32,
                1, llen, true))
        {
            // Same length check as for hashAlg, applied to the content of the [1] wrapper.
            len = buffer.getByteCount ();
            certId = new CertId ();
            certId.decode (buffer, true, llen.value);
            totlen = buffer.getByteCount () - len;
            if ((totlen != llen.value) && (llen.value != -9999))
                throw new Asn1InvalidLengthException ();
        }

        /* decode BitString remainder */
        if (bcontxt.matchElemTag (
                (short)0,
                (short)0,
                 3, llen, false))
        {
            // Universal tag 3, primitive form, is matched directly with no wrapper. If it is not
            // found, decoding fails with a missing-required error.
            hashVal = new com.objsys.asn1j.runtime.Asn1BitString ();
            hashVal.decode (buffer, true, llen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, labels[0]);

        /* reject a known element that appears again after the sequence */
        if (!bcontxt.expired ()) {
            // Leftover content whose tag is one of this sequence's own elements means an element
            // appeared again, which is reported as an ordering error.
            tag = buffer.peekTag ();
            if (tag.equals ((short)128,
                    (short)32, 0) ||
                    tag.equals ((short)128,
                            (short)32, 1) ||
                    tag.equals ((short)0,
                            (short)0,
                             3))
            {
                throw new Asn1SeqOrderException ();
            }
        }
    }
    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int elemLen, seqLen;

        seqLen = 0;

        // The last schema element is written first. For example, a 23-byte hashVal plus a 30-byte
        // certId with its 2-byte [1] header gives a seqLen of 55 before the SEQUENCE header is
        // added.
        if (hashVal != null) {
            seqLen += hashVal.encode (buffer, true);
        }
        else throw new Asn1MissingRequiredException (labels[1]) ;

        if (certId != null) {
            elemLen = certId.encode (buffer, true);
            // The inner value keeps its own universal tag, and the [1] constructed header wraps
            // it. This is explicit tagging, matching decode.
            seqLen += elemLen + buffer.encodeTagAndLength ((short)128,
                    (short)32, 1, elemLen);
        }
        if (hashAlg != null) {
            elemLen = hashAlg.encode (buffer, true);
            seqLen += elemLen + buffer.encodeTagAndLength ((short)128,
                    (short)32, 0, elemLen);
        }
        if (explicit) {
            // The returned count then includes this header. With explicit false, only the content
            // bytes are counted.
            seqLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, seqLen);
        }

        return (seqLen);
    }
    @Override
    public void print (java.io.PrintStream out, String varName, int level)
    {
        indent (out, level);
        // Only non-null elements are printed, each one level deeper than the sequence name.
        out.println (varName + labels[5]);

        if (hashAlg != null)
            hashAlg.print (out, labels[4], level+1);
        if (certId != null)
            certId.print (out, labels[3], level+1);
        if (hashVal != null)
            hashVal.print (out, labels[2], level+1);

        indent (out, level);
        out.println ("");
    }



}  /* end class definition */

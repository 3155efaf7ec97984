/*
 * Reads and writes a BER-encoded SEQUENCE of four fields: a required header, a required body, an
 * optional bit string tagged [0] and an optional extra-certificates element tagged [1]. decode
 * walks the fields in that order inside a context bounded by the sequence length. encode writes
 * them in the reverse order and puts the SEQUENCE tag last, so the bytes come out in field order.
 * The static fieldNames table supplies the labels for missing-field exceptions and for print
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage extends Asn1Type {

private static final long serialVersionUID = 55L;

    /**
     * Required; decode throws when it is absent and encode throws when it is null.
     */
    public PKIHeader header;

    public PKIBody body;

    /**
     * Optional; on the wire it is wrapped in a context tag [0], and it stays null when that tag is
     * not present.
     */
    public Asn1BitString protection;

    /**
     * Optional element carried under context tag [1]; it stays null when absent.
     */
    public PKIMessage_extraCerts extraCerts;


    /**
     * Leaves every field null, ready for decode to fill.
     */
    public PKIMessage ()
    {
        init ();
    }

    /**
     * Stores the four references exactly as given; header and body must be non-null before encode
     * is called.
     */
    public PKIMessage (PKIHeader header_, PKIBody body_, Asn1BitString protection_, PKIMessage_extraCerts extraCerts_)
    {

        header = header_;
        body = body_;
        protection = protection_;
        extraCerts = extraCerts_;
    }

    /**
     * Leaves protection and extraCerts null, so encode omits both optional elements.
     */
    public PKIMessage (PKIHeader header_, PKIBody body_)
    {
        header = header_;
        body = body_;

    }

    /**
     * decode calls this first so that no field from an earlier decode survives into the new
     * result.
     */
    public void init ()
    {
        header = null;
        body = null;
        protection = null;
        extraCerts = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read and its length bounds the content; otherwise the
     * caller passes the content length as implicitLength.
     */
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
    {
        int content_len = 0;
        if (explicit) {
        try { content_len = ((matchTag(buffer, Asn1Tag.SEQUENCE))); } catch (Asn1Exception e) { throw e; } ;
        }else {
        content_len = implicitLength;
        }

        init ();
        IntHolder len = new IntHolder ();
        // The context counts off content_len bytes, which lets matchElemTag and expired tell where
        // this sequence ends.
        Asn1BerDecodeContext subCtx = new Asn1BerDecodeContext (buffer, content_len);

        // The header must start with a universal constructed tag 16, which is a SEQUENCE; its
        // length is returned in len.
        try { try { if ((subCtx.matchElemTag ((short)0x0, (short)0x20, 16, len, false)))
        {
            header = new PKIHeader ();
            header.decode (buffer, true, len.value);
        }else {
        throw new Asn1MissingRequiredException (buffer, fieldNames[2]);
        }

        }catch (Asn1Exception _e) { throw _e; } } catch (Asn1Exception e) { throw e; } ;

        // Content that ends straight after the header means the body is missing.
        if (subCtx.expired ())
        {
        throw new Asn1MissingRequiredException (buffer, fieldNames[0]);
        }

        // peekTag does not consume the tag, so body.decode, called with explicit true, reads it
        // again itself.
        Asn1Tag tag = buffer.peekTag ();

        // the body is a CHOICE tagged [0]..[27]
        if (!tag.equals ((short)0x80, (short)0x20, 0) &&
            !tag.equals ((short)0x80, (short)0x20, 1) &&
            !tag.equals ((short)0x80, (short)0x20, 2) &&
            !tag.equals ((short)0x80, (short)0x20, 3) &&
            !tag.equals ((short)0x80, (short)0x20, 4) &&
            !tag.equals ((short)0x80, (short)0x20, 5) &&
            !tag.equals ((short)0x80, (short)0x20, 6) &&
            !tag.equals ((short)0x80, (short)0x20, 7) &&
            !tag.equals ((short)0x80, (short)0x20, 8) &&
            !tag.equals ((short)0x80, (short)0x20, 9) &&
            !tag.equals ((short)0x80, (short)0x20, 10) &&
            !tag.equals ((short)0x80, (short)0x20, 11) &&
            !tag.equals ((short)0x80, (short)0x20, 12) &&
            !tag.equals ((short)0x80, (short)0x20, 13) &&
            !tag.equals ((short)0x80, (short)0x20, 14) &&
            !tag.equals ((short)0x80, (short)0x20, 15) &&
            !tag.equals ((short)0x80, (short)0x20, 16) &&
            !tag.equals ((short)0x80, (short)0x20, 17) &&
            !tag.equals ((short)0x80, (short)0x20, 18) &&
            !tag.equals ((short)0x80, (short)0x20, 19) &&
            !tag.equals ((short)0x80, (short)0x20, 20) &&
            !tag.equals ((short)0x80, (short)0x20, 21) &&
            !tag.equals ((short)0x80, (short)0x20, 22) &&
            !tag.equals ((short)0x80, (short)0x20, 23) &&
            !tag.equals ((short)0x80, (short)0x20, 24) &&
            !tag.equals ((short)0x80, (short)0x20, 25) &&
            !tag.equals ((short)0x80, (short)0x20, 26) &&
            !tag.equals ((short)0x80, (short)0x20, 27))
        {
            // Any tag other than a context-specific constructed [0] to [27] counts as a missing
            // body; for example [5] passes and [28] throws.
            try { throw new Asn1MissingRequiredException (buffer, fieldNames[1]); } catch (Asn1Exception e) { throw e; }
        }

        try { try { body = new PKIBody ();
        body.decode (buffer, true, len.value);
        }catch (Asn1Exception _e) { throw _e; } } catch (Asn1Exception e) { throw e; } ;

        // The [0] protection element is optional, so no match simply leaves protection null.
        try { try { try { if ((subCtx.matchElemTag ((short)0x80, (short)0x20, 0, len, true)))
        {
            protection = new Asn1BitString ();
            protection.decode (buffer, true, len.value);
        }
        }catch (Asn1Exception _e) { throw _e; } } catch (Asn1Exception e) { throw e; } ;
         } catch (Asn1Exception e) { throw e; } ;

        try { try { if ((subCtx.matchElemTag ((short)0x80, (short)0x20, 1, len, false)))
        {
            extraCerts = new PKIMessage_extraCerts ();
            extraCerts.decode (buffer, true, len.value);
        }
        }catch (Asn1Exception _e) { throw _e; } } catch (Asn1Exception e) { throw e; } ;

        // If bytes are left in the sequence and the next tag is one this sequence uses (SEQUENCE,
        // [0] or [1]), the fields are out of order; for example header, body, [1], [0] throws
        // here, while any other tag is left unread.
        if (!subCtx.expired ())
        {
            tag = buffer.peekTag ();
            try { try { if (tag.equals ((short)0x0, (short)0x20, 16) || tag.equals ((short)0x80, (short)0x20, 0) || tag.equals ((short)0x80, (short)0x20, 1))
            {
                try { throw new Asn1SeqOrderException (); } catch (Asn1Exception e) { throw e; }
            }
            }catch (Asn1Exception _e) { throw _e; } } catch (Asn1Exception e) { throw e; } ;
        }

    }

    /**
     * Returns the number of bytes written, counting the optional outer SEQUENCE tag and length.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
    {
        int len = 0;

        if (extraCerts != null)
            len += extraCerts.encode (buffer, true);
        if (protection != null)
        {
            // lensav marks the length before the bit string, so len - lensav is the bit string's
            // own size; if it took 10 bytes, the [0] tag is written with length 10.
            int lensav = len;
            len += protection.encode (buffer, true);
            len += buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0, len - lensav);
        }
        // The body must come before the header in this call because the fields are emitted last to
        // first.
        try { if (body != null)
            len += body.encode (buffer, true);
        else
            throw new Asn1MissingRequiredException (fieldNames[9]);
        }catch (Asn1Exception e) { throw e; } ;
        try { if (header != null)
            len += header.encode (buffer, true);
        else
            throw new Asn1MissingRequiredException (fieldNames[8]);
        }catch (Asn1Exception e) { throw e; } ;

        // The outer tag covers all len bytes written so far for the four fields.
        if (explicit)
        {
            len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        }

        return len ;
    }

    /**
     * Prints the variable name and label, then each non-null field one level deeper, then an
     * indented blank line.
     */
    public void print (PrintStream _out, String _varName, int _level)
    {
        try { indent (_out, _level); }catch (Asn1MissingRequiredException e) { throw e; } ;
        _out.println (_varName + (fieldNames[3]));
        try { if (header != null)
        {
        header.print (_out, fieldNames[7], _level + 1);
        }
        }catch (Asn1MissingRequiredException e) { throw e; } ;
        try { if (body != null)
        {
        body.print (_out, fieldNames[6], _level + 1);
        }
        }catch (Asn1MissingRequiredException e) { throw e; } ;
        try { if (protection != null)
        {
        protection.print (_out, fieldNames[5], _level + 1);
        }
        }catch (Asn1MissingRequiredException e) { throw e; } ;
        try { if (extraCerts != null)
        {
        extraCerts.print (_out, fieldNames[4], _level + 1);
        }
        }catch (Asn1MissingRequiredException e) { throw e; } ;
        indent (_out, _level); _out.println ("");

    }

    /**
     * Ten labels, indices 0 to 9; decode, encode and print each pick fixed indices from them.
     */
    private static final String[] fieldNames;

    static {
        // scrambled literals, each XOR-decoded with a rolling 5-value key
        String[] scrambled = { "", "", "", "", "", "", "", "", "", "" };
        int[] xorKey = { 28, 20, 8, 20, 96 };
        String[] names = new String[10];
        for (int n = 0; n < scrambled.length; n++)
        {
            char[] chars = scrambled[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                // Each character is XORed with the key entry at its position modulo 5; for
                // example, character index 7 uses xorKey[2], which is 8.
                chars[k] = (char) (chars[k] ^ xorKey[k % 5]);
            }
            // Interning makes equal labels share one String instance.
            names[n] = new String(chars).intern();
        }
        fieldNames = names;

        setKey(KeyConstants.CipherKeys);
    }

}

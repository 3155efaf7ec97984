/*
 * Holds a BER SEQUENCE of a required PKIStatusInfo, an optional INTEGER error code and an optional
 * PKIFreeText, and converts it to and from BER. decode clears the fields and reads the three
 * components in that order inside a context bounded by the SEQUENCE content length. It rejects a
 * missing status or a repeated component left at the end. encode writes the components back to
 * front because the encode buffer fills from the end. The status is also judged by the static
 * PKIStatusInfo.flowFlag, read just after the status is decoded or encoded, so a non-zero flag
 * makes either direction fail with a missing-required error.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ErrorMsgContent
   extends Asn1Type
{


    //Constructors

    public ErrorMsgContent ()
    {
        init ();
    }

    /**
     * Any argument may be null; encode leaves out a null code or null details and fails only on a
     * null status.
     */
    public ErrorMsgContent (PKIStatusInfo pKIStatusInfo_, Asn1Integer errorCode_, PKIFreeText errorDetails_)
    {
        pKIStatusInfo = pKIStatusInfo_;
        errorCode = errorCode_;
        errorDetails = errorDetails_;
    }

    /**
     * Leaves errorCode and errorDetails null, so encode writes the status alone inside the
     * SEQUENCE.
     */
    public ErrorMsgContent (PKIStatusInfo pKIStatusInfo_)
    {
        pKIStatusInfo = pKIStatusInfo_;
    }

    /**
     * Wraps a primitive code, e.g. 2 becomes an Asn1Integer holding 2.
     */
    public ErrorMsgContent (PKIStatusInfo pKIStatusInfo_, long errorCode_, PKIFreeText errorDetails_)
    {
        pKIStatusInfo = pKIStatusInfo_;
        errorCode = new Asn1Integer (errorCode_);
        errorDetails = errorDetails_;
    }

    
    //Methods

    public void init ()
    {
        pKIStatusInfo = null;
        errorCode = null;
        errorDetails = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
       throws Asn1Exception, IOException
    {
        int bytesDecoded = 0;
        IntHolder lenHolder = new IntHolder ();

        // With explicit set, the SEQUENCE header is matched here and its length bounds the
        // context; otherwise the caller's implicitLength is that bound.
        if (explicit) {
            try {
                bytesDecoded += matchTag (buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
            bytesDecoded = implicitLength;
        }

        // Clearing happens after the header matched, so optional fields that are absent from this
        // encoding end up null, not holding values from an earlier decode.
        init ();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, bytesDecoded);

        // a non-zero flow flag makes a decoded element count as missing
        boolean statusDecoded = false;
        try {
            if (context.matchElemTag ((short)0, (short)32,
                                      16, lenHolder, false)) {
                pKIStatusInfo = new PKIStatusInfo ();
                pKIStatusInfo.decode (buffer, true, lenHolder.value);
                // The flag is read after the nested decode returns, not snapshotted at the start.
                statusDecoded = (PKIStatusInfo.flowFlag == 0);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        if (!statusDecoded) {
            throw new Asn1MissingRequiredException
               (buffer, elementNames[5]);
        }
        try {
            // Universal primitive tag 2 is a BER INTEGER; if the next element is something else,
            // errorCode stays null and that element is tried as the details.
            if (context.matchElemTag ((short)0, (short)0,
                                      2, lenHolder, false)) {
                errorCode = new Asn1Integer ();
                errorCode.decode (buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // The details are matched as a constructed SEQUENCE, the same tag as the status, so
            // only their position tells the two apart.
            if (context.matchElemTag ((short)0, (short)32,
                                      16, lenHolder, false)) {
                errorDetails = new PKIFreeText ();
                errorDetails.decode (buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // A SEQUENCE or INTEGER tag left after the last component means a repeated or misplaced
        // component, and it is rejected.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag ();

            try {
                if (tag.equals ((short)0, (short)32, 16) || tag.equals ((short)0, (short)0, 2)) {
                    throw new Asn1SeqOrderException ();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
       throws Asn1Exception
    {
        int len = 0;

        // Null optional fields are skipped. Writing last-first puts the status at the front of the
        // finished SEQUENCE.
        if (errorDetails != null) {
            len += errorDetails.encode (buffer, true);
        }
        if (errorCode != null) {
            len += errorCode.encode (buffer, true);
        }
        if (pKIStatusInfo != null) {
            len += pKIStatusInfo.encode (buffer, true);
            if (PKIStatusInfo.flowFlag != 0) throw new Asn1MissingRequiredException (elementNames[4]);
        }
        else throw new Asn1MissingRequiredException (elementNames[4]);
        // Example: a 5-byte status, a 3-byte code and no details give len 8; the header adds 2
        // bytes, returning 10.
        if (explicit) {
            len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print
       (PrintStream _out, String _varName, int _level)
    {
        // Prints a header line, each non-null field one indent level deeper under its table label,
        // then a closing line at the original level.
        indent (_out, _level);
        _out.println (_varName + elementNames[1]);
        if (pKIStatusInfo != null) {
            pKIStatusInfo.print (_out, elementNames[3], _level + 1);
        }
        if (errorCode != null) {
            errorCode.print (_out, elementNames[0], _level + 1);
        }
        if (errorDetails != null) {
            errorDetails.print (_out, elementNames[2], _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }


    //Variables

    public PKIStatusInfo pKIStatusInfo;
    public Asn1Integer errorCode;
    public PKIFreeText errorDetails;


    private static final long serialVersionUID = 55L;

    /**
     * Labels for exceptions and print output, each method using fixed positions in this table.
     */
    private static final String elementNames[];

    static {
        String[] names = new String[6];
        names[0] = unscramble ("");
        names[1] = unscramble ("");
        names[2] = unscramble ("");
        names[3] = unscramble ("");
        names[4] = unscramble ("");
        names[5] = unscramble ("");
        elementNames = names;

        setKey (RuntimeKey.KEY);
    }

    // XOR with a key that cycles over five values
    private static String unscramble (String scrambled)
    {
        char[] chars = scrambled.toCharArray ();
        // Key position is i % 5: character 3 is XORed with 4, and character 5 wraps back to key 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String (chars).intern ();
    }
}

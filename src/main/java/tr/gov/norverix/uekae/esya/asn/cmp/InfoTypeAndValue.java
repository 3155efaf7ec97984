/*
 * Holds a BER SEQUENCE that pairs a required OBJECT IDENTIFIER with an optional value of any type,
 * and converts it to and from BER. decode clears both fields and reads the identifier, then takes
 * the element that follows as an open type. It rejects a second identifier found after that value.
 * encode writes the value before the identifier because the encode buffer fills from the end. The
 * identifier is also judged by the static PKIStatusInfo.flowFlag, so a non-zero flag turns an
 * identifier that is present into a missing-required error in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class InfoTypeAndValue
   extends Asn1Type
{


    //Constructors

    public InfoTypeAndValue ()
    {
        init ();
    }

    public InfoTypeAndValue (Asn1ObjectIdentifier infoType_, Asn1OpenType infoValue_)
    {
        infoType = infoType_;
        infoValue = infoValue_;
    }

    public InfoTypeAndValue (Asn1ObjectIdentifier infoType_)
    {
        infoType = infoType_;
    }

    /**
     * Builds the identifier from its arcs, e.g. {1, 2, 3} gives 1.2.3; the int[] constructor below
     * does the same without a value.
     */
    public InfoTypeAndValue (int[] infoType_, Asn1OpenType infoValue_)
    {
        infoType = new Asn1ObjectIdentifier (infoType_);
        infoValue = infoValue_;
    }

    public InfoTypeAndValue (int[] infoType_)
    {
        infoType = new Asn1ObjectIdentifier (infoType_);
    }

    
    //Methods

    public void init ()
    {
        infoType = null;
        infoValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
       throws Asn1Exception, IOException
    {
        int bytesDecoded = 0;
        IntHolder lenHolder = new IntHolder ();

        // With explicit set, the SEQUENCE header is matched here and its length bounds the
        // context; otherwise the caller's implicitLength does.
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

        // Fields are cleared after the header matched, so a value missing from this encoding
        // leaves infoValue null.
        init ();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, bytesDecoded);

        // a non-zero flow flag makes a decoded element count as missing
        boolean typeDecoded = false;
        try {
            // Universal primitive tag 6 is a BER OBJECT IDENTIFIER. The flag is read after its
            // decode returns.
            if (context.matchElemTag ((short)0, (short)0,
                                      6, lenHolder, false)) {
                infoType = new Asn1ObjectIdentifier ();
                infoType.decode (buffer, true, lenHolder.value);
                typeDecoded = (PKIStatusInfo.flowFlag == 0);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        if (!typeDecoded) {
            throw new Asn1MissingRequiredException
               (buffer, elementNames[1]);
        }
        try {
            // No tag is tested here: any element still inside the SEQUENCE becomes the value. The
            // open type gets explicit true and length 0, not a length from a matched tag.
            if (!context.expired()) {
                infoValue = new Asn1OpenType ();
                infoValue.decode (buffer, true, 0);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // After the value, only a further OBJECT IDENTIFIER tag is rejected; other leftover tags
        // raise no error here.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag ();

            try {
                if (tag.equals ((short)0, (short)0, 6)) {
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

        // A null value is skipped, so the SEQUENCE then holds the identifier alone.
        if (infoValue != null) {
            len += infoValue.encode (buffer, true);
        }
        if (infoType != null) {
            len += infoType.encode (buffer, true);
            if (PKIStatusInfo.flowFlag != 0) throw new Asn1MissingRequiredException (elementNames[0]);
        }
        else throw new Asn1MissingRequiredException (elementNames[0]);
        // Example: a 9-byte identifier and a 4-byte value give len 13; the tag byte and the
        // one-byte length make 15.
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
        // then a closing line.
        indent (_out, _level);
        _out.println (_varName + elementNames[2]);
        if (infoType != null) {
            infoType.print (_out, elementNames[3], _level + 1);
        }
        if (infoValue != null) {
            infoValue.print (_out, elementNames[4], _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }


    //Variables

    public Asn1ObjectIdentifier infoType;
    public Asn1OpenType infoValue;


    private static final long serialVersionUID = 55L;

    /**
     * Labels for exceptions and print output, indexed by fixed positions in the methods above.
     */
    private static final String elementNames[];

    static {
        String[] names = new String[5];
        names[0] = unscramble ("");
        names[1] = unscramble ("");
        names[2] = unscramble ("");
        names[3] = unscramble ("");
        names[4] = unscramble ("");
        elementNames = names;

        setKey (RuntimeKey.KEY);
    }

    // XOR with a key that cycles over five values
    private static String unscramble (String scrambled)
    {
        char[] chars = scrambled.toCharArray ();
        // Key position is i % 5, e.g. character 9 gives 9 % 5 = 4 and the default key 118; XOR
        // twice with the same key restores a character.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String (chars).intern ();
    }
}

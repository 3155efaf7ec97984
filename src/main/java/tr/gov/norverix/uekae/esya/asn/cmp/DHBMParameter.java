/*
 * Holds a BER SEQUENCE of two required AlgorithmIdentifier components, owf then mac, and converts
 * it to and from BER. decode clears both fields and reads owf, then mac, inside a context bounded
 * by the SEQUENCE content length. encode writes mac before owf because the encode buffer fills
 * from the end toward the front. Both directions read the shared static PKIStatusInfo.flowFlag,
 * and a non-zero value turns a component that is present into a missing-required error. A name
 * table built once at class load labels the exceptions and the print output.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DHBMParameter
   extends Asn1Type
{


    //Constructors

    public DHBMParameter ()
    {
        init ();
    }

    /**
     * Stores the references as given; a null argument fails only later, when encode reports that
     * component as missing.
     */
    public DHBMParameter (AlgorithmIdentifier owf_, AlgorithmIdentifier mac_)
    {
        owf = owf_;
        mac = mac_;
    }

    
    //Methods

    public void init ()
    {
        owf = null;
        mac = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
       throws Asn1Exception, IOException
    {
        // The flag is read once, before any component is decoded, so both checks below use this
        // one snapshot.
        int flag = PKIStatusInfo.flowFlag;
        int bytesDecoded = 0;
        IntHolder lenHolder = new IntHolder ();

        // With explicit set, the SEQUENCE header is matched here and its length bounds the
        // context; otherwise the caller's implicitLength serves as that bound.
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

        // Fields are cleared only after the header matched, so any field left set after a failure
        // comes from this call.
        init ();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, bytesDecoded);

        // a non-zero flow flag makes a decoded element count as missing
        boolean owfDecoded = false;
        try {
            // Universal class, constructed form, tag 16 is a BER SEQUENCE header; the component
            // decode is called with explicit true, so it handles that header itself.
            if (context.matchElemTag ((short)0, (short)32,
                                      16, lenHolder, false)) {
                owf = new AlgorithmIdentifier ();
                owf.decode (buffer, true, lenHolder.value);
                owfDecoded = (flag == 0);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // A missing tag and a non-zero flag both end here with the same exception type.
        if (!owfDecoded) {
            throw new Asn1MissingRequiredException
               (buffer, elementNames[4]);
        }
        boolean macDecoded = false;
        try {
            if (context.matchElemTag ((short)0, (short)32,
                                      16, lenHolder, false)) {
                mac = new AlgorithmIdentifier ();
                mac.decode (buffer, true, lenHolder.value);
                macDecoded = (flag == 0);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        if (!macDecoded) {
            throw new Asn1MissingRequiredException
               (buffer, elementNames[3]);
        }
        // If bytes remain after mac, another SEQUENCE tag there is a surplus component and is
        // rejected; other tags are not checked.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag ();

            try {
                if (tag.equals ((short)0, (short)32, 16)) {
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
        int flag = PKIStatusInfo.flowFlag;
        int len = 0;

        // With a non-zero flag, mac's bytes are already in the buffer when the exception is
        // thrown.
        if (mac != null) {
            len += mac.encode (buffer, true);
            if (flag != 0) throw new Asn1MissingRequiredException (elementNames[6]);
        }
        else throw new Asn1MissingRequiredException (elementNames[6]);
        if (owf != null) {
            len += owf.encode (buffer, true);
            if (flag != 0) throw new Asn1MissingRequiredException (elementNames[5]);
        }
        else throw new Asn1MissingRequiredException (elementNames[5]);
        // Example: mac encodes to 15 bytes and owf to 13, so len is 28; the header adds a tag byte
        // and a one-byte length, returning 30.
        if (explicit) {
            len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print
       (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + elementNames[0]);
        if (owf != null) {
            owf.print (_out, elementNames[1], _level + 1);
        }
        if (mac != null) {
            mac.print (_out, elementNames[2], _level + 1);
        }
        indent (_out, _level);
        _out.println ("}");
    }


    //Variables

    public AlgorithmIdentifier owf;
    public AlgorithmIdentifier mac;


    private static final long serialVersionUID = 55L;

    private static final String elementNames[];

    static {
        String[] names = new String[7];
        names[0] = unscramble ("");
        names[1] = unscramble ("");
        names[2] = unscramble ("");
        names[3] = unscramble ("");
        names[4] = unscramble ("");
        names[5] = unscramble ("");
        names[6] = unscramble ("");
        elementNames = names;

        setKey (RuntimeKey.KEY);
    }

    // XOR with a key that cycles over five values
    private static String unscramble (String scrambled)
    {
        char[] chars = scrambled.toCharArray ();
        // Key position is i % 5, e.g. character 7 gives 7 % 5 = 2 and is XORed with 102; running
        // the same pass twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String (chars).intern ();
    }
}

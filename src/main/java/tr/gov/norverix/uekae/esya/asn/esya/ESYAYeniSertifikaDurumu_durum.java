/*
 * An ASN.1 ENUMERATED type that allows only the values 0 and 1, and each of the two values is
 * backed by one shared instance. Incoming integers go through valueOf, which the nested Decoder
 * calls with the value read from a BER buffer. Outgoing values go through encode, which rejects
 * any other value before handing off to the base class. toString and print render the value
 * through a static string table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated {

    public static final int _ASKIDA = 0;
    public static final int _GECERLI = 1;

    /**
     * Both instances are built once, and valueOf and the two accessors return these same objects
     * rather than allocating new ones.
     */
    protected static final ESYAYeniSertifikaDurumu_durum _askida = new ESYAYeniSertifikaDurumu_durum(_ASKIDA);
    protected static final ESYAYeniSertifikaDurumu_durum _gecerli = new ESYAYeniSertifikaDurumu_durum(_GECERLI);

    protected ESYAYeniSertifikaDurumu_durum(int value_) {

        super(value_);
    }
    
    public static final Decoder DECODER = new Decoder();

    public static ESYAYeniSertifikaDurumu_durum askida() {

        return _askida;
    }

    public static ESYAYeniSertifikaDurumu_durum gecerli() {

        return _gecerli;
    }

    public static ESYAYeniSertifikaDurumu_durum valueOf(int value_)
        throws Asn1InvalidEnumException {

        // Any integer other than 0 or 1 falls through to the throw; for example, valueOf(2) raises
        // Asn1InvalidEnumException.
        switch (value_) {
        case _ASKIDA:
            return askida();

        case _GECERLI:
            return gecerli();

        }

        throw new Asn1InvalidEnumException(value_);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception {

        // The range check runs before anything is written, so an out-of-range value fails without
        // leaving partial bytes in the buffer.
        switch (value) {
        case _ASKIDA:
        case _GECERLI:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }

        return super.encode(_b, _explicit);
    }

    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    static {
        String t[] = new String[4];
        t[0] = decrypt("");
        t[1] = decrypt("");
        t[2] = decrypt("");
        t[3] = decrypt("");
        setKey(KeyConstants.CipherKeys);
        strings = t;
    }

    // Strings are stored XOR-masked and unmasked at class load.
    private static String decrypt(String s) {

        // The mask key cycles with period five by character position, so index 0, 5 and 10 share
        // one key. The result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 59;
                break;
            case 1:
                k = 66;
                break;
            case 2:
                k = 94;
                break;
            case 3:
                k = 22;
                break;
            default:
                k = 55;
                break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public static class Decoder implements Asn1BerDecoder {

        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitLength)
            throws Asn1Exception, IOException {

            // decodeEnumValue reads the raw integer, and valueOf then maps it to a shared instance
            // or throws for any value outside 0 and 1.
            return ESYAYeniSertifikaDurumu_durum.valueOf(_b.decodeEnumValue(explicit, explicitLength));
        }
    }

    public String toString() {

        // Unlike encode, an out-of-range value does not throw here and falls back to strings[0],
        // so printing never fails on a bad value.
        switch (value) {
        case _ASKIDA:
            return strings[2];
        case _GECERLI:
            return strings[1];
        default:
            return strings[0];
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // The indented variable name, the separator held in strings[3] and the rendered value are
        // all written on one line.
        _out.println(_varName + strings[3] + toString());
    }
}

/*
 * Represents an ASN.1 SEQUENCE of a required GeneralizedTime, notBefore, followed by an optional
 * GeneralizedTime, notAfter, and converts it to and from BER and prints it. decode reads the outer
 * header or uses the implicit length, clears both fields, and then reads notBefore; a missing
 * notBefore is an error. It reads notAfter only if another GeneralizedTime follows. encode writes
 * notAfter, if set, and then notBefore into a buffer that fills from the end, then adds the
 * SEQUENCE header in front. The texts table supplies the labels for errors and printing; it is
 * built, and setKey is called, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningPeriod extends Asn1Type {
    /**
     * Required: encode throws Asn1MissingRequiredException when it is null.
     */
    public Asn1GeneralizedTime notBefore;
    /**
     * Optional: null means the element is absent, both after decode and for encode.
     */
    public Asn1GeneralizedTime notAfter;

    public SigningPeriod() {
        init();
    }

    public SigningPeriod(Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    /**
     * Leaves notAfter at its default of null, so encoding emits only notBefore.
     */
    public SigningPeriod(Asn1GeneralizedTime notBefore_) {
        notBefore = notBefore_;
    }

    /**
     * Each string is wrapped in a new Asn1GeneralizedTime; this class does no parsing of its own.
     */
    public SigningPeriod(String notBefore_, String notAfter_) {
        notBefore = new Asn1GeneralizedTime(notBefore_);
        notAfter = new Asn1GeneralizedTime(notAfter_);
    }

    public SigningPeriod(String notBefore_) {
        notBefore = new Asn1GeneralizedTime(notBefore_);
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean b = SignPolExtensions.flowFlag;
        int seqLen;

        try {
            if (_explicit) {
                seqLen = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            } else
                seqLen = implicitLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Resets both fields, so an absent notAfter reads as null rather than as a value left over
        // from a previous decode.
        init();

        Asn1BerDecodeContext seqDc = new Asn1BerDecodeContext(_decodeBuf, seqLen);
        IntHolder dataLen = new IntHolder();

        try {
            // Universal class, primitive form, tag number 24 is GeneralizedTime. The first one is
            // required and becomes notBefore.
            if (seqDc.matchElemTag((short) 0, (short) 0, 24, dataLen, false)) {
                notBefore = new Asn1GeneralizedTime(true);
                notBefore.decode(_decodeBuf, true, dataLen.value);
                if (b)
                    throw new Asn1MissingRequiredException(_decodeBuf, texts[1]);
            } else
                throw new Asn1MissingRequiredException(_decodeBuf, texts[1]);

            // A second GeneralizedTime, if present, becomes notAfter. If the next element has
            // another tag, matchElemTag returns false and notAfter stays null without an error.
            if (seqDc.matchElemTag((short) 0, (short) 0, 24, dataLen, false)) {
                notAfter = new Asn1GeneralizedTime(true);
                notAfter.decode(_decodeBuf, true, dataLen.value);
            }

            // A third GeneralizedTime inside the sequence cannot belong to any field, so it is
            // reported as an ordering error.
            if (!seqDc.expired()) {
                if (_decodeBuf.peekTag().equals((short) 0, (short) 0, 24))
                    throw new Asn1SeqOrderException();
            }
            return;
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
            throws Asn1Exception {
        int bytesEncoded = 0;
        int tmpLen;

        // Encoded first because the buffer fills from the end, which puts notAfter after notBefore
        // in the output. Skipped entirely when null.
        if (notAfter != null) {
            bytesEncoded += notAfter.encode(_encodeBuf, true);

        }

        if (notBefore != null) {
            bytesEncoded += notBefore.encode(_encodeBuf, true);
            if (SignPolExtensions.flowFlag)
                throw new Asn1MissingRequiredException(texts[0]);
        } else
            throw new Asn1MissingRequiredException(texts[0]);

        // Only explicit tagging adds the SEQUENCE header. With implicit tagging, the caller writes
        // its own tag around the returned content length.
        if (_explicit) {
            tmpLen = _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
            bytesEncoded += tmpLen;
        }

        return bytesEncoded;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);
            // Prints the header line, then each field that is set one level deeper; an unset
            // notAfter produces no line.
            _out.println(_varName + texts[3]);

            if (notBefore != null)
                notBefore.print(_out, texts[2], _level + 1);

            if (notAfter != null)
                notAfter.print(_out, texts[4], _level + 1);

            indent(_out, _level);
            _out.println("");
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
    }




    private static final long serialVersionUID = 55L;

    private static final String texts[];

    // Decodes the obfuscated field labels, then registers the runtime key.
    static {
        String strings[] = {"", "", "", "", ""};
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                int key;
                // The key cycles with a period of five: index 3 gives 3 % 5 = 3, so the key is 31,
                // and index 8 wraps around to the same key.
                switch (index % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            strings[n] = new String(chars).intern();
        }
        texts = strings;
        // Called when the class loads, after texts has been set.
        setKey(LicenseKey.key);
    }
}

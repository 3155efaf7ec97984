/*
 * Encodes and decodes a BER SEQUENCE that pairs imzalanan, a DepoASNKokSertifika under context tag
 * [0], with imza, a DepoASNRawImza under tag [1]. Both fields are implicitly tagged and
 * constructed. decode matches the outer SEQUENCE tag only when explicit is set, clears both
 * fields, reads [0] and then [1], and rejects a further [0] or [1]. encode writes the same two
 * fields in reverse into a back-filled buffer. Field content is handled by the nested types, and
 * element names and error texts come from the strings table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNImza extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Leaves both fields null, so encode throws a missing-required error until both are assigned.
     */
    public DepoASNImza ( ) {
        init ();
    }

    /**
     * Stores the given references as they are; null arguments are accepted here and only rejected
     * later by encode.
     */
    public DepoASNImza (
        DepoASNKokSertifika imzalanan_,
        DepoASNRawImza imza_
    ) {
        imzalanan = imzalanan_;
        imza = imza_;
    }

    public DepoASNKokSertifika imzalanan;
    public DepoASNRawImza imza;

    /**
     * decode calls this first, so values from an earlier decode do not carry over into a new one.
     */
    public void init () {
        imzalanan = null;
        imza = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException {

        // With explicit false, the caller has already consumed the SEQUENCE tag and passes its
        // content length in implicitLen.
        int elemLen;

        if (explicit) {
            elemLen = matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        else {
            elemLen = implicitLen;
        }
        init ();

        // The context limits tag matching to elemLen bytes, so tags past the end of the sequence
        // are not taken as fields.
        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext (buffer, elemLen);
        IntHolder lenHolder = new IntHolder();
        do {
            // Matches context class 0x80, constructed form 0x20, tag number 0, that is [0]; if [0]
            // is missing, a missing-required error naming strings[5] is thrown.
            if (context.matchElemTag((short)0x0080, (short)0x0020, 0, lenHolder, true)) {
                int elemBytesDecoded = buffer.getByteCount ();

                imzalanan = new DepoASNKokSertifika ();
                imzalanan.decode(buffer, false, lenHolder.value);

                // Compares the bytes used by the nested decode with the declared length, and a
                // declared length of -9999 skips this check. For example, declared 40 with 40
                // consumed passes, but 38 consumed throws Asn1InvalidLengthException.
                elemBytesDecoded = buffer.getByteCount () - elemBytesDecoded;
                if ((elemBytesDecoded == lenHolder.value) ||
                    (lenHolder.value == -9999)) {
                    // Leaves the single-pass loop only when KokSertifikaTipi.controlFlag is zero;
                    // otherwise the field is reported as missing.
                    if (KokSertifikaTipi.controlFlag == 0) break;
                    throw new Asn1MissingRequiredException (buffer, strings[5]);
                }
                throw new Asn1InvalidLengthException ();
            }
            else {
                throw new Asn1MissingRequiredException (buffer, strings[5]);
            }
        } while (false);
        do {
            // Repeats the [0] steps for tag [1] into imza, using strings[6] in its errors; [1] is
            // only looked for after [0] has been read.
            if (context.matchElemTag((short)0x0080, (short)0x0020, 1, lenHolder, true)) {
                int elemBytesDecoded = buffer.getByteCount ();

                imza = new DepoASNRawImza ();
                imza.decode(buffer, false, lenHolder.value);

                elemBytesDecoded = buffer.getByteCount () - elemBytesDecoded;
                if ((elemBytesDecoded == lenHolder.value) ||
                    (lenHolder.value == -9999)) {
                    if (KokSertifikaTipi.controlFlag == 0) break;
                    throw new Asn1MissingRequiredException (buffer, strings[6]);
                }
                throw new Asn1InvalidLengthException ();
            }
            else {
                throw new Asn1MissingRequiredException (buffer, strings[6]);
            }
        } while (false);
        // Decoding ends once the context has used up the sequence length. Otherwise a further [0]
        // or [1] tag is a field out of order and throws Asn1SeqOrderException, while any other tag
        // is left unread.
        if (context.expired()) return;
        Asn1Tag tagHolder = buffer.peekTag ();
        if (tagHolder.equals((short)0x0080, (short)0x0020, 0) ||
            tagHolder.equals((short)0x0080, (short)0x0020, 1)) {
            throw new Asn1SeqOrderException ();
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {

        int codeLength = 0;
        int beforeLen;

        // The encode buffer fills from the end, so imza is written before imzalanan to put [0]
        // ahead of [1] in the output.
        do {
            if (imza == null) {
                throw new Asn1MissingRequiredException (strings[3]);
            }

            beforeLen = imza.encode (buffer, false);
            // Each field adds its content length plus the tag and length octets written in front
            // of it.
            codeLength += beforeLen +
                buffer.encodeTagAndLength((short)0x0080,
                                          (short)0x0020, 1, beforeLen);

            if (KokSertifikaTipi.controlFlag != 0) {
                throw new Asn1MissingRequiredException (strings[3]);
            }
        } while (false);
        do {
            if (imzalanan == null) {
                throw new Asn1MissingRequiredException (strings[4]);
            }

            beforeLen = imzalanan.encode (buffer, false);
            codeLength += beforeLen +
                buffer.encodeTagAndLength((short)0x0080,
                                          (short)0x0020, 0, beforeLen);

            if (KokSertifikaTipi.controlFlag != 0) {
                throw new Asn1MissingRequiredException (strings[4]);
            }
        } while (false);
        // Example: fields of 50 and 70 bytes with 2-byte headers each give 124. The SEQUENCE
        // header then adds 2 bytes, because a length of 124 needs one length octet, for a total of
        // 126.
        if (explicit) {
            codeLength += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, codeLength);
        }

        return codeLength;
    }

    @Override
    public void print(PrintStream _out,
                        String _varName,
                        int _level) {
        // Prints the name followed by strings[0], then each non-null field one level deeper, then
        // a blank line at the original level.
        indent (_out, _level);
        _out.println (_varName + strings[0]);
        try {
            if (imzalanan != null) {
                imzalanan.print (_out, strings[1], _level + 1);
            }
            if (imza != null) {
                imza.print (_out, strings[2], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }

        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Filled once by the static block: indexes 0 to 2 label print output, and 3 to 6 name the
     * fields in missing-required errors.
     */
    private static final String[] strings;

    static {
        // each entry is decoded by XOR with a repeating five-value key
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] s = new String[encoded.length];
        for ( int n = 0; n < encoded.length; n ++ ) {
            // XORs each character with the key value at its position modulo 5, then interns the
            // result.
            char[] c = encoded[n].toCharArray();
            for ( int i = 0; i < c.length; i ++ ) {
                switch (i % 5) {
                case 0: c [i] ^= 87; break;
                case 1: c [i] ^= 68; break;
                case 2: c [i] ^= 4; break;
                case 3: c [i] ^= 68; break;
                default: c [i] ^= 64; break;
                }
            }
            s[n] = new String(c).intern();
        }
        strings = s;

        setKey(KeyConstants.CipherKeys);
    }
}

/*
 * Models a SEQUENCE of an optional nameAssigner and a required partyName, each a DirectoryString
 * carried inside a constructed context tag, [0] and [1] respectively. decode clears the fields,
 * reads [0] if present and then requires [1], checking that each inner value uses exactly its
 * tag's length. encode writes partyName and then nameAssigner into the back-to-front buffer,
 * wrapping each in its context tag. Equality, hashing and printing treat both fields as nullable.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class EDIPartyName extends Asn1Type {
    public EDIPartyName(DirectoryString nameAssigner_,
                        DirectoryString partyName_) {
        nameAssigner = nameAssigner_;
        partyName = partyName_;
    }

    /**
     * Leaves nameAssigner null, meaning the optional field is absent, so encode omits the [0]
     * element.
     */
    public EDIPartyName(DirectoryString partyName_) {
        partyName = partyName_;
    }

    public EDIPartyName() {
        init();
    }



    /**
     * decode relies on this to drop values from a previous decode, because an absent [0] is never
     * assigned there.
     */
    public void init() {
        nameAssigner = null;
        partyName = null;
    }

    /**
     * Two objects are equal when each field is either null on both sides or equal by
     * DirectoryString.equals.
     */
    public boolean equals(Object obj) {
    if (this == obj)
        return true;
    if (!(obj instanceof EDIPartyName))
        return false;
    EDIPartyName that = (EDIPartyName)obj;

        if (nameAssigner == null) {
        if (that.nameAssigner != null)
            return false;
        }
        else {
        if (!nameAssigner.equals(that.nameAssigner))
            return false;
    }

        if (partyName == null) {
        if (that.partyName != null)
            return false;
        }
        else {
        if (!partyName.equals(that.partyName))
            return false;
    }

    return true;
    }



    /**
     * Uses the same 31-based fold: with only partyName set to hash h, the result is 31+h.
     */
    public int hashCode() {
        int result = 1;

        if (nameAssigner != null)
            result = 31*result + nameAssigner.hashCode();

        if (partyName != null)
            result = 31*result + partyName.hashCode();

        return result;
    }



    /**
     * With explicit false, numBytes is the SEQUENCE content length the caller has already read.
     */
    public void decode(Asn1BerDecodeBuffer DecodeBfr,
                       boolean explicit, int numBytes)
        throws Asn1Exception, IOException {

        int sz = 0; // number of significant bytes in indefinite length type
        if (explicit) {
            sz = matchTag(DecodeBfr, Asn1Tag.SEQUENCE);
        }
        else
            sz = numBytes;

        boolean decodeFallThru = false;

        init();
        Asn1BerDecodeContext BContext =
            new Asn1BerDecodeContext(DecodeBfr, sz);
        IntHolder lenHolder = new IntHolder();

        // Optional [0] is a context-specific (128), constructed (32) tag 0; if it is absent,
        // decoding moves on with nameAssigner still null.
        if (BContext.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
            int         nBytes;
            // o1 records the buffer position so the bytes consumed by the inner DirectoryString
            // can be compared with the length in the [0] header.
            int         o1 = DecodeBfr.getByteCount();
            nameAssigner = new DirectoryString();
            // Called with explicit false and the [0] length, the DirectoryString decodes its own
            // content inside the context wrapper.
            nameAssigner.decode (DecodeBfr, false, lenHolder.value);
            nBytes = DecodeBfr.getByteCount() - o1;

            // A mismatch, such as a header of 12 with only 10 bytes consumed, throws unless the
            // holder's value is -9999.
            if ((nBytes != lenHolder.value) &&
                (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();

        }

        // [1] is required; without it decode throws with labels[1].
        if (BContext.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
            int         nBytes;
            int         o1 = DecodeBfr.getByteCount();
            partyName = new DirectoryString();
            partyName.decode (DecodeBfr, false, lenHolder.value);
            nBytes = DecodeBfr.getByteCount() - o1;

            if ((nBytes != lenHolder.value) &&
                (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();

            decodeFallThru = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough;
            if (decodeFallThru)
                throw new Asn1MissingRequiredException(
                    DecodeBfr, labels[1]);
        }
        else {
            throw new Asn1MissingRequiredException(
                DecodeBfr, labels[1]);
        }

        // Leftover content that starts with [0] or [1] again means a repeated or misplaced field
        // and throws; other trailing tags are left in the buffer.
        if (!BContext.expired()) {
            Asn1Tag tag = DecodeBfr.peekTag();

            if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1))
                throw new Asn1SeqOrderException();
        }
        else {
            return;
        }

        return;
    }




    /**
     * partyName is written first, so a null partyName throws before anything has been added to the
     * buffer.
     */
    public int encode(Asn1BerEncodeBuffer EncodeBfr, boolean explicit)
        throws Asn1Exception {


        int totalLen = 0;


        if (partyName != null) {
            // The content is encoded before its tag because the buffer grows backward. The [1]
            // header then records that content length; for example, 8 content bytes give a length
            // field of 8.
            int len = partyName.encode(EncodeBfr, false);
            totalLen += len;
            totalLen += EncodeBfr.encodeTagAndLength((short)128, (short)32, 1, len);
            if (tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough)
                throw new Asn1MissingRequiredException( labels[0]);
        }
        else {
            throw new Asn1MissingRequiredException( labels[0]);
        }


        // Written after partyName, nameAssigner ends up before it in the output, giving the [0],
        // [1] order decode expects; when null it is simply omitted.
        if (nameAssigner != null) {
            int len = nameAssigner.encode(EncodeBfr, false);
            totalLen += len;
            totalLen += EncodeBfr.encodeTagAndLength((short)128, (short)32, 0, len);
        }


        // The SEQUENCE length counts both tagged elements together with their own headers.
        if (explicit) {
            totalLen += EncodeBfr.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }


        return totalLen;
    }



    /**
     * Prints the name with an opening label, then each present field one level deeper, and closes
     * with an indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[3]);

        if (nameAssigner != null)
            nameAssigner.print(_out, labels[4], _level + 1);
        if (partyName != null)
            partyName.print(_out, labels[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }


    // Labels are stored XOR-masked and unmasked when the class is loaded.
    private static String unmask(String masked) {
        // The key is picked by index mod 5, so index 4 uses 118 and index 5 starts again at 87;
        // the result is interned.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }


    public DirectoryString nameAssigner;
    public DirectoryString partyName;
    private static final long serialVersionUID = 55L;
    /**
     * encode uses index 0, decode uses 1, and print uses 2 to 4.
     */
    private static final String [] labels ={unmask(""),unmask(""),unmask(""),unmask(""),unmask("")};

    static {
        setKey(RuntimeKey.key);
    }

}

/*
 * Holds one BER SEQUENCE of a biometric type, a hash algorithm identifier, a hash octet string and
 * an optional IA5 source URI, and converts it to and from bytes. decode reads the fields front to
 * back in that fixed order. encode writes them back to front into the buffer and then adds the
 * SEQUENCE header, so the content length is known before the header is written. Both methods read
 * the shared QCStatement.stopLoop flag, and print walks the same fields for a text dump. Labels
 * for errors and printing come from elementNames, which is filled once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /** Encodable / decodable elements */
    public TypeOfBiometricData typeOfBiometricData;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString biometricDataHash;
    public Asn1IA5String sourceDataUri;

    /**
     * Twelve labels that decode, encode and print pick by index for exception messages and printed
     * field names; unmask fills them before any instance is used.
     */
    private static final String[] elementNames;

    static {
        elementNames = new String[] {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
        };
        setKey(RuntimeKey.value);
    }

    /** Reverses the XOR masking of a stored string. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled String instance, so equal labels share one object.
        return new String(chars).intern();
    }

    public BiometricData() {
        init();
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, Asn1OctetString biometricDataHash_, Asn1IA5String sourceDataUri_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = biometricDataHash_;
        sourceDataUri = sourceDataUri_;
    }

    /**
     * Leaves sourceDataUri null, so encode writes no IA5String and the sequence carries only the
     * three required fields.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, Asn1OctetString biometricDataHash_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = biometricDataHash_;
    }

    /**
     * Wraps the raw hash bytes and URI text in their ASN.1 types; the byte[] overload below does
     * the same without a URI.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_, String sourceDataUri_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = new Asn1OctetString(biometricDataHash_);
        sourceDataUri = new Asn1IA5String(sourceDataUri_);
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = new Asn1OctetString(biometricDataHash_);
    }

    /**
     * Resets every field to null; decode calls it first so that values from an earlier decode of
     * the same object never survive.
     */
    public void init() {
        typeOfBiometricData = null;
        hashAlgorithm = null;
        biometricDataHash = null;
        sourceDataUri = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int elemLen) throws Asn1Exception, IOException {
        boolean __stop = QCStatement.stopLoop;
        Asn1BerDecodeContext context;
        // With an explicit tag, the SEQUENCE tag must come next, and its length replaces elemLen
        // as the bound for the contents.
        if (__explicit) {
            try {
                elemLen = matchTag(__b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        init();
        // The context tracks how much of the elemLen bytes remain, so expired() reports when the
        // sequence contents are used up.
        context = new Asn1BerDecodeContext(__b, elemLen);
        IntHolder lenHolder = new IntHolder();
        // An empty sequence lacks the required first element.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(__b, elementNames[0]);
        }

        Asn1Tag tag = __b.peekTag();
        // The first element is accepted only under a universal INTEGER (2) or OBJECT IDENTIFIER
        // (6) tag; any other tag counts as the element missing.
        if ((tag.equals((short) 0, (short) 0, 2)) || (tag.equals((short) 0, (short) 0, 6))) {
            try {
                typeOfBiometricData = new TypeOfBiometricData();
                typeOfBiometricData.decode(__b, true, lenHolder.value);
            } catch (Asn1Exception e) {
                throw e;
            }
            if (__stop) {
                BaseASNWrapper.counter++;
                throw new Asn1MissingRequiredException(__b, elementNames[1]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(__b, elementNames[1]);
        }

        // Constructed universal tag 16 is SEQUENCE; matchElemTag stores the element length in
        // lenHolder for the decode that follows.
        if (!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(__b, elementNames[3]);
        }
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(__b, true, lenHolder.value);
        if (__stop) {
            throw new Asn1MissingRequiredException(__b, elementNames[3]);
        }

        // Universal tag 4 is OCTET STRING.
        if (!context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            throw new Asn1MissingRequiredException(__b, elementNames[2]);
        }
        biometricDataHash = new Asn1OctetString();
        biometricDataHash.decode(__b, true, lenHolder.value);
        if (__stop) {
            throw new Asn1MissingRequiredException(__b, elementNames[2]);
        }

        try {
            // Universal tag 22 is IA5String; the URI is optional, so a non-matching tag just
            // leaves sourceDataUri null.
            if (context.matchElemTag((short) 0, (short) 0, 22, lenHolder, false)) {
                sourceDataUri = new Asn1IA5String();
                sourceDataUri.decode(__b, true, lenHolder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Running out of contents after the optional URI is the normal exit.
        if (context.expired()) {
            return;
        }

        // A leftover tag that repeats one of this sequence's element tags means the elements
        // arrived out of order; other trailing tags are left unread.
        tag = __b.peekTag();
        if ((tag.equals((short) 0, (short) 32, 16)) ||
        (tag.equals((short) 0, (short) 0, 4)) ||
        (tag.equals((short) 0, (short) 0, 22))) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
        boolean __stop = QCStatement.stopLoop;
        int __length = 0;
        // Encoding goes from the last element to the first because the BER encode buffer is filled
        // backwards; each encode returns its byte count, which is added to __length.
        if (sourceDataUri != null) {
            __length += sourceDataUri.encode(__b, true);
        }

        // The encode call runs inside the condition; a null required field, or the stop flag after
        // encoding, raises a missing-required exception, and the >= 0 test only chains the call
        // since a byte count is never negative.
        if (biometricDataHash == null || (__length += biometricDataHash.encode(__b, true)) >= 0 && __stop) {
            throw new Asn1MissingRequiredException(elementNames[9]);
        }

        if (hashAlgorithm == null || (__length += hashAlgorithm.encode(__b, true)) >= 0 && __stop) {
            throw new Asn1MissingRequiredException(elementNames[11]);
        }

        if (typeOfBiometricData == null || (__length += typeOfBiometricData.encode(__b, true)) >= 0 && __stop) {
            throw new Asn1MissingRequiredException(elementNames[10]);
        }

        // The SEQUENCE tag and length are placed in front of the contents already written; for
        // example, 40 content bytes get a two-byte header and 42 is returned.
        if (__explicit) {
            __length += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __length);
        }
        return __length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints a header line, then each present field one level deeper; absent fields are
            // skipped rather than printed as null.
            _out.println(_varName + elementNames[7]);

            if (typeOfBiometricData != null) {
                typeOfBiometricData.print(_out, elementNames[8], _level + 1);
            }

            if (hashAlgorithm != null) {
                hashAlgorithm.print(_out, elementNames[6], _level + 1);
            }

            if (biometricDataHash != null) {
                biometricDataHash.print(_out, elementNames[4], _level + 1);
            }

            if (sourceDataUri != null) {
                sourceDataUri.print(_out, elementNames[5], _level + 1);
            }
        }
        catch(Asn1MissingRequiredException e) {
            throw e;
        }

        // Closes the block with an indented blank line.
        indent(_out, _level);
        _out.println("");
    }

}

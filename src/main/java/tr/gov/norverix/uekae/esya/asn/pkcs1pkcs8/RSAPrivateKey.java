/*
 * Represents an RSA private key as nine ASN.1 INTEGER fields and converts it to and from BER using
 * the Objective Systems ASN1J runtime. decode reads a SEQUENCE header, or takes a length from the
 * caller, and then reads the nine INTEGERs in field order, failing at the first one that is
 * absent. encode writes the fields in reverse order and adds the SEQUENCE header afterwards, which
 * shows that the buffer fills from its end. print writes the non-null fields as an indented tree.
 * Error messages and print labels are looked up in the elementNames table, which the static
 * initializer fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * All fields are public and may be null; decode and encode treat every one of them as required,
 * while print skips the null ones.
 */
public class RSAPrivateKey extends Asn1Type {
    /**
     * Declared with the Version type but decoded and encoded under the same INTEGER tag as the
     * other eight fields, so only its first position identifies it.
     */
    public Version version;
    public Asn1BigInteger modulus;
    public Asn1BigInteger publicExponent;
    public Asn1BigInteger privateExponent;
    public Asn1BigInteger prime1;
    public Asn1BigInteger prime2;
    public Asn1BigInteger exponent1;
    public Asn1BigInteger exponent2;
    public Asn1BigInteger coefficient;

    /**
     * Creates an instance of RSAPrivateKey.
     */
    public RSAPrivateKey() {
        // Starts with every field null, so the fields must be set by decode or by direct
        // assignment before encode can succeed.
        init();
    }

    /**
     * Creates an instance of RSAPrivateKey.
     */
    public RSAPrivateKey(Version version, Asn1BigInteger modulus, Asn1BigInteger publicExponent, Asn1BigInteger privateExponent, Asn1BigInteger prime1, Asn1BigInteger prime2, Asn1BigInteger exponent1, Asn1BigInteger exponent2, Asn1BigInteger coefficient) {
        // Stores the given references as they are, with no null or range checks; a null passed
        // here is only reported when encode runs.
        this.version = version;
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    /**
     * Creates an instance of RSAPrivateKey.
     */
    public RSAPrivateKey(long version, Asn1BigInteger modulus, Asn1BigInteger publicExponent, Asn1BigInteger privateExponent, Asn1BigInteger prime1, Asn1BigInteger prime2, Asn1BigInteger exponent1, Asn1BigInteger exponent2, Asn1BigInteger coefficient) {
        // Wraps the primitive in a new Version, and stores the other eight arguments as given.
        this.version = new Version(version);
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    /**
     * Initialize the variables to their default value or null.
     */
    public void init() {
        // decode calls this too, so a decode that fails partway leaves the fields read so far set
        // and all later fields null.
        version = null;
        modulus = null;
        publicExponent = null;
        privateExponent = null;
        prime1 = null;
        prime2 = null;
        exponent1 = null;
        exponent2 = null;
        coefficient = null;
    }

    //##################################################
    //##  Asn1Type virtual method overrides
    //##################################################

    /**
     * This method implements the ASN.1 BER decoding rules
     * for values of this class.
     *
     * @param decodeBuffer the source of the BER encoding.
     * @param berTagged    true if the tag and length of this type
     *                     should be decoded from the buffer.
     * @param explicitDefiniteLength       the length of this type when its tag is not decoded.
     */
    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer decodeBuffer,
                       boolean berTagged, int explicitDefiniteLength)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        // Length of the SEQUENCE contents; it bounds the element context created below.
        int explicitElementLength = 0;
        try {
            if (berTagged) {
                // matchTag reads and checks the SEQUENCE tag and length and returns the contents
                // length; any Asn1Exception it raises is rethrown unchanged below.
                explicitElementLength  = this.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } else {
                // With implicit tagging the caller has already consumed the header and passes the
                // contents length in.
                explicitElementLength = explicitDefiniteLength;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clears any earlier values, so a reused instance holds only what this decode reads.
        init();

        // The context tracks how many contents bytes remain in the SEQUENCE, which is what
        // expired() checks after the last element.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(decodeBuffer, explicitElementLength);
        // Receives the contents length of each matched element and is reused for all nine
        // elements.
        IntHolder implElemLen = new IntHolder();

        // Tag (0, 0, 2) is universal class, primitive form, number 2, which is the BER INTEGER
        // tag. Every element here carries it, so the fields are told apart only by their position.
        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            // The exception carries an entry from elementNames, and each element uses its own
            // index; that index alone tells which element was absent.
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[2]);
        }
        version = new Version();
        // Decoded with the contents length that matchElemTag just reported.
        version.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[0]);
        }
        // The same match-then-decode step repeats for each field. If the input holds only eight
        // INTEGERs, each value fills the next field in turn, the ninth match fails at coefficient,
        // and the exception carries elementNames[4].
        modulus = new Asn1BigInteger();
        modulus.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[1]);
        }
        publicExponent = new Asn1BigInteger();
        publicExponent.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[6]);
        }
        privateExponent = new Asn1BigInteger();
        privateExponent.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[8]);
        }
        prime1 = new Asn1BigInteger();
        prime1.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[7]);
        }
        prime2 = new Asn1BigInteger();
        prime2.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[3]);
        }
        exponent1 = new Asn1BigInteger();
        exponent1.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[5]);
        }
        exponent2 = new Asn1BigInteger();
        exponent2.decode(decodeBuffer, true, implElemLen.value);

        if (!context.matchElemTag((short) 0, (short) 0,
                2,
                implElemLen, false)) {
            throw new Asn1MissingRequiredException
                    (decodeBuffer, elementNames[4]);
        }
        coefficient = new Asn1BigInteger();
        coefficient.decode(decodeBuffer, true, implElemLen.value);

        // If bytes remain in the SEQUENCE after the ninth element, only a further INTEGER is
        // rejected as out of order; a trailing element with another tag raises no error here.
        if (!context.expired()) {
            Asn1Tag nextTag = decodeBuffer.peekTag();

            if (nextTag.equals((short) 0, (short) 0,
                    2)) {
                throw new Asn1SeqOrderException();
            }
        }


    } // decode

    /**
     * This method implements the ASN.1 BER encoding rules
     * for values of this class.
     *
     * @param encodeBuffer the destination of our encoding.
     * @param explicitBerTagging      true if we should explicitly encode a tag
     *                    and length.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer,
                      boolean explicitBerTagging)
            throws Asn1Exception {
        // Running byte count for this call; each child encode returns the number of bytes it
        // added.
        int totalEncodedLen = 0;


        // Fields are written from last to first, coefficient first and version last, so the
        // finished buffer reads in field order. Swapping any two of these blocks swaps those
        // values in the output.
        if (coefficient != null) {
            totalEncodedLen += coefficient.encode(encodeBuffer, true);
        } else {
            // A null field aborts the encode by throwing, but the bytes of the fields already
            // written in this call stay in the buffer.
            throw new Asn1MissingRequiredException(elementNames[23]);
        }

        if (exponent2 != null) {
            totalEncodedLen += exponent2.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[24]);
        }

        if (exponent1 != null) {
            totalEncodedLen += exponent1.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[20]);
        }

        if (prime2 != null) {
            totalEncodedLen += prime2.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[27]);
        }

        if (prime1 != null) {
            totalEncodedLen += prime1.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[25]);
        }

        if (privateExponent != null) {
            totalEncodedLen += privateExponent.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[21]);
        }
        if (publicExponent != null) {
            totalEncodedLen += publicExponent.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[22]);
        }
        if (modulus != null) {
            totalEncodedLen += modulus.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[26]);
        }


        if (version != null) {
            // Written last, so its INTEGER ends up first in the output, directly after any
            // SEQUENCE header.
            totalEncodedLen += version.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(elementNames[19]);
        }

        // When explicitBerTagging is false, the caller supplies its own tag around these contents.
        // For example, if the nine INTEGERs total 300 bytes, this adds one tag byte and three
        // length bytes (0x82, 0x01, 0x2C), and 304 is returned.
        if (explicitBerTagging) {
            totalEncodedLen +=
                    encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLen);
        }


        // The total includes the header bytes only when explicitBerTagging was true.
        return totalEncodedLen;
    } //encode


    //##################################################
    //##  Print functions
    //##################################################

    /**
     * This method prints a textual representation of this instance to a stream.
     *
     * @param out    the stream to print to.
     * @param varName    the name of this instance.
     * @param indent the indentation level.
     */
    @Override
    public void print(PrintStream out, String varName, int indent) {

        indent(out, indent);
        // The header line is varName followed directly by a table entry, with no separator added
        // here.
        out.println(varName + elementNames[9]);


        try {
            // Unlike encode, print skips a null field without complaint, so a partly filled key
            // can still be printed.
            if (version != null) {
                version.print(out, elementNames[12], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            // print declares no checked exceptions, so the exception caught here must be
            // unchecked; it is passed on unchanged, as in every block below.
            throw e;
        }


        try {
            if (modulus != null) {
                modulus.print(out, elementNames[10], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (publicExponent != null) {
                publicExponent.print(out, elementNames[11], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (privateExponent != null) {
                privateExponent.print(out, elementNames[14], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (prime1 != null) {
                prime1.print(out, elementNames[18], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }


        try {
            if (prime2 != null) {
                prime2.print(out, elementNames[13], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (exponent1 != null) {
                exponent1.print(out, elementNames[17], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (exponent2 != null) {
                exponent2.print(out, elementNames[16], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (coefficient != null) {
                coefficient.print(out, elementNames[15], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }


        // Ends the block with an empty line at the outer indent level.
        indent(out, indent);
        out.println("");
    } // print

    /**
     * Java serialization compares this value when reading a stored instance, so changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Holds 28 strings that decode, encode and print index directly. It is assigned only after the
     * static loop has filled every slot.
     */
    private static final String[] elementNames;


    // Decodes the element name table, one character per pass, with a rotating XOR mask.
    static {
        // table and target refer to the same array; target is reset to table after each store.
        String[] table = new String[28];
        String[] target = table;
        // slot is the index where the next decoded string goes, and state selects the case that
        // runs after the string is stored.
        int slot = 0;
        String encoded = "";
        // State -1 reaches the default case first, which fills slot 0 and moves to state 0. Each
        // case k then fills slot k + 1, so states -1 through 26 fill slots 0 through 27 in order.
        int state = -1;
        outer:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // A one-character input starts by transforming that character. A longer input starts
            // with the completion check, which hands each character to phase 0 in turn. A
            // zero-length input passes the check at once and is stored as it is.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        // The mask repeats every five positions. For example, the character at
                        // index 7 uses 7 % 5 = 2, which selects mask 49.
                        switch (pos % 5) {
                        case 0:
                            mask = 52;
                            break;
                        case 1:
                            mask = 62;
                            break;
                        case 2:
                            mask = 49;
                            break;
                        case 3:
                            mask = 120;
                            break;
                        default:
                            mask = 89;
                            break;
                        }
                        // XOR with the same mask is its own inverse, so running the same mask
                        // sequence again over the result would restore the input.
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        // limit is the input length, which is nonzero whenever phase 0 runs, so
                        // each visit transforms exactly one character before returning to the
                        // check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches the length, every character has been transformed, and the
                // result is stored according to the state captured at the start of this pass.
                if (limit <= pos) {
                    // intern() makes equal strings share one instance.
                    String decoded = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[slot] = decoded;
                        target = table;
                        slot = 2;
                        encoded = "";
                        state = 1;
                        continue outer;
                    case 1:
                        target[slot] = decoded;
                        target = table;
                        slot = 3;
                        encoded = "";
                        state = 2;
                        continue outer;
                    case 2:
                        target[slot] = decoded;
                        target = table;
                        slot = 4;
                        encoded = "";
                        state = 3;
                        continue outer;
                    case 3:
                        target[slot] = decoded;
                        target = table;
                        slot = 5;
                        encoded = "";
                        state = 4;
                        continue outer;
                    case 4:
                        target[slot] = decoded;
                        target = table;
                        slot = 6;
                        encoded = "";
                        state = 5;
                        continue outer;
                    case 5:
                        target[slot] = decoded;
                        target = table;
                        slot = 7;
                        encoded = "";
                        state = 6;
                        continue outer;
                    case 6:
                        target[slot] = decoded;
                        target = table;
                        slot = 8;
                        encoded = "";
                        state = 7;
                        continue outer;
                    case 7:
                        target[slot] = decoded;
                        target = table;
                        slot = 9;
                        encoded = "";
                        state = 8;
                        continue outer;
                    case 8:
                        target[slot] = decoded;
                        target = table;
                        slot = 10;
                        encoded = "";
                        state = 9;
                        continue outer;
                    case 9:
                        target[slot] = decoded;
                        target = table;
                        slot = 11;
                        encoded = "";
                        state = 10;
                        continue outer;
                    case 10:
                        target[slot] = decoded;
                        target = table;
                        slot = 12;
                        encoded = "";
                        state = 11;
                        continue outer;
                    case 11:
                        target[slot] = decoded;
                        target = table;
                        slot = 13;
                        encoded = "";
                        state = 12;
                        continue outer;
                    case 12:
                        target[slot] = decoded;
                        target = table;
                        slot = 14;
                        encoded = "";
                        state = 13;
                        continue outer;
                    case 13:
                        target[slot] = decoded;
                        target = table;
                        slot = 15;
                        encoded = "";
                        state = 14;
                        continue outer;
                    case 14:
                        target[slot] = decoded;
                        target = table;
                        slot = 16;
                        encoded = "";
                        state = 15;
                        continue outer;
                    case 15:
                        target[slot] = decoded;
                        target = table;
                        slot = 17;
                        encoded = "";
                        state = 16;
                        continue outer;
                    case 16:
                        target[slot] = decoded;
                        target = table;
                        slot = 18;
                        encoded = "";
                        state = 17;
                        continue outer;
                    case 17:
                        target[slot] = decoded;
                        target = table;
                        slot = 19;
                        encoded = "";
                        state = 18;
                        continue outer;
                    case 18:
                        target[slot] = decoded;
                        target = table;
                        slot = 20;
                        encoded = "";
                        state = 19;
                        continue outer;
                    case 19:
                        target[slot] = decoded;
                        target = table;
                        slot = 21;
                        encoded = "";
                        state = 20;
                        continue outer;
                    case 20:
                        target[slot] = decoded;
                        target = table;
                        slot = 22;
                        encoded = "";
                        state = 21;
                        continue outer;
                    case 21:
                        target[slot] = decoded;
                        target = table;
                        slot = 23;
                        encoded = "";
                        state = 22;
                        continue outer;
                    case 22:
                        target[slot] = decoded;
                        target = table;
                        slot = 24;
                        encoded = "";
                        state = 23;
                        continue outer;
                    case 23:
                        target[slot] = decoded;
                        target = table;
                        slot = 25;
                        encoded = "";
                        state = 24;
                        continue outer;
                    case 24:
                        target[slot] = decoded;
                        target = table;
                        slot = 26;
                        encoded = "";
                        state = 25;
                        continue outer;
                    case 25:
                        target[slot] = decoded;
                        target = table;
                        slot = 27;
                        encoded = "";
                        state = 26;
                        continue outer;
                    case 26:
                        target[slot] = decoded;
                        // Assigned only here, after slot 27 is filled, so other code never sees
                        // the table half filled.
                        elementNames = table;
                        break outer;
                    default:
                        target[slot] = decoded;
                        target = table;
                        slot = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                // Characters remain, so control goes back to phase 0 for the next one.
                phase = 0;
            }
        }


        // Runs after the table loop exits, as the last step of class initialization.
        setKey(KeyConstants.CipherKeys);
    }

}

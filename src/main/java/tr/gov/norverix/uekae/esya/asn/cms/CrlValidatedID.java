/*
 * Models an ASN.1 SEQUENCE with a required crlHash (OtherHash) and an optional crlIdentifier
 * (CrlIdentifier), and gives BER decode, encode and print. Decode matches the outer SEQUENCE tag,
 * then reads the fields front to back and rejects a missing hash or a stray trailing SEQUENCE.
 * Encode writes the last field first and adds the tag and length once the content size n is known.
 * Error messages and print labels come from the strings table, which the static initializer fills
 * before it calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CrlValidatedID extends Asn1Type {

    /**
     * Leaves both fields null so that decode can fill them.
     */
    public CrlValidatedID() {
        init();
    }

    public CrlValidatedID(OtherHash crlHash_, CrlIdentifier crlIdentifier_) {
        this.crlHash = crlHash_;
        this.crlIdentifier = crlIdentifier_;
    }

    /**
     * Leaves crlIdentifier null, so encode writes only the hash.
     */
    public CrlValidatedID(OtherHash crlHash_) {
        this.crlHash = crlHash_;
    }

    /**
     * Clears both fields so a reused instance keeps nothing from an earlier decode.
     */
    public void init() {
        crlHash = null;
        crlIdentifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flag = CMSVersion.flag;
        // With explicit true, matchTag consumes the SEQUENCE tag and returns the content length;
        // otherwise the caller has already read the tag and passes that length in.
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // An empty sequence cannot hold the required crlHash, so decoding stops here.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, strings[2]);
        }
        Asn1Tag peekTag = buffer.peekTag();
        // The hash element may start with either a universal primitive tag 4 or a universal
        // constructed tag 16; any other tag counts as a missing crlHash.
        if (!peekTag.equals((short) 0, (short) 0, 4) && !peekTag.equals((short) 0, (short) 32, 16)) {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
        this.crlHash = new OtherHash();
        // Because explicit is true, OtherHash reads its own tag and length, so holder.value is not
        // used as a length here.
        this.crlHash.decode(buffer, true, holder.value);
        if (0 != flag) {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
        // Reads the optional crlIdentifier only when the next tag is a universal constructed 16;
        // the false argument leaves the tag in the buffer for the nested explicit decode.
        if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            this.crlIdentifier = new CrlIdentifier();
            this.crlIdentifier.decode(buffer, true, holder.value);
        }
        // If bytes remain and the next element is another SEQUENCE, the fields are out of order;
        // any other trailing tag is not rejected here.
        if (!context.expired()) {
            Asn1Tag nextTag = buffer.peekTag();
            if (nextTag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.flag;
        int n = 0;
        // The encode buffer is filled from the back, so the optional last field goes in first. For
        // example, identifier 30 bytes plus hash 40 bytes gives n = 70, and a one-byte tag plus a
        // one-byte length gives 72.
        if (this.crlIdentifier != null) {
            n += this.crlIdentifier.encode(buffer, true);
        }
        if (this.crlHash != null) {
            n += this.crlHash.encode(buffer, true);
            if (0 == flag) {
                if (explicit) {
                    n += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
                }
                return n;
            }
        }
        // Reached when crlHash is null, because the hash is required.
        throw new Asn1MissingRequiredException(strings[0]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            this.indent(_out, _level);
            _out.println(_varName + strings[5]);
            if (this.crlHash != null) {
                this.crlHash.print(_out, strings[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.crlIdentifier != null) {
                this.crlIdentifier.print(_out, strings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex2) {
            throw ex2;
        }
        this.indent(_out, _level);
        _out.println("");
    }

    /**
     * Index 0 holds the encode message, 1 and 2 the decode messages, 3 and 4 the field labels, and
     * 5 the header suffix used by print.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 55L;
    public OtherHash crlHash;
    public CrlIdentifier crlIdentifier;

    // Decodes the obfuscated string table, then registers the key.
    static {
        String[] decoded = new String[6];
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            int pass;
            // A string of length one goes straight to the XOR pass; any other length first checks
            // whether position has reached the end.
            if (length == 1) {
                pass = 0;
            } else {
                pass = 1;
            }
            while (true) {
                if (pass == 0) {
                    int offset = position;
                    while (true) {
                        char ch = chars[offset];
                        int keyPart;
                        // The key byte cycles with position modulo 5, so characters 0 and 5 share
                        // the same key part.
                        switch (position % 5) {
                            case 0:
                                keyPart = 45;
                                break;
                            case 1:
                                keyPart = 71;
                                break;
                            case 2:
                                keyPart = 82;
                                break;
                            case 3:
                                keyPart = 41;
                                break;
                            default:
                                keyPart = 93;
                                break;
                        }
                        chars[offset] = (char) (ch ^ keyPart);
                        position++;
                        if (remaining != 0) {
                            break;
                        }
                        offset = remaining;
                    }
                    pass = 1;
                    continue;
                }
                // When every character is done, the string is interned and stored, and the state
                // picks the next slot. Starting from state -1, the steps fill indexes 0 through 5
                // in order and leave the loop after index 5.
                if (remaining <= position) {
                    String value = new String(chars).intern();
                    switch (currentState) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decoding;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decoding;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decoding;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decoding;
                        case 4:
                            decoded[index] = value;
                            break decoding;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decoding;
                    }
                }
                pass = 0;
            }
        }
        strings = decoded;
        // Runs once at class load, after strings has been assigned.
        setKey(CipherKeys.key);
    }
}

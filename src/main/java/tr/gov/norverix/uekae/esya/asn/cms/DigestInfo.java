/*
 * Models an ASN.1 SEQUENCE with two required fields: digestAlgorithm (AlgorithmIdentifier) and
 * digest (an OCTET STRING). Decode matches each field by tag in order and throws
 * Asn1MissingRequiredException when one is absent. It rejects a trailing repeat of either field
 * tag and consumes an end-of-contents marker for indefinite-length input. Encode writes the digest
 * first and then the algorithm, because the buffer is filled from the back, and then adds the
 * SEQUENCE tag. The static initializer builds the strings table used for messages and labels, then
 * calls setKey with KeyConstants.key.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestInfo extends Asn1Type {

    public DigestInfo() {
        init();
    }

    public DigestInfo(AlgorithmIdentifier digestAlgorithm_, Asn1OctetString digest_) {
        this.digestAlgorithm = digestAlgorithm_;
        this.digest = digest_;
    }

    /**
     * Wraps the raw digest bytes in an Asn1OctetString.
     */
    public DigestInfo(AlgorithmIdentifier digestAlgorithm_, byte[] digest_) {
        this.digestAlgorithm = digestAlgorithm_;
        this.digest = new Asn1OctetString(digest_);
    }

    /**
     * Clears both fields so a failed or repeated decode does not keep values from before.
     */
    public void init() {
        digestAlgorithm = null;
        digest = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flag = CMSVersion.flag;
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        this.init();
        final Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        final IntHolder holder = new IntHolder();
        // The first element must carry a universal constructed tag 16; otherwise the algorithm
        // counts as missing (strings[3]).
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }
        this.digestAlgorithm = new AlgorithmIdentifier();
        this.digestAlgorithm.decode(buffer, true, holder.value);
        if (0 != flag) {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }
        // The second element must carry a universal primitive tag 4; otherwise the digest counts
        // as missing (strings[2]).
        if (!context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[2]);
        }
        this.digest = new Asn1OctetString();
        this.digest.decode(buffer, true, holder.value);
        if (0 != flag) {
            throw new Asn1MissingRequiredException(buffer, strings[2]);
        }
        // Leftover bytes that start with either field's tag mean a repeated or misordered field;
        // other trailing tags are not rejected here.
        if (!context.expired()) {
            final Asn1Tag peekTag = buffer.peekTag();
            if (peekTag.equals((short) 0, (short) 32, 16) || peekTag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // Indefinite-length encoding ends with an end-of-contents marker
        if (explicit && length == -9999) {
            this.matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = CMSVersion.flag;
        int n = 0;
        // The digest is checked and written first because the buffer is filled from the back. For
        // example, a 32-byte digest takes 34 bytes with its tag and length; if the algorithm takes
        // 15 more, n = 49, and the SEQUENCE header makes it 51.
        if (this.digest != null) {
            n += this.digest.encode(buffer, true);
            if (0 == flag) {
                if (this.digestAlgorithm != null) {
                    n += this.digestAlgorithm.encode(buffer, true);
                    if (0 == flag) {
                        if (explicit) {
                            n += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
                        }
                        return n;
                    }
                }
                // The digest was present but digestAlgorithm is null.
                throw new Asn1MissingRequiredException(strings[0]);
            }
        }
        // Reached when digest is null, before the algorithm is looked at.
        throw new Asn1MissingRequiredException(strings[1]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            this.indent(_out, _level);
            _out.println(_varName + strings[5]);
            if (this.digestAlgorithm != null) {
                this.digestAlgorithm.print(_out, strings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.digest != null) {
                this.digest.print(_out, strings[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex2) {
            throw ex2;
        }
        this.indent(_out, _level);
        _out.println("");
    }

    /**
     * Indexes 0 and 1 hold encode messages, 2 and 3 decode messages, 4 and 6 field labels, and 5
     * the header suffix.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier digestAlgorithm;
    public Asn1OctetString digest;

    // Decodes the obfuscated string table, then registers the key.
    static {
        String[] decoded = new String[7];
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
                        // The key byte cycles with position modulo 5; the first two positions
                        // share the same key part.
                        switch (position % 5) {
                            case 0:
                                keyPart = 28;
                                break;
                            case 1:
                                keyPart = 28;
                                break;
                            case 2:
                                keyPart = 68;
                                break;
                            case 3:
                                keyPart = 60;
                                break;
                            default:
                                keyPart = 126;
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
                // Starting from state -1, the finished strings fill indexes 0 through 6 in order,
                // and the loop ends after state 5 stores index 6.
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
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decoding;
                        case 5:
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
        // Runs once at class load, after strings has been assigned; this class passes
        // KeyConstants.key.
        setKey(KeyConstants.key);
    }
}

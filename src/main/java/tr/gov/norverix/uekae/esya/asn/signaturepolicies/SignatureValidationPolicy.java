/*
 * Represents a four-part ASN.1 SEQUENCE: a signing period, common rules, commitment rules and
 * optional extensions. decode reads the parts in that order from a length-bounded context and
 * raises a missing-required error as soon as any of the first three is absent. encode writes the
 * parts last-to-first into the BER buffer and checks the required fields as it goes. print lists
 * the fields that are set. A static table supplies the text used in errors and labels.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SignatureValidationPolicy extends Asn1Type {
    public SignatureValidationPolicy() {
        this.init();
    }

    /**
     * Clearing every field makes a fresh object unencodable until the three required parts are
     * assigned.
     */
    public void init() {
        this.signingPeriod = null;
        this.commonRules = null;
        this.commitmentRules = null;
        this.signPolExtensions = null;
    }

    /**
     * _explicit decides whether the outer SEQUENCE tag is read here. If not, _implicitLength
     * carries the content length the caller has already found.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength) throws Asn1Exception, IOException {
        int seqLen = _implicitLength;
        if (_explicit) {
            seqLen = this.matchTag(_b, Asn1Tag.SEQUENCE);
        }

        // The reset has to run before matching, or an absent optional extensions field would keep
        // a value from an earlier decode.
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, seqLen);
        IntHolder lenHolder = new IntHolder();
        // All four parts share the SEQUENCE tag (universal, constructed, 16), so their meaning
        // comes only from position. Swapping two parts in the input would make each nested decode
        // fail or misread rather than be reordered. The tag is peeked, not consumed, so each
        // nested decode reads it with explicit set to true.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            this.signingPeriod = new SigningPeriod();
            this.signingPeriod.decode(_b, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_b, strings[10]);
        }

        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            this.commonRules = new CommonRules();
            this.commonRules.decode(_b, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_b, strings[8]);
        }

        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            this.commitmentRules = new CommitmentRules();
            this.commitmentRules.decode(_b, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_b, strings[9]);
        }

        // Extensions are the only optional part. If no SEQUENCE remains, the field stays null.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            this.signPolExtensions = new SignPolExtensions();
            this.signPolExtensions.decode(_b, true, lenHolder.value);
        }

        // If content is left and it starts with another SEQUENCE, an extra part is present, so
        // decoding fails rather than ignoring it.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }

    }

    /**
     * The required parts are checked during encoding. A missing one raises the exception, possibly
     * after later parts are already in the buffer. The parts are written in reverse, because the
     * buffer grows from the end. For example, 20-byte extensions, 60-byte commitment rules,
     * 90-byte common rules and a 30-byte period total 200 bytes. Explicit adds 0x30 0x81 0xC8 and
     * returns 203.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int seqLen = 0;
        if (this.signPolExtensions != null) {
            seqLen += this.signPolExtensions.encode(_b, true);
        }

        if (this.commitmentRules != null) {
            seqLen += this.commitmentRules.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[6]);
        }

        if (this.commonRules != null) {
            seqLen += this.commonRules.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[5]);
        }

        if (this.signingPeriod != null) {
            seqLen += this.signingPeriod.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[7]);
        }

        // The tag and length bytes are counted in the result, so a caller can add it to its own
        // length.
        if (_explicit) {
            seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
        }

        return seqLen;
    }

    /**
     * Fields print in decode order, each indented one level deeper. Null fields are left out.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        _out.println(_varName + strings[1]);
        if (this.signingPeriod != null) {
            this.signingPeriod.print(_out, strings[2], _level + 1);
        }

        if (this.commonRules != null) {
            this.commonRules.print(_out, strings[3], _level + 1);
        }

        if (this.commitmentRules != null) {
            this.commitmentRules.print(_out, strings[4], _level + 1);
        }

        if (this.signPolExtensions != null) {
            this.signPolExtensions.print(_out, strings[0], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }

    /**
     * Values are stored unchecked. Nulls in the first three surface as exceptions only in encode.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_, SignPolExtensions signPolExtensions_) {
        this.signingPeriod = signingPeriod_;
        this.commonRules = commonRules_;
        this.commitmentRules = commitmentRules_;
        this.signPolExtensions = signPolExtensions_;
    }

    /**
     * Extensions stay null, so encode emits only the three required parts.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_) {
        this.signingPeriod = signingPeriod_;
        this.commonRules = commonRules_;
        this.commitmentRules = commitmentRules_;
    }

    public SigningPeriod signingPeriod;
    public CommonRules commonRules;
    public CommitmentRules commitmentRules;
    public SignPolExtensions signPolExtensions;
    private final static long serialVersionUID = 55L;
    /**
     * Positions in this table are fixed. Each method reads entries by index for messages and
     * labels.
     */
    private static final String[] strings;

    // Strings are stored masked with a five-character repeating XOR key.
    static {
        String in[] = {"", "", "", "", "", "", "", "", "", "", ""};

        for (int indx = 0; indx < in.length; indx++) {
            char[] chars = in[indx].toCharArray();

            int count = chars.length;

            // The key byte repeats every five characters. The character at index 9 gives 9 % 5 = 4
            // and takes the default case, 0x24.
            for (int i = 0; i < count; i++) {
                switch (i % 5) {
                    case 0 :
                        chars[i]=((char) (chars[i]^0x18));
                        break;
                    case 1 :
                        chars[i]=((char) (chars[i]^0x1E));
                        break;
                    case 2 :
                        chars[i]=((char) (chars[i]^0x22));
                        break;
                    case 3 :
                        chars[i]=((char) (chars[i]^0x7E));
                        break;
                    default :
                        chars[i]=((char) (chars[i]^0x24));
                }
            }

            in[indx] = new String(chars).intern();
        }
        strings = in;
        setKey(KeyConstants.CipherKeys);
    }
}

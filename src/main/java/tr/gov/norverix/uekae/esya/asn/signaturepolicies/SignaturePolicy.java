/*
 * Represents a three-part ASN.1 SEQUENCE and converts it to and from BER. Its parts are a hash
 * algorithm identifier, a policy-info structure and an optional OCTET STRING hash. decode reads
 * the parts in fixed order inside a bounded context and fails when either of the first two is
 * absent. encode writes them last-to-first and adds the outer tag only on request. print dumps
 * whichever fields are set. The static table supplies the exception messages and print labels that
 * these methods pick by position.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class SignaturePolicy extends Asn1Type {
    public SignaturePolicy() {
        this.init();
    }

    public void init() {
        this.signPolicyHashAlg = null;
        this.signPolicyInfo = null;
        this.signPolicyHash = null;
    }

    /**
     * When _explicit is true, the SEQUENCE tag and length are read here. When it is false, the
     * caller has already consumed the tag and passes the content length in _implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength) throws Asn1Exception, IOException {
        int seqLen = _implicitLength;
        if (_explicit) {
            seqLen = this.matchTag(_b, Asn1Tag.SEQUENCE);
        }

        // Resetting clears fields left by an earlier decode, so an absent optional hash ends up
        // null rather than stale.
        this.init();
        // The context stops matching after seqLen bytes, so elements that belong to an enclosing
        // structure are never taken as members.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, seqLen);
        IntHolder lenHolder = new IntHolder();
        // Tag (universal, constructed, 16) is a SEQUENCE. With the last argument false, the tag is
        // only checked and not consumed, so the nested decode reads it again with explicit set to
        // true.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            this.signPolicyHashAlg = new AlgorithmIdentifier();
            this.signPolicyHashAlg.decode(_b, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_b, strings[1]);
        }

        // Both required parts are SEQUENCEs, so only their position tells the algorithm apart from
        // the policy info.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            this.signPolicyInfo = new SignPolicyInfo();
            this.signPolicyInfo.decode(_b, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_b, strings[0]);
        }

        // Only a primitive OCTET STRING (universal, 0, 4) matches. If none follows, signPolicyHash
        // stays null.
        if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            this.signPolicyHash = new Asn1OctetString();
            this.signPolicyHash.decode(_b, true, lenHolder.value);
        }

        // If bytes remain and the next tag is another SEQUENCE or OCTET STRING, that part is
        // repeated or misplaced, so decoding fails. Other tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }

    }

    /**
     * The buffer is filled from the end, so the parts are encoded in reverse order and come out in
     * declaration order. The return value is the byte count. For example, parts of 34, 120 and 15
     * bytes give 169; explicit adds 0x30 0x81 0xA9, returning 172.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int seqLen = 0;
        if (this.signPolicyHash != null) {
            seqLen += this.signPolicyHash.encode(_b, true);
        }

        if (this.signPolicyInfo != null) {
            seqLen += this.signPolicyInfo.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        if (this.signPolicyHashAlg != null) {
            seqLen += this.signPolicyHashAlg.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(strings[3]);
        }

        // The outer tag and length bytes are included in the returned count, as the caller needs.
        if (_explicit) {
            seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
        }

        return seqLen;
    }

    /**
     * Set fields print one level deeper than the header, and unset ones are skipped. An indented
     * blank line closes the block.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        _out.println(_varName + strings[6]);
        if (this.signPolicyHashAlg != null) {
            this.signPolicyHashAlg.print(_out, strings[5], _level + 1);
        }

        if (this.signPolicyInfo != null) {
            this.signPolicyInfo.print(_out, strings[7], _level + 1);
        }

        if (this.signPolicyHash != null) {
            this.signPolicyHash.print(_out, strings[4], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }

    /**
     * Arguments are stored as given. A null algorithm or null info is caught only when encode
     * runs.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_, SignPolicyInfo signPolicyInfo_, Asn1OctetString signPolicyHash_) {
        this.signPolicyHashAlg = signPolicyHashAlg_;
        this.signPolicyInfo = signPolicyInfo_;
        this.signPolicyHash = signPolicyHash_;
    }

    /**
     * The hash stays null, so encode omits it.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_, SignPolicyInfo signPolicyInfo_) {
        this.signPolicyHashAlg = signPolicyHashAlg_;
        this.signPolicyInfo = signPolicyInfo_;
    }

    /**
     * The raw bytes are wrapped as an OCTET STRING value.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_, SignPolicyInfo signPolicyInfo_, byte[] signPolicyHash_) {
        this.signPolicyHashAlg = signPolicyHashAlg_;
        this.signPolicyInfo = signPolicyInfo_;
        this.signPolicyHash = new Asn1OctetString(signPolicyHash_);
    }

    public AlgorithmIdentifier signPolicyHashAlg;
    public SignPolicyInfo signPolicyInfo;
    public Asn1OctetString signPolicyHash;
    private final static long serialVersionUID = 55L;
    /**
     * Entries are addressed by fixed index in decode, encode and print.
     */
    private static final String[] strings;

    // Strings are stored masked with a five-character repeating XOR key.
    static {
        String in[] = {"", "", "", "", "", "", "", ""};

        // Each entry is unmasked in place. A character's index mod 5 picks the key byte, so index
        // 7 gives 7 % 5 = 2 and uses 0x64.
        for (int indx = 0; indx < in.length; indx++) {
            char[] chars = in[indx].toCharArray();

            int count = chars.length;

            for (int i = 0; i < count; i++) {
                switch (i % 5) {
                    case 0 :
                        chars[i]=((char) (chars[i]^0x21));
                        break;
                    case 1 :
                        chars[i]=((char) (chars[i]^0x6D));
                        break;
                    case 2 :
                        chars[i]=((char) (chars[i]^0x64));
                        break;
                    case 3 :
                        chars[i]=((char) (chars[i]^0x70));
                        break;
                    default :
                        chars[i]=((char) (chars[i]^0x43));
                }
            }

            in[indx] = new String(chars).intern();
        }
        strings = in;
        setKey(KeyConstants.CipherKeys);
    }
}

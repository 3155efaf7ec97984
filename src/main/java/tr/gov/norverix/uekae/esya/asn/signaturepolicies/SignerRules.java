/*
 * Models the signer-rules element of a signature policy as an ASN.1 SEQUENCE and converts it to
 * and from BER through the ASN.1 runtime. Two attribute lists are required, while a BOOLEAN and
 * three context-tagged elements [0], [1] and [2] are optional. The certificate-reference and
 * certificate-info requirements fall back to defaults set by init. decode resets to those defaults
 * and then reads fields in schema order, while encode writes fields last-first and skips default
 * values, so an omitted default and a decoded one look the same.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignerRules extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Optional; null means the BOOLEAN is absent and encode writes nothing for it.
     */
    public Asn1Boolean externalSignedData;
    public CMSAttrs mandatedSignedAttr;
    public CMSAttrs mandatedUnsignedAttr;
    /**
     * Set to signerOnly by init and by the two-list constructor; encode omits it when it equals
     * that default.
     */
    public CertRefReq mandatedCertificateRef = null;
    /**
     * Set to none by init and by the two-list constructor; encode omits it when it equals that
     * default.
     */
    public CertInfoReq mandatedCertificateInfo = null;
    /**
     * Optional [2] element; null leaves it out of the encoding.
     */
    public SignPolExtensions signPolExtensions;

    public SignerRules() {
        init();
    }

    public SignerRules(Asn1Boolean externalSignedData,
                       CMSAttrs mandatedSignedAttr,
                       CMSAttrs mandatedUnsignedAttr,
                       CertRefReq mandatedCertificateRef,
                       CertInfoReq mandatedCertificateInfo,
                       SignPolExtensions signPolExtensions) {
        this.externalSignedData = externalSignedData;
        this.mandatedSignedAttr = mandatedSignedAttr;
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
        this.mandatedCertificateRef = mandatedCertificateRef;
        this.mandatedCertificateInfo = mandatedCertificateInfo;
        this.signPolExtensions = signPolExtensions;
    }

    /**
     * Leaves externalSignedData and signPolExtensions null and sets the two requirement fields to
     * the same defaults as init, without calling it.
     */
    public SignerRules(CMSAttrs mandatedSignedAttr,
                       CMSAttrs mandatedUnsignedAttr) {
        this.mandatedSignedAttr = mandatedSignedAttr;
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
        this.mandatedCertificateRef = CertRefReq.signerOnly();
        this.mandatedCertificateInfo = CertInfoReq.none();
    }

    /**
     * Wraps the flag in a new Asn1Boolean, so the BOOLEAN is present and encoded even when false.
     */
    public SignerRules(boolean externalSignedData,
                       CMSAttrs mandatedSignedAttr,
                       CMSAttrs mandatedUnsignedAttr,
                       CertRefReq mandatedCertificateRef,
                       CertInfoReq mandatedCertificateInfo,
                       SignPolExtensions signPolExtensions) {
        this.externalSignedData = new Asn1Boolean(externalSignedData);
        this.mandatedSignedAttr = mandatedSignedAttr;
        this.mandatedUnsignedAttr = mandatedUnsignedAttr;
        this.mandatedCertificateRef = mandatedCertificateRef;
        this.mandatedCertificateInfo = mandatedCertificateInfo;
        this.signPolExtensions = signPolExtensions;
    }

    /**
     * Restores the state that absent optional elements stand for; decode calls it first, so fields
     * from an earlier decode of the same object cannot leak into the new result.
     */
    public void init() {
        externalSignedData = null;
        mandatedSignedAttr = null;
        mandatedUnsignedAttr = null;
        mandatedCertificateRef = CertRefReq.signerOnly();
        mandatedCertificateInfo = CertInfoReq.none();
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {

        // With explicit tagging the outer SEQUENCE tag is matched here and its length is read;
        // otherwise the caller has already consumed the tag and passes the length in.
        int tlvByteCount = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;

        init();

        // The context tracks how many of the tlvByteCount content bytes remain, which lets
        // matchElemTag see when the content is used up.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, tlvByteCount);
        IntHolder _lh = new IntHolder();

        // Universal class, primitive, tag 1 is BOOLEAN; when it is absent the field stays null.
        if (_bc.matchElemTag((short) 0, (short) 0, 1, _lh, false)) {
            externalSignedData = new Asn1Boolean();
            externalSignedData.decode(_b, true, _lh.value);
        }

        // Both attribute lists carry the universal SEQUENCE tag, so only position tells them
        // apart: the first SEQUENCE found is the signed list and the second is the unsigned one.
        if (!_bc.matchElemTag((short) 0, (short) 32, 16, _lh, false))
            throw new Asn1MissingRequiredException(_b, lookupStrings[10]);

        mandatedSignedAttr = new CMSAttrs();
        mandatedSignedAttr.decode(_b, true, _lh.value);

        if (!_bc.matchElemTag((short) 0, (short) 32, 16, _lh, false))
            throw new Asn1MissingRequiredException(_b, lookupStrings[9]);

        mandatedUnsignedAttr = new CMSAttrs();
        mandatedUnsignedAttr.decode(_b, true, _lh.value);

        int _rBytes = 0;

        // The [0], [1] and [2] wrappers are constructed explicit tags, and the inner value is
        // decoded with its own tag. The byte count must advance by exactly the wrapper length: a
        // 3-byte value inside a [0] of length 3 passes, while a length of 4 throws. The check is
        // skipped when the holder carries the 0xffffd8f1 value.
        if (_bc.matchElemTag((short) 0x0080, (short) 32, 0, _lh, true)) {
            _rBytes = _b.getByteCount();
            // When [0] is absent the field keeps the signerOnly default from init.
            mandatedCertificateRef = CertRefReq.valueOf(_b.decodeEnumValue(CertRefReq.TAG, true, _lh.value));
            if (_b.getByteCount() - _rBytes == _lh.value || _lh.value == (int) 0xffffd8f1) {
            } else
                throw new Asn1InvalidLengthException();
        }

        if (_bc.matchElemTag((short) 0x0080, (short) 32, 1, _lh, true)) {
            _rBytes = _b.getByteCount();
            // When [1] is absent the field keeps the none default from init.
            mandatedCertificateInfo = CertInfoReq.valueOf(_b.decodeEnumValue(CertInfoReq.TAG, true, _lh.value));
            if ((_b.getByteCount() - _rBytes) == _lh.value || _lh.value == (int) 0xffffd8f1) {
            } else {
                throw new Asn1InvalidLengthException();
            }
        }

        if (_bc.matchElemTag((short) 0x0080, (short) 32, 2, _lh, true)) {
            _rBytes = _b.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_b, true, _lh.value);
            if ((_b.getByteCount() - _rBytes) == _lh.value || _lh.value == (int) 0xffffd8f1) {
            } else {
                throw new Asn1InvalidLengthException();
            }
        }


        // All content bytes are used, so the sequence ended cleanly.
        if (_bc.expired()) return;
        Asn1Tag _peekTag = _b.peekTag();
        // A leftover element with one of this sequence's own tags is out of order or repeated,
        // such as a second BOOLEAN after the attribute lists; other tags are left unread.
        if (
                (_peekTag.equals((short) 0, (short) 0, 1)) ||
                        (_peekTag.equals((short) 0, (short) 32, 16)) ||
                        (_peekTag.equals((short) 0x0080, (short) 32, 0)) ||
                        (_peekTag.equals((short) 0x0080, (short) 32, 1)) ||
                        (_peekTag.equals((short) 0x0080, (short) 32, 2))
                ) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {

        // The BER encode buffer is filled from the end backwards, so elements are written in
        // reverse schema order, and each returned length is added to the total.
        int _totalLen = 0;

        int _prevLen = 0;

        if (signPolExtensions != null) {
            _prevLen = signPolExtensions.encode(_b, true);
            // _prevLen is the inner length; the [2] header is written in front of it, and the
            // header size is counted too.
            _totalLen += _prevLen + _b.encodeTagAndLength(
                    (short) 0x0080, (short) 32, 2, _prevLen);
        }

        // A value equal to the default is left out, and decoding the output gets the same default
        // back through init.
        if (!(mandatedCertificateInfo == null || mandatedCertificateInfo.equals(CertInfoReq.none()))) {
            _prevLen = mandatedCertificateInfo.encode(_b, true);
            _totalLen += _prevLen + _b.encodeTagAndLength(
                    (short) 0x0080, (short) 32, 1, _prevLen);
        }

        if (!(mandatedCertificateRef == null || mandatedCertificateRef.equals(CertRefReq.signerOnly()))) {

            _prevLen = mandatedCertificateRef.encode(_b, true);
            _totalLen += _prevLen + _b.encodeTagAndLength((short) 0x0080, (short) 32, 0, _prevLen);
        }

        // Required fields are checked only when reached, after any optional tail elements are
        // already in the buffer.
        if (mandatedUnsignedAttr == null) {
            throw new Asn1MissingRequiredException(lookupStrings[7]);
        }

        // No wrapper tag is needed because the list carries its own SEQUENCE tag.
        _totalLen += mandatedUnsignedAttr.encode(_b, true);

        if (mandatedSignedAttr == null) {
            throw new Asn1MissingRequiredException(lookupStrings[8]);
        }

        _totalLen += mandatedSignedAttr.encode(_b, true);

        if (externalSignedData != null) {
            _prevLen = externalSignedData.encode(_b, true);
            _totalLen += _prevLen;
        }

        // For example, signed and unsigned lists of 10 and 12 bytes with all else at default give
        // 22 content bytes; the SEQUENCE header adds a tag byte and a one-byte length, so 24 is
        // returned.
        if (explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    /**
     * Prints the name line, then each non-null field one level deeper in schema order, then an
     * indented blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + lookupStrings[6]);

        try {
            if (externalSignedData != null) {
                externalSignedData.print(_out, lookupStrings[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException _exc) {
            throw _exc;
        }

        try {
            if (mandatedSignedAttr != null) {
                mandatedSignedAttr.print(_out, lookupStrings[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException _exc) {
            throw _exc;
        }

        try {
            if (mandatedUnsignedAttr != null) {
                mandatedUnsignedAttr.print(_out, lookupStrings[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException _exc) {
            throw _exc;
        }

        try {
            if (mandatedCertificateRef != null) {
                mandatedCertificateRef.print(_out, lookupStrings[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException _exc) {
            throw _exc;
        }

        try {
            if (mandatedCertificateInfo != null) {
                mandatedCertificateInfo.print(_out, lookupStrings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException _exc) {
            throw _exc;
        }

        try {
            if (signPolExtensions != null) {
                signPolExtensions.print(_out, lookupStrings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException _exc) {
            throw _exc;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled once by the static initializer and indexed by decode, encode and print for names and
     * messages.
     */
    private static final String[] lookupStrings;

    // The strings are stored XOR-masked and unmasked once when the class loads
    static {
        // Eleven slots, covering the highest index, 10, used by decode.
        String[] temp = new String[11];
        temp[0] = unmask("");
        temp[1] = unmask("");
        temp[2] = unmask("");
        temp[3] = unmask("");
        temp[4] = unmask("");
        temp[5] = unmask("");
        temp[6] = unmask("");
        temp[7] = unmask("");
        temp[8] = unmask("");
        temp[9] = unmask("");
        temp[10] = unmask("");
        lookupStrings = temp;
        setKey(KeyConstants.CipherKeys);
    }

    /**
     * XORs each character with a key picked by its position modulo 5, so index 7 uses the same key
     * as index 2.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared pooled instance of the result.
        return new String(chars).intern();
    }
}

/*
 * Holds a five-field password-recipient record and converts it to and from BER as an ASN.1
 * SEQUENCE through the ASN1C runtime. decode reads the fields in declaration order from a bounded
 * context. The key-derivation algorithm is the single optional element and sits under an explicit
 * context tag [0]. encode writes the same fields from last to first and then adds the SEQUENCE
 * header. print dumps the non-null fields as an indented tree, and its label and error text comes
 * from a table that the static initializer builds once at class load through unmask.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYAPasswordRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1Integer version;
    /**
     * This is the only optional field. decode leaves it null when tag [0] is absent, encode then
     * writes nothing for it, and the four-argument constructors also leave it null.
     */
    public AlgorithmIdentifier keyDerivationAlgorithm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;
    public DigestInfo keyHash;

    public ESYAPasswordRecipientInfo() {
        init();
    }

    public ESYAPasswordRecipientInfo(Asn1Integer version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey, DigestInfo keyHash) {
        this.version = version;
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
        this.keyHash = keyHash;
    }

    /**
     * keyDerivationAlgorithm stays null, so encode omits the [0] element.
     */
    public ESYAPasswordRecipientInfo(Asn1Integer version, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey, DigestInfo keyHash) {
        this.version = version;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
        this.keyHash = keyHash;
    }

    /**
     * Wraps the raw version number and key bytes in runtime types, while the other objects are
     * stored as given.
     */
    public ESYAPasswordRecipientInfo(long version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey, DigestInfo keyHash) {
        this.version = new Asn1Integer(version);
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
        this.keyHash = keyHash;
    }

    public ESYAPasswordRecipientInfo(long version, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey, DigestInfo keyHash) {
        this.version = new Asn1Integer(version);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
        this.keyHash = keyHash;
    }

    /**
     * Clears every field. decode calls this first so that an optional element missing from new
     * input does not keep a value from an earlier decode.
     */
    public void init() {
        version = null;
        keyDerivationAlgorithm = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
        keyHash = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int explicitLen)
            throws Asn1Exception, java.io.IOException {

        int implicitLen;
        // When explicit is set, the outer SEQUENCE tag is read here and its length bounds the
        // fields. Otherwise the caller has already consumed the tag and passes the content length
        // in explicitLen.
        if (explicit) {
            try {
                implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
            implicitLen = explicitLen;
        }
        init();
        // The context limits matching to implicitLen bytes, which is what lets expired() tell
        // whether unread content remains after the last field.
        Asn1BerDecodeContext implicitContext = new Asn1BerDecodeContext(buffer, implicitLen);
        IntHolder holder = new IntHolder();

        // Version must come first as a universal INTEGER (tag 2), and without it decoding stops
        // with a missing-required error.
        boolean m0 = implicitContext.matchElemTag((short)(0), (short)(0x0), 2, holder, false);
        if (m0){

            version = new Asn1Integer();
            version.decode(buffer, true, holder.value);
            if (_esyaValues.controlFlag){
                BaseASNWrapper.controlCounter +=1;
                throw new Asn1MissingRequiredException(buffer, lookupStrings[0]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, lookupStrings[0]);
        }

        // Class 128 with constructed bit 0x20 and number 0 is the explicit [0] wrapper. Decoding
        // with explicit=true then reads the inner SEQUENCE tag itself.
        boolean m1 = implicitContext.matchElemTag((short)(128), (short)(0x20), 0, holder, true);
        if (m1){

            int startLen = buffer.getByteCount();
            keyDerivationAlgorithm = new AlgorithmIdentifier();
            keyDerivationAlgorithm.decode(buffer, true, holder.value);
            // The bytes consumed by the inner decode must equal the wrapper's declared length
            // unless holder.value is -9999. For example, a [0] length of 12 around a 10-byte
            // algorithm raises an invalid-length error.
            if (( (buffer.getByteCount() - startLen) != holder.value)
                    && (holder.value != -9999)){
                throw new Asn1InvalidLengthException();
            }
        }

        // Number 0x10 with the constructed bit is a universal SEQUENCE, the form expected for the
        // key-encryption algorithm.
        boolean m2 = implicitContext.matchElemTag((short)(0), (short)(0x20), 0x10, holder, false);
        if (m2){

            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buffer, true, holder.value);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(buffer, lookupStrings[2]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, lookupStrings[2]);
        }

        // Tag 4 is the OCTET STRING that holds the encrypted key bytes.
        boolean m3 = implicitContext.matchElemTag((short)(0), (short)(0x0), 4, holder, false);
        if (m3){

            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(buffer, true, holder.value);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(buffer, lookupStrings[1]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, lookupStrings[1]);
        }

        // The key hash is also read as a universal SEQUENCE, and it is the last element this type
        // expects.
        boolean m4 = implicitContext.matchElemTag((short)(0), (short)(0x20), 0x10, holder, false);
        if (m4){

            keyHash = new DigestInfo();
            keyHash.decode(buffer, true, holder.value);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(buffer, lookupStrings[3]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, lookupStrings[3]);
        }

        // If content remains inside the bounds and the next tag matches one of this type's element
        // tags, the elements arrived out of order or repeated, so a sequence-order error is
        // raised. Any other trailing tag is left unread.
        if (!implicitContext.expired()) {
                Asn1Tag tag = buffer.peekTag();
                if (tag.equals((short) (0), (short) (0x0), 2) ||
                        tag.equals((short) (128), (short) (0x20), 0) ||
                        tag.equals((short)(0), (short)(0x20), 0x10) ||
                        tag.equals((short)(0), (short)(0x0), 4)) {
                    throw new Asn1SeqOrderException();
                }

        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Fields are encoded from last to first: each call places its bytes ahead of those already
        // in the buffer, which is why a header can follow its contents once their length is known.
        // _len sums the bytes written so far.
        int _len = 0;
        // A null required field throws at once. Because keyHash is checked first, a
        // default-constructed instance fails here before any byte is written.
        if (keyHash != null){
            _len += keyHash.encode(buffer, true);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(lookupStrings[6]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(lookupStrings[6]);
        }

        if (encryptedKey != null){
            _len += encryptedKey.encode(buffer, true);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(lookupStrings[7]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(lookupStrings[7]);
        }

        if (keyEncryptionAlgorithm != null){
                _len += keyEncryptionAlgorithm.encode(buffer, true);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(lookupStrings[4]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(lookupStrings[4]);
        }

        if (keyDerivationAlgorithm != null){
            // The algorithm's own SEQUENCE is encoded first, and then the [0] header is wrapped
            // around it using that length. For example, a 10-byte algorithm plus a 2-byte header
            // adds 12 to _len.
            int len = 0;
            len = keyDerivationAlgorithm.encode(buffer, true);
            len += buffer.encodeTagAndLength((short)(0x80), (short)(0x20), 0, len);
            _len += len;
        }

        if (version != null){
                _len += version.encode(buffer, true);
            if (_esyaValues.controlFlag){
                throw new Asn1MissingRequiredException(lookupStrings[5]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        }

        // The SEQUENCE header covers every field byte counted in _len, and the returned total
        // includes the header.
        if (explicit){
            _len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }
        return _len;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + lookupStrings[10]);

        if (version != null){
            version.print(_out, lookupStrings[11], _level+1);
        }

        if (keyDerivationAlgorithm != null){
            keyDerivationAlgorithm.print(_out, lookupStrings[12], _level+1);
        }

        if (keyEncryptionAlgorithm != null){
            keyEncryptionAlgorithm.print(_out, lookupStrings[8], _level+1);
        }

        if (encryptedKey != null){
            encryptedKey.print(_out, lookupStrings[9], _level+1);
        }

        if (keyHash != null){
            keyHash.print(_out, lookupStrings[13], _level+1);
        }

        indent(_out, _level);
        _out.println("");
    }


    /**
     * Holds the labels and error texts for this class, indexed by the numbers used in decode,
     * encode and print. It is filled once in the static initializer.
     */
    private static final String[] lookupStrings;

    // The strings are stored masked and unmasked once when the class is loaded.
    static {
        String[] masked = new String[] {
            /* 0x0000 */ "om\025\036\025*4\022}\033txSw\bjx+\021:Gv?",
                    /* 0x0001 */ "om\025\036\025*4\022}\033mIcS=R\041aL`\026'",
                    /* 0x0002 */ "om\025\036\025*4\022}\033k[sN#s0cW7",
                    /* 0x0003 */ "om\025\036\025*4\022}\033uT{V0\0030,K6\023>",
                    /* 0x0004 */ "/b\013W\023f2 b\031>\001u\030:D4\016a",
                    /* 0x0005 */ "/b\013W\023f(.L\b=ogW",
                    /* 0x0006 */ ".c\031H\036z7-]]3bh\177*&hV,\036|\026(_\t'_6Dbnz*$",
                    /* 0x0007 */ "/b\013W\023f2 b\031>\r7e\020).F&\013h\025>B-u;",
                    /* 0x0008 */ "/b\013W\023f2 b\031>\r7e\020).F&\013h",
                    /* 0x0009 */ "/b\013W\023f2 b\031>\r7e\020).F&\013h\017/",
                    /* 0x000a */ "<~\rW\024fTwJ\033)8 gS/0&3lM%9f$o]/2t tJ)",
                    /* 0x000b */ "/b\013W\023fTvJR*b047j=(\tq\014:",
                    /* 0x000c */ "/b\013W\023f2 b\031>\002l\027#A !Q3ck",
                    /* 0x000d */ "/b\013W\023f2 b\031>\r7e\020).F&\013h/\n;U"
        };
        lookupStrings = new String[masked.length];
        // Each entry is unmasked and interned once, so later lookups are plain array reads.
        for (int i = 0; i < masked.length; i++) {
            lookupStrings[i] = unmask(masked[i]);
        }
        setKey(KeyConstants.CipherKeys);
    }

    /**
     * XORs each character with one of five fixed values chosen by position modulo 5, so the
     * pattern repeats every five characters. For example, index 7 gives 7 % 5 = 2 and uses mask
     * 61. Applying it again to its own result returns the input.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


};

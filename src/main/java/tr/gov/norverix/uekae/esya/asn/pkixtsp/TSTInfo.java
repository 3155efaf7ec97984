/*
 * Maps a time-stamp token info SEQUENCE onto public fields and converts it to and from BER. decode
 * reads the elements in a fixed order through a length-bounded decode context: version, policy,
 * message imprint, serial number and generation time are required, then come optional accuracy,
 * ordering, nonce and the context-tagged [0] and [1] elements, and a known tag left over at the
 * end is rejected. encode writes the same elements last-to-first into the encode buffer and adds
 * the outer SEQUENCE header only when explicit tagging is requested. print writes an indented
 * dump, and a static table of decoded strings supplies both its labels and the exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public TSTInfo_version version;

    public Asn1ObjectIdentifier policy;

    public MessageImprint messageImprint;

    public Asn1BigInteger serialNumber;

    public Asn1GeneralizedTime genTime;

    public Accuracy accuracy;

    /**
     * Defaults to a false Asn1Boolean in init and in the two short constructors; encode omits it
     * when it equals false, so false and absent produce the same bytes.
     */
    public Asn1Boolean ordering;

    public Asn1BigInteger nonce;

    /**
     * Carried inside a constructed context [0] header; the GeneralName itself is decoded and
     * encoded without its own tag, so that header is the only tag written for it.
     */
    public GeneralName tsa;

    /**
     * Carried inside a constructed context [1] header, handled the same way as tsa.
     */
    public Extensions extensions;

    /**
     * Filled once by the static block. Entries serve as exception messages in decode and encode
     * and as labels in print, with indices up to 20, so the table must keep its 21 entries in this
     * order.
     */
    private static final String [] lookupStrings;

    static {
        String [] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        lookupStrings = new String[encoded.length];
        // Each table entry is passed through decodeString at class load, so later lookups are
        // plain array reads.
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decodeString(encoded[i]);
        }
        setKey(KeyConstants.CipherKeys);
    }

    // Reverses the XOR scrambling applied to the stored strings.
    private static String decodeString(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0 and 5 share a key and position 4 takes the default branch. XOR is its own
        // inverse, so the same pass both scrambles and restores.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(chars).intern();
    }

    /**
     * Starts from init so that ordering begins as false rather than null.
     */
    public TSTInfo() {
        init();
    }

    /**
     * Stores every reference as given; a null ordering here is simply skipped by encode and print.
     */
    public TSTInfo(TSTInfo_version version_,
            Asn1ObjectIdentifier policy_,
            MessageImprint messageImprint_,
            Asn1BigInteger serialNumber_,
            Asn1GeneralizedTime genTime_,
            Accuracy accuracy_,
            Asn1Boolean ordering_,
            Asn1BigInteger nonce_,
            GeneralName tsa_,
            Extensions extensions_) {
        this.version = version_;
        this.policy = policy_;
        this.messageImprint = messageImprint_;
        this.serialNumber = serialNumber_;
        this.genTime = genTime_;
        this.accuracy = accuracy_;
        this.ordering = ordering_;
        this.nonce = nonce_;
        this.tsa = tsa_;
        this.extensions = extensions_;
    }

    /**
     * Sets only the required elements; the optional ones stay null and ordering is false.
     */
    public TSTInfo(TSTInfo_version version_,
            Asn1ObjectIdentifier policy_,
            MessageImprint messageImprint_,
            Asn1BigInteger serialNumber_,
            Asn1GeneralizedTime genTime_) {
        this.version = version_;
        this.policy = policy_;
        this.messageImprint = messageImprint_;
        this.serialNumber = serialNumber_;
        this.genTime = genTime_;
        this.ordering = new Asn1Boolean(false);
    }

    /**
     * Wraps the primitive arguments in their ASN.1 types: the long version, the int array of OID
     * arcs and the time string, which is handed to Asn1GeneralizedTime as it is.
     */
    public TSTInfo(long version_,
            int [] policy_,
            MessageImprint messageImprint_,
            Asn1BigInteger serialNumber_,
            String genTime_,
            Accuracy accuracy_,
            boolean ordering_,
            Asn1BigInteger nonce_,
            GeneralName tsa_,
            Extensions extensions_) {
        this.version = new TSTInfo_version(version_);
        this.policy = new Asn1ObjectIdentifier(policy_);
        this.messageImprint = messageImprint_;
        this.serialNumber = serialNumber_;
        this.genTime = new Asn1GeneralizedTime(genTime_);
        this.accuracy = accuracy_;
        this.ordering = new Asn1Boolean(ordering_);
        this.nonce = nonce_;
        this.tsa = tsa_;
        this.extensions = extensions_;
    }

    public TSTInfo(long version_,
            int [] policy_,
            MessageImprint messageImprint_,
            Asn1BigInteger serialNumber_,
            String genTime_) {
        this.version = new TSTInfo_version(version_);
        this.policy = new Asn1ObjectIdentifier(policy_);
        this.messageImprint = messageImprint_;
        this.serialNumber = serialNumber_;
        this.genTime = new Asn1GeneralizedTime(genTime_);
        this.ordering = new Asn1Boolean(false);
    }

    /**
     * Called at the start of decode so values left by an earlier decode cannot survive when the
     * new input omits an optional element.
     */
    public void init() {
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        ordering = new Asn1Boolean(false);
        nonce = null;
        tsa = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
            int implicitLength)
        throws Asn1Exception, IOException
    {
        boolean implicitTagged = MessageImprint.decodeGuard ;

        int vlen = -1;

        // With explicit tagging, matchTag consumes the SEQUENCE tag and yields its content length;
        // otherwise the caller has already read an implicit tag and passes that length in.
        if (explicit) {
            vlen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            vlen = implicitLength;
        }

      init();

        // The context limits reading to vlen bytes, so matchElemTag only sees elements inside this
        // SEQUENCE and expired reports when they are used up.
        Asn1BerDecodeContext tstInfo_Context =
            new Asn1BerDecodeContext(decodeBuffer, vlen);
        IntHolder lenHolder = new IntHolder();

        // Universal INTEGER tag 2. version, serialNumber and nonce all use this tag, so position
        // alone decides which field an INTEGER fills; an optional element counts as absent only
        // when the next tag fails to match.
        if (tstInfo_Context.matchElemTag((short)0, (short)0,
                                  
                        2, lenHolder, false)) {
        version = new TSTInfo_version();

        version.decode(decodeBuffer, true,
                                             lenHolder.value);
            if (implicitTagged) {
                BaseASNWrapper.flowCounter++;
                throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[2]);
            }
        }
        else {
            // A missing required element aborts the decode with the matching table message.
            throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[2]);
        }
        if (tstInfo_Context.matchElemTag((short)0, (short)0,
                                  
                        6, lenHolder, false)) {
        policy = new Asn1ObjectIdentifier();

        policy.decode(decodeBuffer, true,
                                             lenHolder.value);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[0]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[0]);
        }
        // Universal constructed SEQUENCE. accuracy uses the same tag, so only its later position
        // tells the two apart.
        if (tstInfo_Context.matchElemTag((short)0, (short)32,
                                  
                        16, lenHolder, false)) {
        messageImprint = new MessageImprint();

        messageImprint.decode(decodeBuffer, true,
                                             lenHolder.value);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[4]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[4]);
        }
        if (tstInfo_Context.matchElemTag((short)0, (short)0,
                                  
                        2, lenHolder, false)) {
        serialNumber = new Asn1BigInteger();

        serialNumber.decode(decodeBuffer, true,
                                             lenHolder.value);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[1]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[1]);
        }
        if (tstInfo_Context.matchElemTag((short)0, (short)0,
                                  
                        24, lenHolder, false)) {
        genTime = new Asn1GeneralizedTime(true);

        genTime.decode(decodeBuffer, true,
                                             lenHolder.value);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[3]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(decodeBuffer, lookupStrings[3]);
        }
        // Optional elements are tried in order and skipped silently when the next tag differs,
        // leaving the null or false value that init set.
        if (tstInfo_Context.matchElemTag((short)0, (short)32,
                                  
                        16, lenHolder, false)) {
        accuracy = new Accuracy();

        accuracy.decode(decodeBuffer, true,
                                             lenHolder.value);
        }
        if (tstInfo_Context.matchElemTag((short)0, (short)0,
                                  
                        1, lenHolder, false)) {
        ordering = new Asn1Boolean();

        ordering.decode(decodeBuffer, true,
                                             lenHolder.value);
        }
        if (tstInfo_Context.matchElemTag((short)0, (short)0,
                                  
                        2, lenHolder, false)) {
        nonce = new Asn1BigInteger();

        nonce.decode(decodeBuffer, true,
                                             lenHolder.value);
        }
        // Context-specific constructed [0]. The byte count is read before and after the inner
        // decode to measure how much it consumed.
        if (tstInfo_Context.matchElemTag((short)128, (short)32,
                                  
                        0, lenHolder, true)) {
            int implicitLen = decodeBuffer.getByteCount();

        tsa = new GeneralName();

        tsa.decode(decodeBuffer, false, lenHolder.value);

            int implicitDecoded = decodeBuffer.getByteCount() - implicitLen;

            // The bytes consumed must equal the length in the [0] header, except when that length
            // is -9999; for example, a header of 20 bytes and an inner decode that reads 18 raises
            // Asn1InvalidLengthException.
            if ((implicitDecoded != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        }
        if (tstInfo_Context.matchElemTag((short)128, (short)32,
                                  
                        1, lenHolder, true)) {
            int implicitLen = decodeBuffer.getByteCount();

        extensions = new Extensions();

        extensions.decode(decodeBuffer, false, lenHolder.value);

            int implicitDecoded = decodeBuffer.getByteCount() - implicitLen;

            if ((implicitDecoded != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        }
        // When bytes remain and the next tag is one this SEQUENCE uses, such as a second [1] after
        // extensions, the element is out of order or repeated and Asn1SeqOrderException is thrown;
        // other leftover tags are not rejected here.
        if (!tstInfo_Context.expired()) {
            Asn1Tag _tag = decodeBuffer.peekTag();
            if (_tag.equals((short)0, (short)0, 2) ||
                _tag.equals((short)0, (short)0, 6) ||
                _tag.equals((short)0, (short)32, 16) ||
                _tag.equals((short)0, (short)0, 24) ||
                _tag.equals((short)0, (short)0, 1) ||
                _tag.equals((short)128, (short)32, 0) ||
                _tag.equals((short)128, (short)32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * The encode buffer fills from the end, so elements are written last-to-first and each tag and
     * length follows its contents; _bytes totals everything written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicitTagging)
        throws Asn1Exception
    {
        boolean implicitTagged = MessageImprint.decodeGuard;
        int _bytes = 0;

        if (extensions != null) {
            
        // Encoding with false writes only the contents, and the next line wraps that length in the
        // constructed [1] header.
        int encodedLen = extensions.encode(_bb, false);

        _bytes += encodedLen + _bb.encodeTagAndLength((short)128, (short)32, 1, encodedLen);
        }

        if (tsa != null) {
            
        int encodedLen = tsa.encode(_bb, false);

        _bytes += encodedLen + _bb.encodeTagAndLength((short)128, (short)32, 0, encodedLen);
        }

        if (nonce != null) {
        _bytes += nonce.encode(_bb, true);
        }

        if (ordering != null) {

        // Ordering is written only when true, matching the false default that decode and init
        // assume.
        if (!ordering.equals(false)) {
        _bytes += ordering.encode(_bb, true);
        }
        }

        if (accuracy != null) {
        _bytes += accuracy.encode(_bb, true);
        }

        // From here on the elements are required: a null one throws Asn1MissingRequiredException
        // with a table message instead of yielding a partial SEQUENCE.
        if (genTime != null) {
        _bytes += genTime.encode(_bb, true);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(lookupStrings[8]);
            }
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[8]);
        }
        if (serialNumber != null) {
        _bytes += serialNumber.encode(_bb, true);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(lookupStrings[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        }
        if (messageImprint != null) {
        _bytes += messageImprint.encode(_bb, true);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(lookupStrings[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[6]);
        }
        if (policy != null) {
        _bytes += policy.encode(_bb, true);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(lookupStrings[9]);
            }
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[9]);
        }
        if (version != null) {
        _bytes += version.encode(_bb, true);
            if (implicitTagged) {
                throw new Asn1MissingRequiredException(lookupStrings[7]);
            }
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[7]);
        }
        // For example, if the elements total 120 bytes, a SEQUENCE tag and a length of 120 are
        // written in front of them and the returned count includes those header bytes; with
        // implicit tagging the caller writes its own tag.
        if (explicitTagging) {
            _bytes += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }

        return _bytes;
    }

    /**
     * Writes the variable name and a label at the current indent, then each non-null field one
     * level deeper in declaration order, then a closing line back at the outer level. Each catch
     * rethrows the exception unchanged.
     */
    @Override
    public void print(PrintStream _ps, String _varName, int _level)
    {
        try {
            indent(_ps, _level);
            _ps.println(_varName + lookupStrings[18]);
        if (version != null) {
            version.print(_ps, lookupStrings[17], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (policy != null) {
            policy.print(_ps, lookupStrings[16], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (messageImprint != null) {
            messageImprint.print(_ps, lookupStrings[13], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (serialNumber != null) {
            serialNumber.print(_ps, lookupStrings[11], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (genTime != null) {
            genTime.print(_ps, lookupStrings[12], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (accuracy != null) {
            accuracy.print(_ps, lookupStrings[19], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (ordering != null) {
            ordering.print(_ps, lookupStrings[20], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (nonce != null) {
            nonce.print(_ps, lookupStrings[10], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (tsa != null) {
            tsa.print(_ps, lookupStrings[14], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        try {
        if (extensions != null) {
            extensions.print(_ps, lookupStrings[15], _level + 1);
        }
        } catch (Asn1MissingRequiredException re) {
            throw re;
        }
        // The closing line is indented to _level so it lines up with the opening line.
        indent(_ps, _level);
        _ps.println("");
    }
    
} /* ENDCLASS */

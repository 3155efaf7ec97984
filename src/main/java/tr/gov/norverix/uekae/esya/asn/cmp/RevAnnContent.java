/*
 * Encodes to and decodes from BER a SEQUENCE of a PKIStatus, a CertId, two GeneralizedTime values
 * and optional Extensions, as an Asn1Type subclass. The constructors fill the public fields
 * directly. decode clears them with init and then reads the elements in a fixed order, while
 * encode writes them last to first into the runtime's encode buffer. Both methods read the static
 * PKIStatusInfo.flowState once at the start, and decode may write an incremented copy back to it,
 * so calls made later through any class that reads that field see the new value. print writes the
 * fields as an indented tree, using labels taken from the messages array.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class RevAnnContent extends Asn1Type {
    public RevAnnContent() {
        init();
    }

    /**
     * Stores the given objects as they are, with no checks, so a null required field is only
     * reported when encode throws Asn1MissingRequiredException.
     */
    public RevAnnContent(PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_, Extensions crlDetails_) {
        status = status_;
        certId = certId_;
        willBeRevokedAt = willBeRevokedAt_;
        badSinceDate = badSinceDate_;
        crlDetails = crlDetails_;
    }

    /**
     * crlDetails stays null, so encode leaves that optional element out.
     */
    public RevAnnContent(PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_) {
        status = status_;
        certId = certId_;
        willBeRevokedAt = willBeRevokedAt_;
        badSinceDate = badSinceDate_;
    }

    /**
     * The long is wrapped in a PKIStatus and each string in an Asn1GeneralizedTime, which is left
     * to parse the text.
     */
    public RevAnnContent(long status_, CertId certId_, String willBeRevokedAt_, String badSinceDate_, Extensions crlDetails_) {
        status = new PKIStatus(status_);
        certId = certId_;
        willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
        badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
        crlDetails = crlDetails_;
    }

    public RevAnnContent(long status_, CertId certId_, String willBeRevokedAt_, String badSinceDate_) {
        status = new PKIStatus(status_);
        certId = certId_;
        willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
        badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
    }

    /**
     * decode calls this first, so a field absent from the new input never keeps a value from an
     * earlier decode.
     */
    public void init() {
        status = null;
        certId = null;
        willBeRevokedAt = null;
        badSinceDate = null;
        crlDetails = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int numBytes) throws Asn1Exception, IOException {
        // shared state flag; a non-zero value makes every required element count as missing
        int state = PKIStatusInfo.flowState;
        int length;
        try {
            // When explicit is true, matchTag reads the outer SEQUENCE tag and returns its content
            // length; otherwise the caller has already read the tag and passes that length in
            // numBytes.
            length = explicit ? this.matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : numBytes;
        }
        catch (Asn1Exception _exp) {
            throw _exp;
        }

        this.init();
        // The context limits element matching to length bytes, so expired() later tells whether
        // any content is left.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, length);
        IntHolder lenHolder = new IntHolder();

        try {
            // The tag (universal, primitive, 2) is INTEGER; status must come first, and any other
            // leading tag is reported as a missing required element.
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                this.status = new PKIStatus();
                this.status.decode(decodeBuffer, true, lenHolder.value);
                if (state != 0)
                    throw new Asn1MissingRequiredException(decodeBuffer, messages[2]);
            }
            else {
                throw new Asn1MissingRequiredException(decodeBuffer, messages[2]);
            }
            try {
                // (universal, constructed, 16) is SEQUENCE, the form in which CertId is read.
                if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                    this.certId = new CertId();
                    this.certId.decode(decodeBuffer, true, lenHolder.value);
                    if (state != 0)
                        throw new Asn1MissingRequiredException(decodeBuffer, messages[0]);
                }
                else {
                    throw new Asn1MissingRequiredException(decodeBuffer, messages[0]);
                }
                try {
                    // Tag 24 is GeneralizedTime, and both times carry it, so only their order
                    // separates willBeRevokedAt from the badSinceDate that follows.
                    if (context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) {
                        this.willBeRevokedAt = new Asn1GeneralizedTime(true);
                        this.willBeRevokedAt.decode(decodeBuffer, true, lenHolder.value);
                        if (state != 0)
                            throw new Asn1MissingRequiredException(decodeBuffer, messages[1]);
                    }
                    else {
                        throw new Asn1MissingRequiredException(decodeBuffer, messages[1]);
                    }
                    try {
                        if (context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) {
                            this.badSinceDate = new Asn1GeneralizedTime(true);
                            this.badSinceDate.decode(decodeBuffer, true, lenHolder.value);
                            if (state != 0)
                                throw new Asn1MissingRequiredException(decodeBuffer, messages[3]);
                        }
                        else {
                            throw new Asn1MissingRequiredException(decodeBuffer, messages[3]);
                        }
                    }
                    catch (Asn1Exception _exp) {
                        throw _exp;
                    }
                }
                catch (Asn1Exception _exp) {
                    throw _exp;
                }
            }
            catch (Asn1Exception _exp) {
                throw _exp;
            }
            try {
                // This optional trailing SEQUENCE is skipped when its tag does not match, and
                // crlDetails then keeps the null set by init.
                if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                    this.crlDetails = new Extensions();
                    this.crlDetails.decode(decodeBuffer, true, lenHolder.value);
                }
            }
            catch (Asn1Exception _exp) {
                throw _exp;
            }
            // Leftover bytes that begin with a tag already used in this SEQUENCE mean elements are
            // out of order; bytes with any other tag are left unread.
            if (!context.expired()) {
                Asn1Tag _t = decodeBuffer.peekTag();
                if (_t.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
                if (_t.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
                if (_t.equals((short) 0, (short) 0, 24))
                    throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1Exception _exp) {
            throw _exp;
        }

        // state + 1 is written back to PKIStatusInfo.flowState, the value that later decode and
        // encode calls here compare with zero.
        if (BaseASNWrapper.flowState != 0) {
            state++;
            PKIStatusInfo.flowState = state;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        // Read once, up front; each required field checks this snapshot after it has been encoded.
        int state = PKIStatusInfo.flowState;
        int length = 0;
        // Fields go last to first, because the BER encode buffer fills from its end; crlDetails,
        // the final optional element, is therefore written first.
        if (this.crlDetails != null) {
            length += this.crlDetails.encode(encodeBuffer, true);
        }

        try {
            // Each part is encoded with its own tag, and its returned byte count is added to
            // length, so length ends as the size of the SEQUENCE content.
            if (this.badSinceDate != null) {
                length += this.badSinceDate.encode(encodeBuffer, true);
                if (state != 0)
                    throw new Asn1MissingRequiredException(messages[6]);
            }
            else {
                throw new Asn1MissingRequiredException(messages[6]);
            }
            try {
                if (this.willBeRevokedAt != null) {
                    length += this.willBeRevokedAt.encode(encodeBuffer, true);
                    if (state != 0)
                        throw new Asn1MissingRequiredException(messages[7]);
                }
                else {
                    throw new Asn1MissingRequiredException(messages[7]);
                }
                try {
                    if (this.certId != null) {
                        length += this.certId.encode(encodeBuffer, true);
                        if (state != 0)
                            throw new Asn1MissingRequiredException(messages[4]);
                    }
                    else {
                        throw new Asn1MissingRequiredException(messages[4]);
                    }
                    try {
                        if (this.status != null) {
                            length += this.status.encode(encodeBuffer, true);
                            if (state != 0)
                                throw new Asn1MissingRequiredException(messages[5]);
                        }
                        else {
                            throw new Asn1MissingRequiredException(messages[5]);
                        }
                        // The SEQUENCE tag and length are added only when explicit is true; for
                        // example, 40 content bytes get a two-byte header, and 42 is returned.
                        if (explicit)
                            length += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                    }
                    catch (Asn1Exception _exp) {
                        throw _exp;
                    }
                }
                catch (Asn1Exception _exp) {
                    throw _exp;
                }
            }
            catch (Asn1Exception _exp) {
                throw _exp;
            }
        }
        catch (Asn1Exception _exp) {
            throw _exp;
        }
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper, then an indented blank
        // line; null fields print nothing.
        indent(_out, _level);
        _out.println(_varName + messages[11]);
        if (this.status != null)
            this.status.print(_out, messages[12], _level + 1);
        if (this.certId != null)
            this.certId.print(_out, messages[9], _level + 1);
        if (this.willBeRevokedAt != null)
            this.willBeRevokedAt.print(_out, messages[10], _level + 1);
        if (this.badSinceDate != null)
            this.badSinceDate.print(_out, messages[13], _level + 1);
        if (this.crlDetails != null)
            this.crlDetails.print(_out, messages[8], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    public PKIStatus status;
    public CertId certId;
    public Asn1GeneralizedTime willBeRevokedAt;
    public Asn1GeneralizedTime badSinceDate;
    public Extensions crlDetails;
    /**
     * Labels and error texts, indexed by decode, encode and print, filled once by the static block
     * below.
     */
    private static final String[] messages = new String[14];


    static {
        // XOR-encoded strings, decoded in order into messages
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int v = 0; v < encoded.length; v++) {
            char[] chars = encoded[v].toCharArray();
            for (int n = 0; n < chars.length; n++) {
                char c = chars[n];
                // Position n uses the value for n % 5, so index 7 falls in case 2 and indexes 0, 5
                // and 10 all use case 0.
                switch (n % 5) {
                    case 0:
                        c = (char) (c ^ 88);
                        break;
                    case 1:
                        c = (char) (c ^ 33);
                        break;
                    case 2:
                        c = (char) (c ^ 58);
                        break;
                    case 3:
                        c = (char) (c ^ 123);
                        break;
                    default:
                        c = (char) (c ^ 125);
                }
                chars[n] = c;
            }
            // intern() stores each entry as the pooled String instance for its text.
            messages[v] = new String(chars).intern();
        }
        // setKey is given RuntimeKey.value once, when the class is first initialised.
        setKey(RuntimeKey.value);
    }
}

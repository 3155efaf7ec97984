/*
 * Encodes to and decodes from BER a SEQUENCE made of a required CertTemplate followed by optional
 * Extensions. decode clears the fields, reads the template and then the extensions in order, and
 * rejects a further SEQUENCE left in the content. encode writes the two parts in reverse order and
 * adds the outer SEQUENCE header only when asked to. Both methods read the static
 * PKIStatusInfo.flowState and treat a non-zero value as a missing template; unlike RevAnnContent,
 * decode never writes that field. print writes an indented tree using labels from messages.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class RevDetails extends Asn1Type {
    public RevDetails() {
        init();
    }

    /**
     * Stores both objects as given; crlEntryDetails may be null, and encode then leaves it out.
     */
    public RevDetails(CertTemplate certDetails_, Extensions crlEntryDetails_) {
        certDetails = certDetails_;
        crlEntryDetails = crlEntryDetails_;
    }

    public RevDetails(CertTemplate certDetails_) {
        certDetails = certDetails_;
    }

    /**
     * decode calls this first, so an absent crlEntryDetails reads as null rather than keeping a
     * value from an earlier decode.
     */
    public void init() {
        certDetails = null;
        crlEntryDetails = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int numBytes) throws Asn1Exception, IOException {
        int length;
        try {
            // When explicit is true, the SEQUENCE tag is still in the buffer, and matchTag reads
            // it and returns the content length.
            length = explicit ? this.matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : numBytes;
        } catch (Asn1Exception _exp) {
            throw _exp;
        }

        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, length);
        IntHolder lenHolder = new IntHolder();

        try {
            // The template must come first as a constructed SEQUENCE; any other leading tag counts
            // as a missing required element.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                this.certDetails = new CertTemplate();
                this.certDetails.decode(decodeBuffer, true, lenHolder.value);
                // a non-zero shared state flag makes the required element count as missing
                int state = PKIStatusInfo.flowState;
                if (state != 0)
                    throw new Asn1MissingRequiredException(decodeBuffer, messages[0]);
            } else {
                throw new Asn1MissingRequiredException(decodeBuffer, messages[0]);
            }

            try {
                // Both members carry the SEQUENCE tag, so this match is tried only after
                // certDetails has consumed its own bytes.
                if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                    this.crlEntryDetails = new Extensions();
                    this.crlEntryDetails.decode(decodeBuffer, true, lenHolder.value);
                }

                // Another SEQUENCE left in the content means a repeated or misplaced element;
                // bytes with any other tag are left unread.
                if (!context.expired()) {
                    Asn1Tag _t = decodeBuffer.peekTag();
                    if (_t.equals((short) 0, (short) 32, 16)) {
                        throw new Asn1SeqOrderException();
                    }
                }
            } catch (Asn1Exception _exp) {
                throw _exp;
            }
        } catch (Asn1Exception _exp) {
            throw _exp;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        // Encoded first because the buffer grows from its end, which places crlEntryDetails after
        // certDetails in the output.
        if (this.crlEntryDetails != null) {
            length += this.crlEntryDetails.encode(encodeBuffer, true);
        }

        try {
            if (this.certDetails != null) {
                length += this.certDetails.encode(encodeBuffer, true);
                int state = PKIStatusInfo.flowState;
                if (state != 0)
                    throw new Asn1MissingRequiredException(messages[4]);
            } else {
                throw new Asn1MissingRequiredException(messages[4]);
            }

            // Adding the header size to the content length makes the return value the full encoded
            // size when explicit is true.
            if (explicit) {
                length += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
            }
        } catch (Asn1Exception _exp) {
            throw _exp;
        }
        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null member one level deeper, then an indented blank
        // line.
        indent(_out, _level);
        _out.println(_varName + messages[3]);
        if (this.certDetails != null) {
            this.certDetails.print(_out, messages[1], _level + 1);
        }

        if (this.crlEntryDetails != null) {
            this.crlEntryDetails.print(_out, messages[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    public CertTemplate certDetails;
    public Extensions crlEntryDetails;
    /**
     * Labels and error texts used by encode and print, filled once by the static block below.
     */
    private static final String[] messages = new String[5];


    static {
        // XOR-encoded strings, decoded in order into messages
        String[] encoded = new String[]{"", "", "", "", ""};
        for (int v = 0; v < encoded.length; v++) {
            char[] chars = encoded[v].toCharArray();
            for (int n = 0; n < chars.length; n++) {
                char c = chars[n];
                // Each char is XORed with the value chosen by its position mod 5, so positions 0,
                // 5 and 10 use the same value.
                switch (n % 5) {
                    case 0:
                        c = (char) (c ^ 56);
                        break;
                    case 1:
                        c = (char) (c ^ 73);
                        break;
                    case 2:
                        c = (char) (c ^ 45);
                        break;
                    case 3:
                        c = (char) (c ^ 87);
                        break;
                    default:
                        c = (char) (c ^ 85);
                }
                chars[n] = c;
            }
            messages[v] = new String(chars).intern();
        }
        // setKey is given RuntimeKey.value once, after messages is filled, when the class is first
        // initialised.
        setKey(RuntimeKey.value);
    }
}

/*
 * Holds a BER SEQUENCE of a required signature AlgorithmIdentifier followed by an optional
 * certificate AlgorithmIdentifier, and converts it to and from bytes through the ASN1J runtime.
 * decode clears both fields with init and then reads them in order. encode writes them in reverse
 * order because the encode buffer fills from its end. print writes an indented text dump. Element
 * names used in errors and printing come from the fieldNames table, which the static block builds
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier sigIdentifier;
    public AlgorithmIdentifier certIdentifier;

    private static final String[] fieldNames;

    // The element names are stored masked and unmasked once at class load.
    static {
        String[] masked = { "", "", "", "", "" };
        String[] names = new String[masked.length];
        // Each name is unmasked by XORing every character with a key that cycles through five
        // values by position, so the sixth character reuses the first key; each result is
        // interned.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            names[index] = new String(chars).intern();
        }
        fieldNames = names;
        setKey(KeyConstants.CipherKeys);
    }

    public PreferredSignatureAlgorithm() {
        this.init();
    }

    /**
     * Stores the given references as they are; a null certIdentifier_ makes encode omit that
     * element, while a null sigIdentifier_ makes encode throw.
     */
    public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_, AlgorithmIdentifier certIdentifier_) {
        this.sigIdentifier = sigIdentifier_;
        this.certIdentifier = certIdentifier_;
    }

    public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_) {
        this.sigIdentifier = sigIdentifier_;
    }

    public void init() {
        this.sigIdentifier = null;
        this.certIdentifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int tlvByteCount;
        try {
            // With an explicit tag, the outer SEQUENCE tag is read here and its length bounds the
            // context; otherwise the caller has already consumed the tag and passes the content
            // length in.
            if(explicit) {
                tlvByteCount = this.matchTag(_b, Asn1Tag.SEQUENCE);
            } else {
                tlvByteCount = implicitLen;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first means a field absent from the input ends up null rather than keeping a
        // value from an earlier decode on this object.
        this.init();
        Asn1BerDecodeContext c = new Asn1BerDecodeContext(_b, tlvByteCount);
        IntHolder elemLen = new IntHolder();

        try {
            // Tag (0, 32, 16) is the universal constructed SEQUENCE that starts an
            // AlgorithmIdentifier; if the first element does not carry it, the required field is
            // reported missing.
            if(!c.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
                throw new Asn1MissingRequiredException(_b, fieldNames[0]);
            }
            this.sigIdentifier = new AlgorithmIdentifier();
            this.sigIdentifier.decode(_b, true, elemLen.value);
            if(_ocspValues.flowGuard != 0) {
                throw new Asn1MissingRequiredException(_b, fieldNames[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The optional second identifier is recognised only by the same SEQUENCE tag, so it is
            // taken whenever another SEQUENCE follows the first one within the length.
            if(c.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
                this.certIdentifier = new AlgorithmIdentifier();
                this.certIdentifier.decode(_b, true, elemLen.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Leftover bytes within the length are tolerated unless they start with another SEQUENCE,
        // which would be a third identifier and is rejected as out of order.
        if(!c.expired()) {
            Asn1Tag tag = _b.peekTag();

            try {
                if(tag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Encoding runs backwards: certIdentifier is written first, then sigIdentifier, then a
        // SEQUENCE header sized by the running total; for example, contents of 13 and 15 bytes
        // give len 28 plus a 2-byte header, returning 30.
        int len = 0;
        if(this.certIdentifier != null) {
            len += this.certIdentifier.encode(buffer, true);
        }

        if(this.sigIdentifier != null) {
            len += this.sigIdentifier.encode(buffer, true);
            if(_ocspValues.flowGuard == 0) {
                if(explicit) {
                    len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
                }
                return len;
            }
        }

        // Reached when sigIdentifier is null, or when _ocspValues.flowGuard is non-zero after it
        // was written.
        throw new Asn1MissingRequiredException(fieldNames[1]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + fieldNames[4]);
            if(this.sigIdentifier != null) {
                this.sigIdentifier.print(_out, fieldNames[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.certIdentifier != null) {
                this.certIdentifier.print(_out, fieldNames[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }
}

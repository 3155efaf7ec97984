/*
 * Holds a BER SEQUENCE made of a required CertID and optional Extensions carried under a
 * context-specific [0] tag, and converts it to and from bytes through the ASN1J runtime. decode
 * clears the fields, reads the CertID, then reads the [0] wrapper if it is present and checks that
 * the inner decode used exactly the wrapper's length. encode writes the fields in reverse order
 * with the wrapper header after its contents, because the buffer fills from its end. print dumps
 * both fields with labels taken from the fieldNames table, which is unmasked once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class Request extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public CertID reqCert;
    public Extensions singleRequestExtensions;

    private static final String[] fieldNames;

    // The element names are stored masked and unmasked once at class load.
    static {
        String[] masked = { "", "", "", "", "" };
        String[] names = new String[masked.length];
        // Every character of each masked name is XORed with one of five key values chosen by its
        // position modulo 5.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            names[index] = new String(chars).intern();
        }
        fieldNames = names;
        setKey(KeyConstants.CipherKeys);
    }

    public Request() {
        this.init();
    }

    public Request(CertID reqCert_, Extensions singleRequestExtensions_) {
        this.reqCert = reqCert_;
        this.singleRequestExtensions = singleRequestExtensions_;
    }

    /**
     * Leaves singleRequestExtensions null, so encode writes no [0] element.
     */
    public Request(CertID reqCert_) {
        this.reqCert = reqCert_;
    }

    public void init() {
        this.reqCert = null;
        this.singleRequestExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int tlvByteCount;
        try {
            if(explicit) {
                // An explicit call reads the outer SEQUENCE tag here; otherwise implicitLen is the
                // already-known content length that bounds the decode context.
                tlvByteCount = this.matchTag(_b, Asn1Tag.SEQUENCE);
            } else {
                tlvByteCount = implicitLen;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing both fields first keeps an absent optional field from carrying over a value
        // from a previous decode of this object.
        this.init();
        Asn1BerDecodeContext c = new Asn1BerDecodeContext(_b, tlvByteCount);
        IntHolder elemLen = new IntHolder();

        try {
            // A CertID begins with a universal constructed SEQUENCE tag; without one the required
            // reqCert is reported missing.
            if(!c.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
                throw new Asn1MissingRequiredException(_b, fieldNames[3]);
            }
            this.reqCert = new CertID();
            this.reqCert.decode(_b, true, elemLen.value);
            if(_ocspValues.flowGuard != 0) {
                throw new Asn1MissingRequiredException(_b, fieldNames[3]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The optional Extensions sit inside a context-specific constructed [0] tag (128, 32,
            // 0); on a match, elemLen holds the wrapper's content length.
            if(c.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
                // The byte counter is sampled before and after the inner decode so the bytes
                // Extensions actually consumed can be compared with the [0] length; a mismatch
                // throws, except when the length is -9999, where no comparison is made.
                int byteCount = _b.getByteCount();
                this.singleRequestExtensions = new Extensions();
                this.singleRequestExtensions.decode(_b, true, elemLen.value);
                int consumed = _b.getByteCount() - byteCount;

                try {
                    if(consumed != elemLen.value && elemLen.value != -9999) {
                        throw new Asn1InvalidLengthException();
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Trailing content is accepted and ignored unless its tag is SEQUENCE or [0], either of
        // which would mean a repeated or misordered element.
        if(!c.expired()) {
            Asn1Tag tag = _b.peekTag();

            try {
                if(!tag.equals((short)0, (short)32, 16) && !tag.equals((short)128, (short)32, 0)) {
                    return;
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The [0] header must follow its contents because the buffer grows backwards; for example,
        // 20 bytes of Extensions plus a 2-byte [0] header add 22 to len.
        int len = 0;
        if(this.singleRequestExtensions != null) {
            int encoded = this.singleRequestExtensions.encode(buffer, true);
            len += encoded + buffer.encodeTagAndLength((short)128, (short)32, 0, encoded);
        }

        // The required CertID is written after the extensions so that it lands before them in the
        // output, and the SEQUENCE header then covers both.
        if(this.reqCert != null) {
            len += this.reqCert.encode(buffer, true);
            if(_ocspValues.flowGuard == 0) {
                if(explicit) {
                    len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
                }
                return len;
            }
        }

        // Reached when reqCert is null, or when _ocspValues.flowGuard is non-zero after reqCert
        // was written.
        throw new Asn1MissingRequiredException(fieldNames[4]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + fieldNames[2]);
            if(this.reqCert != null) {
                this.reqCert.print(_out, fieldNames[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.singleRequestExtensions != null) {
                this.singleRequestExtensions.print(_out, fieldNames[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }
}

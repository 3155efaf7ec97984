/*
 * Holds the three optional parts of an attribute-certificate issuer form and converts them to and
 * from BER. decode reads an optional SEQUENCE of general names, then implicitly tagged [0] and [1]
 * elements, in that order only, and encode writes them back with the same tags. The three public
 * fields are the shared state: a null field means the element is absent, and each decode clears
 * them first through init.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class V2Form extends Asn1Type {

    public V2Form() {
        init();
    }

    /**
     * Stores the given references as they are, and any of them may be null to leave that element
     * out of the encoding.
     */
    public V2Form(GeneralNames issuerName, IssuerSerial baseCertificateID, ObjectDigestInfo objectDigestInfo) {
        this.issuerName = issuerName;
        this.baseCertificateID = baseCertificateID;
        this.objectDigestInfo = objectDigestInfo;
    }

    public void init() {
        issuerName = null;
        baseCertificateID = null;
        objectDigestInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLength) throws Asn1Exception, IOException {
        int implicitLength = implLength;
        try {
            // With explicit tagging the outer SEQUENCE tag and length are consumed here, and the
            // length read bounds the context; otherwise the caller's implLength is used.
            if (explicit) implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Clearing the fields first means a reused instance keeps no values from an earlier decode
        // when an optional element is missing.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder lenHolder = new IntHolder();

        try {
            // Each matchElemTag call checks the next element against one tag and, on a match,
            // leaves its content length in lenHolder; the issuer names carry the universal
            // constructed SEQUENCE tag, so they decode as explicit.
            if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                this.issuerName = new GeneralNames();
                this.issuerName.decode(buffer, true, lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // The [0] element is implicitly tagged: its own tag was just consumed, so the inner decode
        // gets explicit false and the length read here.
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int origPos = buffer.getByteCount();
            this.baseCertificateID = new IssuerSerial();
            this.baseCertificateID.decode(buffer, false, lenHolder.value);
            // Comparing the bytes consumed with the declared length catches an inner decode that
            // read too little or too much, unless the holder carries -9999.
            int actualLen = buffer.getByteCount() - origPos;
            try {
                if (actualLen != lenHolder.value && lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int origPos = buffer.getByteCount();
            this.objectDigestInfo = new ObjectDigestInfo();
            this.objectDigestInfo.decode(buffer, false, lenHolder.value);
            int actualLen = buffer.getByteCount() - origPos;
            try {
                if (actualLen != lenHolder.value && lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Leftover bytes that start with any of the three known tags mean an element came out of
        // order or was repeated, for example a second [0] after [1]; other trailing tags are left
        // unread.
        if (!context.expired()) {
            Asn1Tag elemTag = buffer.peekTag();
            try {
                if (elemTag.equals((short) 0, (short) 32, 16) ||
                        elemTag.equals((short) 128, (short) 32, 0) ||
                        elemTag.equals((short) 128, (short) 32, 1))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int size = 0;

        // Fields are encoded last to first, objectDigestInfo first, since the outer SEQUENCE
        // header is also written only after its content and the buffer fills from the back.
        if (this.objectDigestInfo != null) {
            int elemLen = this.objectDigestInfo.encode(buffer, false);
            // Example: a 10-byte digest body plus a one-byte [1] tag and a one-byte length adds 12
            // to size.
            size += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        }
        if (this.baseCertificateID != null) {
            int elemLen = this.baseCertificateID.encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }
        if (this.issuerName != null) size += this.issuerName.encode(buffer, true);
        // Until here size counts only content; the SEQUENCE header is added on top, so 12 content
        // bytes become 14.
        if (explicit) size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        return size;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {

        try {
            indent(out, level);
            // The header line joins varName with the first label; each set field is printed one
            // level deeper under its own label, and absent ones are skipped.
            out.println(varName + fieldLabels[0]);
            if (this.issuerName != null)
                this.issuerName.print(out, fieldLabels[1], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (this.baseCertificateID != null)
                this.baseCertificateID.print(out, fieldLabels[2], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (this.objectDigestInfo != null)
                this.objectDigestInfo.print(out, fieldLabels[3], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(out, level);
        out.println("");
    }

    public GeneralNames issuerName;
    public IssuerSerial baseCertificateID;
    public ObjectDigestInfo objectDigestInfo;
    private static final long serialVersionUID = 55L;


    private static final String[] fieldLabels;

    static {
        // One label for the header plus one for each of the three fields, matching the indexes
        // print uses.
        fieldLabels = new String[4];
        fieldLabels[0] = decodeLabel("");
        fieldLabels[1] = decodeLabel("");
        fieldLabels[2] = decodeLabel("");
        fieldLabels[3] = decodeLabel("");
        setKey(KeyConstants.CipherKeys);
    }

    // XORs each character with a key repeating every five positions
    private static String decodeLabel(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // XOR with the same key restores the input, so the routine works both ways; an empty input
        // gives an empty string, and interning lets equal labels share one instance.
        return new String(chars).intern();
    }


}

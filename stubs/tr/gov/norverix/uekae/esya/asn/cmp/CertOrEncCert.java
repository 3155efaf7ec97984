// Stand-in for the library's generated ASN.1 type CertOrEncCert (RFC 4210), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

/**
 * CertOrEncCert ::= CHOICE {
 *     certificate     [0] CMPCertificate,
 *     encryptedCert   [1] EncryptedValue }   -- EXPLICIT TAGS module
 */
public class CertOrEncCert extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _CERTIFICATE = 1;
    public static final byte _ENCRYPTEDCERT = 2;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public CertOrEncCert() {
    }

    public String getElemName() {
        switch (choiceID) {
            case _CERTIFICATE:
                return "certificate";
            case _ENCRYPTEDCERT:
                return "encryptedCert";
            default:
                return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();

        if (tag.equals((short) 0x80, (short) 0x20, 0)) {
            CMPCertificate element_ = new CMPCertificate();
            element_.decode(buffer, true, len);
            setElement(_CERTIFICATE, element_);
        } else if (tag.equals((short) 0x80, (short) 0x20, 1)) {
            EncryptedValue element_ = new EncryptedValue();
            element_.decode(buffer, true, len);
            setElement(_ENCRYPTEDCERT, element_);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        if (len != Asn1Type.INDEFINITE_LENGTH) {
            if (len != buffer.getByteCount() - startCount) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _CERTIFICATE:
                len = ((CMPCertificate) getElement()).encode(buffer, true);
                len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
                break;
            case _ENCRYPTEDCERT:
                len = ((EncryptedValue) getElement()).encode(buffer, true);
                len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }
}

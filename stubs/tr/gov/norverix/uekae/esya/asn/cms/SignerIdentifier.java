// Stand-in for the library's generated ASN.1 type SignerIdentifier (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * SignerIdentifier ::= CHOICE {
 *   issuerAndSerialNumber IssuerAndSerialNumber,
 *   subjectKeyIdentifier [0] SubjectKeyIdentifier }   -- IMPLICIT OCTET STRING
 */
public class SignerIdentifier extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;

    static {
        setKey(KeyHolder.KEY);
    }

    public SignerIdentifier() {
        super();
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                return "issuerAndSerialNumber";
            case _SUBJECTKEYIDENTIFIER:
                return "subjectKeyIdentifier";
            default:
                return "UNDEFINED";
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();

        if (tag.equals((short) 0, (short) 32, 16)) {
            buffer.reset();
            IssuerAndSerialNumber element = new IssuerAndSerialNumber();
            element.decode(buffer, true, len);
            setElement(_ISSUERANDSERIALNUMBER, element);
        }
        else if (tag.equals((short) 128, (short) 0, 0)) {
            Asn1OctetString element = new Asn1OctetString();
            element.decode(buffer, false, len);
            setElement(_SUBJECTKEYIDENTIFIER, element);
        }
        else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        if (len != -9999 && len != buffer.getByteCount() - startCount) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                len = ((IssuerAndSerialNumber) getElement()).encode(buffer, true);
                break;
            case _SUBJECTKEYIDENTIFIER:
                len = ((Asn1OctetString) getElement()).encode(buffer, false);
                len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type AttCertIssuer (RFC 5755), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * AttCertIssuer ::= CHOICE {          -- IMPLICIT TAGS module
 *     v1Form   GeneralNames,
 *     v2Form   [0] V2Form }
 */
public class AttCertIssuer extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _V1FORM = 1;
    public static final byte _V2FORM = 2;

    static {
        // CipherKeys is null here, so the runtime gets no key, unlike the library's class, which
        // registers its own.
        setKey(KeyConstants.CipherKeys);
    }

    public AttCertIssuer() {
    }

    public String getElemName() {
        switch (choiceID) {
            case _V1FORM:
                return "v1Form";
            case _V2FORM:
                return "v2Form";
            default:
                return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);

        if (tag.equals((short) 0, (short) 0x20, 16)) {
            // untagged: let GeneralNames read its own SEQUENCE tag
            buffer.reset();
            GeneralNames element_ = new GeneralNames();
            element_.decode(buffer, true, len);
            setElement(_V1FORM, element_);
        } else if (tag.equals((short) 0x80, (short) 0x20, 0)) {
            int startCount = buffer.getByteCount();
            V2Form element_ = new V2Form();
            element_.decode(buffer, false, len);
            setElement(_V2FORM, element_);
            if (len != Asn1Type.INDEFINITE_LENGTH && len != buffer.getByteCount() - startCount) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _V1FORM:
                len = ((GeneralNames) getElement()).encode(buffer, true);
                break;
            case _V2FORM:
                len = ((V2Form) getElement()).encode(buffer, false);
                len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }
}

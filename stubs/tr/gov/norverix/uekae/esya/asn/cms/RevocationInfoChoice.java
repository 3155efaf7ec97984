// Stand-in for the library's generated ASN.1 type RevocationInfoChoice (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * RevocationInfoChoice ::= CHOICE {
 *   crl CertificateList,
 *   other [1] IMPLICIT OtherRevocationInfoFormat }
 */
public class RevocationInfoChoice extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    public static final byte _CRL = 1;
    public static final byte _OTHER = 2;

    static {
        setKey(KeyHolder.KEY);
    }

    public RevocationInfoChoice() {
        super();
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _CRL:
                return "crl";
            case _OTHER:
                return "other";
            default:
                return "UNDEFINED";
        }
    }

    public void set_crl(CertificateList value) {
        setElement(_CRL, value);
    }

    public void set_other(OtherRevocationInfoFormat value) {
        setElement(_OTHER, value);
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
            CertificateList element = new CertificateList();
            element.decode(buffer, true, len);
            setElement(_CRL, element);
        }
        else if (tag.equals((short) 128, (short) 32, 1)) {
            OtherRevocationInfoFormat element = new OtherRevocationInfoFormat();
            element.decode(buffer, false, len);
            setElement(_OTHER, element);
            if (len == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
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
            case _CRL:
                len = ((CertificateList) getElement()).encode(buffer, true);
                break;
            case _OTHER:
                len = ((OtherRevocationInfoFormat) getElement()).encode(buffer, false);
                len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return len;
    }
}

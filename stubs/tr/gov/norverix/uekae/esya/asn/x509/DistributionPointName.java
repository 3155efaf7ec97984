// Stand-in for the library's generated ASN.1 type DistributionPointName (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * DistributionPointName ::= CHOICE {
 *     fullName                 [0] GeneralNames,
 *     nameRelativeToCRLIssuer  [1] RelativeDistinguishedName }
 * (module with IMPLICIT TAGS)
 */
public class DistributionPointName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _FULLNAME = 1;
    public static final byte _NAMERELATIVETOCRLISSUER = 2;

    static {
        setKey(RuntimeKey.key);
    }

    public DistributionPointName() {
    }

    public String getElemName() {
        switch (choiceID) {
            case _FULLNAME:
                return "fullName";
            case _NAMERELATIVETOCRLISSUER:
                return "nameRelativeToCRLIssuer";
            default:
                return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();

        if (tag.equals((short) 128, (short) 32, 0)) {
            GeneralNames fullName = new GeneralNames();
            fullName.decode(buffer, false, len);
            setElement(_FULLNAME, fullName);
        } else if (tag.equals((short) 128, (short) 32, 1)) {
            RelativeDistinguishedName nameRelativeToCRLIssuer = new RelativeDistinguishedName();
            nameRelativeToCRLIssuer.decode(buffer, false, len);
            setElement(_NAMERELATIVETOCRLISSUER, nameRelativeToCRLIssuer);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        int consumed = buffer.getByteCount() - start;
        if (len != -9999 && consumed != len)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _FULLNAME:
                len = ((GeneralNames) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
            case _NAMERELATIVETOCRLISSUER:
                len = ((RelativeDistinguishedName) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }
}

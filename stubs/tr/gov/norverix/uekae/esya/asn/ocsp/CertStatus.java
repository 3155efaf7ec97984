// Stand-in for the library's generated ASN.1 type CertStatus (RFC 6960), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * CertStatus ::= CHOICE {
 *     good     [0] IMPLICIT NULL,
 *     revoked  [1] IMPLICIT RevokedInfo,
 *     unknown  [2] IMPLICIT UnknownInfo }
 * UnknownInfo ::= NULL
 */
public class CertStatus extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _GOOD = 1;
    public static final byte _REVOKED = 2;
    public static final byte _UNKNOWN = 3;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public CertStatus() {
    }

    public String getElemName() {
        switch (choiceID) {
            case _GOOD:
                return "good";
            case _REVOKED:
                return "revoked";
            case _UNKNOWN:
                return "unknown";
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

        if (tag.equals((short) 128, (short) 0, 0)) {
            Asn1Null good = new Asn1Null();
            good.decode(buffer, false, len);
            setElement(_GOOD, good);
        } else if (tag.equals((short) 128, (short) 32, 1)) {
            RevokedInfo revoked = new RevokedInfo();
            revoked.decode(buffer, false, len);
            setElement(_REVOKED, revoked);
        } else if (tag.equals((short) 128, (short) 0, 2)) {
            Asn1Null unknown = new Asn1Null();
            unknown.decode(buffer, false, len);
            setElement(_UNKNOWN, unknown);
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
            case _GOOD:
                len = ((Asn1Null) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
            case _REVOKED:
                len = ((RevokedInfo) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
            case _UNKNOWN:
                len = ((Asn1Null) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }
}

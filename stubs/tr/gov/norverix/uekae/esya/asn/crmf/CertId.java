// Stand-in for the library's generated ASN.1 type CertId (RFC 4211), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * CertId ::= SEQUENCE {
 *     issuer           GeneralName,
 *     serialNumber     INTEGER }
 */
public class CertId extends Asn1Type {

    private static final long serialVersionUID = 55L;

    // plain static flags that the other types of this package read
    public static boolean flowFlag;
    public static boolean controlFlag;
    public static boolean single;

    public GeneralName issuer;
    public Asn1BigInteger serialNumber;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public CertId() {
        init();
    }

    public void init() {
        issuer = null;
        serialNumber = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        // issuer: a GeneralName, whose alternatives are tagged [0]..[8]
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, "issuer");
        }
        Asn1Tag tag = buffer.peekTag();
        if (isGeneralNameTag(tag)) {
            issuer = new GeneralName();
            issuer.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "issuer");
        }

        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "serialNumber");
        }

        if (!context.expired()) {
            tag = buffer.peekTag();
            if (isGeneralNameTag(tag) || tag.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    private static boolean isGeneralNameTag(Asn1Tag tag) {
        return tag.equals((short) 0x80, (short) 0x20, 0) ||
               tag.equals((short) 0x80, (short) 0, 1) ||
               tag.equals((short) 0x80, (short) 0, 2) ||
               tag.equals((short) 0x80, (short) 0x20, 3) ||
               tag.equals((short) 0x80, (short) 0x20, 4) ||
               tag.equals((short) 0x80, (short) 0x20, 5) ||
               tag.equals((short) 0x80, (short) 0, 6) ||
               tag.equals((short) 0x80, (short) 0, 7) ||
               tag.equals((short) 0x80, (short) 0, 8);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;

        if (serialNumber == null) {
            throw new Asn1MissingRequiredException("serialNumber");
        }
        len += serialNumber.encode(buffer, true);

        if (issuer == null) {
            throw new Asn1MissingRequiredException("issuer");
        }
        len += issuer.encode(buffer, true);

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

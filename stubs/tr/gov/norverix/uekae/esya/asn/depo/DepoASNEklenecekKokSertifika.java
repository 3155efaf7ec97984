// Stand-in for the library's generated ASN.1 type DepoASNEklenecekKokSertifika (ESYA certificate store module, no public standard), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * A root certificate to be added to the store (the counterpart of
 * DepoASNSilinecekKokSertifika, with the same IMPLICIT tagging):
 * DepoASNEklenecekKokSertifika ::= SEQUENCE {
 *     kokSertifikaValue  [0] OCTET STRING,      -- the DER certificate
 *     kokSertifikaTipi   [1] KokSertifikaTipi,
 *     kokGuvenSeviyesi   [2] KOKGuvenSeviyesi }
 */
public class DepoASNEklenecekKokSertifika extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1OctetString kokSertifikaValue;
    public KokSertifikaTipi kokSertifikaTipi = null;
    public KOKGuvenSeviyesi kokGuvenSeviyesi = null;

    public DepoASNEklenecekKokSertifika() {
        init();
    }

    public void init() {
        kokSertifikaValue = null;
        kokSertifikaTipi = null;
        kokGuvenSeviyesi = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0x80, (short) 0, 0, lenHolder, true)) {
            int start = buffer.getByteCount();
            kokSertifikaValue = new Asn1OctetString();
            kokSertifikaValue.decode(buffer, false, lenHolder.value);
            checkLength(buffer, start, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "kokSertifikaValue");
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 1, lenHolder, true)) {
            kokSertifikaTipi = KokSertifikaTipi.valueOf(buffer.decodeEnumValue(false, lenHolder.value));
        } else {
            throw new Asn1MissingRequiredException(buffer, "kokSertifikaTipi");
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 2, lenHolder, true)) {
            kokGuvenSeviyesi = KOKGuvenSeviyesi.valueOf(buffer.decodeEnumValue(false, lenHolder.value));
        } else {
            throw new Asn1MissingRequiredException(buffer, "kokGuvenSeviyesi");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0x80, (short) 0, 0)
                    || tag.equals((short) 0x80, (short) 0, 1)
                    || tag.equals((short) 0x80, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    private static void checkLength(Asn1BerDecodeBuffer buffer, int start, int expected)
            throws Asn1Exception {
        if (buffer.getByteCount() - start != expected && expected != -9999) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;

        if (kokGuvenSeviyesi == null) {
            throw new Asn1MissingRequiredException("kokGuvenSeviyesi");
        }
        elemLen = kokGuvenSeviyesi.encode(buffer, false);
        len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 2, elemLen);

        if (kokSertifikaTipi == null) {
            throw new Asn1MissingRequiredException("kokSertifikaTipi");
        }
        elemLen = kokSertifikaTipi.encode(buffer, false);
        len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 1, elemLen);

        if (kokSertifikaValue == null) {
            throw new Asn1MissingRequiredException("kokSertifikaValue");
        }
        elemLen = kokSertifikaValue.encode(buffer, false);
        len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, elemLen);

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

// Stand-in for the library's generated ASN.1 type ElcPuK (EN 14890 / BSI TR-03110 card-verifiable certificates), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cvc;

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
 * Elliptic curve public key data object of a card-verifiable certificate, application tag 0x7F49:
 *   '06' object identifier (optional),
 *   '81' prime modulus p, '82' first coefficient a, '83' second coefficient b,
 *   '84' base point G, '85' order of the base point r (domain parameters, optional),
 *   '86' public point Y (mandatory), '87' cofactor f (optional).
 */
public class ElcPuK extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0x20, 0x49);

    public Asn1OctetString oid;
    public Asn1OctetString primeModulus;
    public Asn1OctetString firstCoefficient;
    public Asn1OctetString secondCoefficient;
    public Asn1OctetString basePoint;
    public Asn1OctetString order;
    public Asn1OctetString publicPoint;
    public Asn1OctetString cofactor;

    public ElcPuK() {
        init();
    }

    public void init() {
        oid = null;
        primeModulus = null;
        firstCoefficient = null;
        secondCoefficient = null;
        basePoint = null;
        order = null;
        publicPoint = null;
        cofactor = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, true)) {
            oid = decodeOctets(buffer, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 1, lenHolder, true)) {
            primeModulus = decodeOctets(buffer, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 2, lenHolder, true)) {
            firstCoefficient = decodeOctets(buffer, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 3, lenHolder, true)) {
            secondCoefficient = decodeOctets(buffer, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 4, lenHolder, true)) {
            basePoint = decodeOctets(buffer, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 5, lenHolder, true)) {
            order = decodeOctets(buffer, lenHolder.value);
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 6, lenHolder, true)) {
            publicPoint = decodeOctets(buffer, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "publicPoint");
        }

        if (context.matchElemTag((short) 0x80, (short) 0, 7, lenHolder, true)) {
            cofactor = decodeOctets(buffer, lenHolder.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
            for (int n = 1; n <= 7; n++) {
                if (tag.equals((short) 0x80, (short) 0, n)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    private static Asn1OctetString decodeOctets(Asn1BerDecodeBuffer buffer, int length)
            throws Asn1Exception, IOException {
        int start = buffer.getByteCount();
        Asn1OctetString octets = new Asn1OctetString();
        octets.decode(buffer, false, length);
        if (buffer.getByteCount() - start != length && length != -9999) {
            throw new Asn1InvalidLengthException();
        }
        return octets;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;

        if (cofactor != null) {
            elemLen = cofactor.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 7, elemLen);
        }

        if (publicPoint == null) {
            throw new Asn1MissingRequiredException("publicPoint");
        }
        elemLen = publicPoint.encode(buffer, false);
        len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 6, elemLen);

        if (order != null) {
            elemLen = order.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 5, elemLen);
        }

        if (basePoint != null) {
            elemLen = basePoint.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 4, elemLen);
        }

        if (secondCoefficient != null) {
            elemLen = secondCoefficient.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 3, elemLen);
        }

        if (firstCoefficient != null) {
            elemLen = firstCoefficient.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 2, elemLen);
        }

        if (primeModulus != null) {
            elemLen = primeModulus.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 1, elemLen);
        }

        if (oid != null) {
            elemLen = oid.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0, (short) 0, 6, elemLen);
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

// Stand-in for the library's generated ASN.1 type ExtendedNetworkAddress_e163_4_address (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * e163-4-address of ExtendedNetworkAddress:
 * SEQUENCE {
 *     number       [0] IMPLICIT NumericString (SIZE (1..ub-e163-4-number-length)),
 *     sub-address  [1] IMPLICIT NumericString (SIZE (1..ub-e163-4-sub-address-length)) OPTIONAL }
 * (ub-e163-4-number-length = 15, ub-e163-4-sub-address-length = 40)
 */
public class ExtendedNetworkAddress_e163_4_address extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1NumericString number;

    public Asn1NumericString sub_address;

    static {
        setKey(RuntimeKey.key);
    }

    public ExtendedNetworkAddress_e163_4_address() {
        init();
    }

    public void init() {
        number = null;
        sub_address = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ExtendedNetworkAddress_e163_4_address))
            return false;
        ExtendedNetworkAddress_e163_4_address other = (ExtendedNetworkAddress_e163_4_address) obj;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        if (sub_address == null) {
            if (other.sub_address != null)
                return false;
        } else if (!sub_address.equals(other.sub_address))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (number != null)
            result = 31 * result + number.hashCode();
        if (sub_address != null)
            result = 31 * result + sub_address.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            number = new Asn1NumericString();
            number.decode(buffer, false, elemLen.value);
            checkSize(number, 15);
        } else {
            throw new Asn1MissingRequiredException(buffer, "number");
        }

        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            sub_address = new Asn1NumericString();
            sub_address.decode(buffer, false, elemLen.value);
            checkSize(sub_address, 40);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 0, 1))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;
        if (sub_address != null) {
            checkSize(sub_address, 40);
            elemLen = sub_address.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLen);
        }
        if (number == null)
            throw new Asn1MissingRequiredException("number");
        checkSize(number, 15);
        elemLen = number.encode(buffer, false);
        len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLen);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    private static void checkSize(Asn1NumericString value, int upperBound) throws Asn1ConsVioException {
        if (value.getLength() < 1 || value.getLength() > upperBound)
            throw new Asn1ConsVioException("value.getLength()", value.getLength());
    }
}

// Stand-in for the library's generated ASN.1 type AttributeTypeAndValue (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * AttributeTypeAndValue ::= SEQUENCE {
 *     type     AttributeType,
 *     value    AttributeValue }
 */
public class AttributeTypeAndValue extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier type;

    public Asn1OpenType value;

    static {
        setKey(RuntimeKey.key);
    }

    public AttributeTypeAndValue() {
        init();
    }

    public AttributeTypeAndValue(Asn1ObjectIdentifier type_, Asn1OpenType value_) {
        type = type_;
        value = value_;
    }

    public void init() {
        type = null;
        value = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AttributeTypeAndValue))
            return false;
        AttributeTypeAndValue other = (AttributeTypeAndValue) obj;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (type != null)
            result = 31 * result + type.hashCode();
        if (value != null)
            result = 31 * result + value.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            type = new Asn1ObjectIdentifier();
            type.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "type");
        }
        if (!context.expired()) {
            value = new Asn1OpenType();
            value.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "value");
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (value == null)
            throw new Asn1MissingRequiredException("value");
        len += value.encode(buffer, true);
        if (type == null)
            throw new Asn1MissingRequiredException("type");
        len += type.encode(buffer, true);
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}

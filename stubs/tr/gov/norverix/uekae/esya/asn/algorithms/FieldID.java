// Stand-in for the library's generated ASN.1 type FieldID (RFC 3279), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.algorithms;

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
 * FieldID ::= SEQUENCE {
 *     fieldType    OBJECT IDENTIFIER,
 *     parameters   ANY DEFINED BY fieldType }
 */
public class FieldID extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier fieldType;

    public Asn1OpenType parameters;

    static {
        // The key given to setKey is null in this stub, while the library's generated class passes
        // its runtime key.
        setKey(KeySource.KEY);
    }

    public FieldID() {
        init();
    }

    public void init() {
        fieldType = null;
        parameters = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof FieldID))
            return false;
        FieldID other = (FieldID) obj;
        if (fieldType == null) {
            if (other.fieldType != null)
                return false;
        } else if (!fieldType.equals(other.fieldType))
            return false;
        if (parameters == null) {
            if (other.parameters != null)
                return false;
        } else if (!parameters.equals(other.parameters))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (fieldType != null)
            result = 31 * result + fieldType.hashCode();
        if (parameters != null)
            result = 31 * result + parameters.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            fieldType = new Asn1ObjectIdentifier();
            fieldType.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "fieldType");
        }
        if (!context.expired()) {
            parameters = new Asn1OpenType();
            parameters.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "parameters");
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (parameters == null)
            throw new Asn1MissingRequiredException("parameters");
        len += parameters.encode(buffer, true);
        if (fieldType == null)
            throw new Asn1MissingRequiredException("fieldType");
        len += fieldType.encode(buffer, true);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

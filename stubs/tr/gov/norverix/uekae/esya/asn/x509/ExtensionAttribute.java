// Stand-in for the library's generated ASN.1 type ExtensionAttribute (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * ExtensionAttribute ::= SEQUENCE {
 *     extension-attribute-type   [0] IMPLICIT INTEGER (0..ub-extension-attributes),
 *     extension-attribute-value  [1] ANY DEFINED BY extension-attribute-type }
 * (ub-extension-attributes = 256; ANY is always tagged explicitly)
 */
public class ExtensionAttribute extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1Integer extension_attribute_type;

    public Asn1OpenType extension_attribute_value;

    static {
        setKey(RuntimeKey.key);
    }

    public ExtensionAttribute() {
        init();
    }

    public void init() {
        extension_attribute_type = null;
        extension_attribute_value = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ExtensionAttribute))
            return false;
        ExtensionAttribute other = (ExtensionAttribute) obj;
        if (extension_attribute_type == null) {
            if (other.extension_attribute_type != null)
                return false;
        } else if (!extension_attribute_type.equals(other.extension_attribute_type))
            return false;
        if (extension_attribute_value == null) {
            if (other.extension_attribute_value != null)
                return false;
        } else if (!extension_attribute_value.equals(other.extension_attribute_value))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (extension_attribute_type != null)
            result = 31 * result + extension_attribute_type.hashCode();
        if (extension_attribute_value != null)
            result = 31 * result + extension_attribute_value.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            extension_attribute_type = new Asn1Integer();
            extension_attribute_type.decode(buffer, false, elemLen.value);
            checkRange(extension_attribute_type);
        } else {
            throw new Asn1MissingRequiredException(buffer, "extension_attribute_type");
        }

        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            extension_attribute_value = new Asn1OpenType();
            extension_attribute_value.decode(buffer, true, 0);
            if (buffer.getByteCount() - start != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        } else {
            throw new Asn1MissingRequiredException(buffer, "extension_attribute_value");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (extension_attribute_value == null)
            throw new Asn1MissingRequiredException("extension_attribute_value");
        int elemLen = extension_attribute_value.encode(buffer, true);
        len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        if (extension_attribute_type == null)
            throw new Asn1MissingRequiredException("extension_attribute_type");
        checkRange(extension_attribute_type);
        elemLen = extension_attribute_type.encode(buffer, false);
        len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLen);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    private static void checkRange(Asn1Integer value) throws Asn1ConsVioException {
        if (value.value < 0 || value.value > 256)
            throw new Asn1ConsVioException("extension_attribute_type.value", value.value);
    }
}

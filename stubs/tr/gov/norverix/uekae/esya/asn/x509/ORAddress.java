// Stand-in for the library's generated ASN.1 type ORAddress (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * ORAddress ::= SEQUENCE {
 *     built-in-standard-attributes        BuiltInStandardAttributes,
 *     built-in-domain-defined-attributes  BuiltInDomainDefinedAttributes OPTIONAL,
 *     extension-attributes                ExtensionAttributes OPTIONAL }
 */
public class ORAddress extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public BuiltInStandardAttributes built_in_standard_attributes;

    public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;

    public ExtensionAttributes extension_attributes;

    static {
        setKey(RuntimeKey.key);
    }

    public ORAddress() {
        init();
    }

    public void init() {
        built_in_standard_attributes = null;
        built_in_domain_defined_attributes = null;
        extension_attributes = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ORAddress))
            return false;
        ORAddress other = (ORAddress) obj;
        if (built_in_standard_attributes == null) {
            if (other.built_in_standard_attributes != null)
                return false;
        } else if (!built_in_standard_attributes.equals(other.built_in_standard_attributes))
            return false;
        if (built_in_domain_defined_attributes == null) {
            if (other.built_in_domain_defined_attributes != null)
                return false;
        } else if (!built_in_domain_defined_attributes.equals(other.built_in_domain_defined_attributes))
            return false;
        if (extension_attributes == null) {
            if (other.extension_attributes != null)
                return false;
        } else if (!extension_attributes.equals(other.extension_attributes))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (built_in_standard_attributes != null)
            result = 31 * result + built_in_standard_attributes.hashCode();
        if (built_in_domain_defined_attributes != null)
            result = 31 * result + built_in_domain_defined_attributes.hashCode();
        if (extension_attributes != null)
            result = 31 * result + extension_attributes.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            built_in_standard_attributes = new BuiltInStandardAttributes();
            built_in_standard_attributes.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "built_in_standard_attributes");
        }

        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes();
            built_in_domain_defined_attributes.decode(buffer, true, elemLen.value);
        }

        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            extension_attributes = new ExtensionAttributes();
            extension_attributes.decode(buffer, true, elemLen.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 32, 17))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (extension_attributes != null)
            len += extension_attributes.encode(buffer, true);
        if (built_in_domain_defined_attributes != null)
            len += built_in_domain_defined_attributes.encode(buffer, true);
        if (built_in_standard_attributes == null)
            throw new Asn1MissingRequiredException("built_in_standard_attributes");
        len += built_in_standard_attributes.encode(buffer, true);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

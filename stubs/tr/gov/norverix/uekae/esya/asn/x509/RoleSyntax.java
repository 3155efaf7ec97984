// Stand-in for the library's generated ASN.1 type RoleSyntax (RFC 3281), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * RoleSyntax ::= SEQUENCE {
 *     roleAuthority  [0] GeneralNames OPTIONAL,
 *     roleName       [1] GeneralName }
 * (IMPLICIT TAGS: roleName, a CHOICE, is tagged explicitly)
 */
public class RoleSyntax extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public GeneralNames roleAuthority;

    public GeneralName roleName;

    static {
        setKey(RuntimeKey.key);
    }

    public RoleSyntax() {
        init();
    }

    public RoleSyntax(GeneralNames roleAuthority_, GeneralName roleName_) {
        roleAuthority = roleAuthority_;
        roleName = roleName_;
    }

    public RoleSyntax(GeneralName roleName_) {
        roleName = roleName_;
    }

    public void init() {
        roleAuthority = null;
        roleName = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RoleSyntax))
            return false;
        RoleSyntax other = (RoleSyntax) obj;
        if (roleAuthority == null) {
            if (other.roleAuthority != null)
                return false;
        } else if (!roleAuthority.equals(other.roleAuthority))
            return false;
        if (roleName == null) {
            if (other.roleName != null)
                return false;
        } else if (!roleName.equals(other.roleName))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (roleAuthority != null)
            result = 31 * result + roleAuthority.hashCode();
        if (roleName != null)
            result = 31 * result + roleName.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            roleAuthority = new GeneralNames();
            roleAuthority.decode(buffer, false, elemLen.value);
            if (buffer.getByteCount() - start != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            roleName = new GeneralName();
            roleName.decode(buffer, true, elemLen.value);
            if (buffer.getByteCount() - start != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        } else {
            throw new Asn1MissingRequiredException(buffer, "roleName");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (roleName == null)
            throw new Asn1MissingRequiredException("roleName");
        int elemLen = roleName.encode(buffer, true);
        len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        if (roleAuthority != null) {
            elemLen = roleAuthority.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type Validity (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

/**
 * Validity ::= SEQUENCE {
 *     notBefore      Time,
 *     notAfter       Time }
 */
public class Validity extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Time notBefore;

    public Time notAfter;

    static {
        setKey(RuntimeKey.key);
    }

    public Validity() {
        init();
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Validity))
            return false;
        Validity other = (Validity) obj;
        if (notBefore == null) {
            if (other.notBefore != null)
                return false;
        } else if (!notBefore.equals(other.notBefore))
            return false;
        if (notAfter == null) {
            if (other.notAfter != null)
                return false;
        } else if (!notAfter.equals(other.notAfter))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (notBefore != null)
            result = 31 * result + notBefore.hashCode();
        if (notAfter != null)
            result = 31 * result + notAfter.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        // Time is an untagged CHOICE: it reads its own tag
        if (context.expired())
            throw new Asn1MissingRequiredException(buffer, "notBefore");
        notBefore = new Time();
        notBefore.decode(buffer, true, 0);
        if (context.expired())
            throw new Asn1MissingRequiredException(buffer, "notAfter");
        notAfter = new Time();
        notAfter.decode(buffer, true, 0);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (notAfter == null)
            throw new Asn1MissingRequiredException("notAfter");
        len += notAfter.encode(buffer, true);
        if (notBefore == null)
            throw new Asn1MissingRequiredException("notBefore");
        len += notBefore.encode(buffer, true);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type BasicConstraints (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * BasicConstraints ::= SEQUENCE {
 *     cA                 BOOLEAN DEFAULT FALSE,
 *     pathLenConstraint  INTEGER (0..MAX) OPTIONAL }
 * (DER leaves out cA when it is FALSE)
 */
public class BasicConstraints extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1Boolean cA;

    public Asn1Integer pathLenConstraint;

    static {
        setKey(RuntimeKey.key);
    }

    public BasicConstraints() {
        init();
    }

    public void init() {
        cA = new Asn1Boolean(false);
        pathLenConstraint = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BasicConstraints))
            return false;
        BasicConstraints other = (BasicConstraints) obj;
        if (cA == null) {
            if (other.cA != null)
                return false;
        } else if (!cA.equals(other.cA))
            return false;
        if (pathLenConstraint == null) {
            if (other.pathLenConstraint != null)
                return false;
        } else if (!pathLenConstraint.equals(other.pathLenConstraint))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (cA != null)
            result = 31 * result + cA.hashCode();
        if (pathLenConstraint != null)
            result = 31 * result + pathLenConstraint.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 1, elemLen, false)) {
            cA = new Asn1Boolean();
            cA.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            pathLenConstraint = new Asn1Integer();
            pathLenConstraint.decode(buffer, true, elemLen.value);
            if (pathLenConstraint.value < 0)
                throw new Asn1ConsVioException("pathLenConstraint.value", pathLenConstraint.value);
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 1) || tag.equals((short) 0, (short) 0, 2))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (pathLenConstraint != null) {
            if (pathLenConstraint.value < 0)
                throw new Asn1ConsVioException("pathLenConstraint.value", pathLenConstraint.value);
            len += pathLenConstraint.encode(buffer, true);
        }
        if (cA != null && cA.value)
            len += cA.encode(buffer, true);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

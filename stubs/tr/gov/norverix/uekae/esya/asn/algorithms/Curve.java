// Stand-in for the library's generated ASN.1 type Curve (RFC 3279), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * Curve ::= SEQUENCE {
 *     a      FieldElement,
 *     b      FieldElement,
 *     seed   BIT STRING OPTIONAL }
 * FieldElement ::= OCTET STRING
 */
public class Curve extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1OctetString a;

    public Asn1OctetString b;

    public Asn1BitString seed;

    static {
        // The key handed to the runtime here is null, while the library's generated class
        // registers its own runtime key.
        setKey(KeySource.KEY);
    }

    public Curve() {
        init();
    }

    public void init() {
        a = null;
        b = null;
        seed = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Curve))
            return false;
        Curve other = (Curve) obj;
        if (a == null) {
            if (other.a != null)
                return false;
        } else if (!a.equals(other.a))
            return false;
        if (b == null) {
            if (other.b != null)
                return false;
        } else if (!b.equals(other.b))
            return false;
        if (seed == null) {
            if (other.seed != null)
                return false;
        } else if (!seed.equals(other.seed))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (a != null)
            result = 31 * result + a.hashCode();
        if (b != null)
            result = 31 * result + b.hashCode();
        if (seed != null)
            result = 31 * result + seed.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            a = new Asn1OctetString();
            a.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "a");
        }
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            b = new Asn1OctetString();
            b.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "b");
        }
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            seed = new Asn1BitString();
            seed.decode(buffer, true, elemLen.value);
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (seed != null)
            len += seed.encode(buffer, true);
        if (b == null)
            throw new Asn1MissingRequiredException("b");
        len += b.encode(buffer, true);
        if (a == null)
            throw new Asn1MissingRequiredException("a");
        len += a.encode(buffer, true);
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type DeltaTime (RFC 3125), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * DeltaTime ::= SEQUENCE {
 *     deltaSeconds    INTEGER,
 *     deltaMinutes    INTEGER,
 *     deltaHours      INTEGER,
 *     deltaDays       INTEGER }
 */
public class DeltaTime extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1Integer deltaSeconds;
    public Asn1Integer deltaMinutes;
    public Asn1Integer deltaHours;
    public Asn1Integer deltaDays;

    public DeltaTime() {
        init();
    }

    public void init() {
        deltaSeconds = null;
        deltaMinutes = null;
        deltaHours = null;
        deltaDays = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        deltaSeconds = decodeInteger(context, buffer, lenHolder, "deltaSeconds");
        deltaMinutes = decodeInteger(context, buffer, lenHolder, "deltaMinutes");
        deltaHours = decodeInteger(context, buffer, lenHolder, "deltaHours");
        deltaDays = decodeInteger(context, buffer, lenHolder, "deltaDays");

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    private static Asn1Integer decodeInteger(Asn1BerDecodeContext context, Asn1BerDecodeBuffer buffer,
                                             IntHolder lenHolder, String name)
            throws Asn1Exception, IOException {
        if (!context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, name);
        }
        Asn1Integer value = new Asn1Integer();
        value.decode(buffer, true, lenHolder.value);
        return value;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (deltaDays == null) {
            throw new Asn1MissingRequiredException("deltaDays");
        }
        len += deltaDays.encode(buffer, true);
        if (deltaHours == null) {
            throw new Asn1MissingRequiredException("deltaHours");
        }
        len += deltaHours.encode(buffer, true);
        if (deltaMinutes == null) {
            throw new Asn1MissingRequiredException("deltaMinutes");
        }
        len += deltaMinutes.encode(buffer, true);
        if (deltaSeconds == null) {
            throw new Asn1MissingRequiredException("deltaSeconds");
        }
        len += deltaSeconds.encode(buffer, true);
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

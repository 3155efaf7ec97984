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
import java.io.PrintStream;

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

    public DeltaTime(Asn1Integer deltaSeconds_, Asn1Integer deltaMinutes_,
                     Asn1Integer deltaHours_, Asn1Integer deltaDays_) {
        deltaSeconds = deltaSeconds_;
        deltaMinutes = deltaMinutes_;
        deltaHours = deltaHours_;
        deltaDays = deltaDays_;
    }

    public DeltaTime(long deltaSeconds_, long deltaMinutes_, long deltaHours_, long deltaDays_) {
        deltaSeconds = new Asn1Integer(deltaSeconds_);
        deltaMinutes = new Asn1Integer(deltaMinutes_);
        deltaHours = new Asn1Integer(deltaHours_);
        deltaDays = new Asn1Integer(deltaDays_);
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

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (deltaSeconds != null) {
            deltaSeconds.print(_out, "deltaSeconds", _level + 1);
        }
        if (deltaMinutes != null) {
            deltaMinutes.print(_out, "deltaMinutes", _level + 1);
        }
        if (deltaHours != null) {
            deltaHours.print(_out, "deltaHours", _level + 1);
        }
        if (deltaDays != null) {
            deltaDays.print(_out, "deltaDays", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}

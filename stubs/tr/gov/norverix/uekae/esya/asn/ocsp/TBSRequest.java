// Stand-in for the library's generated ASN.1 type TBSRequest (RFC 6960), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * TBSRequest ::= SEQUENCE {
 *     version             [0] EXPLICIT Version DEFAULT v1,
 *     requestorName       [1] EXPLICIT GeneralName OPTIONAL,
 *     requestList             SEQUENCE OF Request,
 *     requestExtensions   [2] EXPLICIT Extensions OPTIONAL }
 */
public class TBSRequest extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Version version;

    public GeneralName requestorName;

    public _SeqOfRequest requestList;

    public Extensions requestExtensions;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public TBSRequest() {
        init();
    }

    public void init() {
        version = new Version(0L);
        requestorName = null;
        requestList = null;
        requestExtensions = null;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TBSRequest))
            return false;
        TBSRequest other = (TBSRequest) obj;
        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;
        if (requestorName == null) {
            if (other.requestorName != null)
                return false;
        } else if (!requestorName.equals(other.requestorName))
            return false;
        if (requestList == null) {
            if (other.requestList != null)
                return false;
        } else if (!requestList.equals(other.requestList))
            return false;
        if (requestExtensions == null) {
            if (other.requestExtensions != null)
                return false;
        } else if (!requestExtensions.equals(other.requestExtensions))
            return false;
        return true;
    }

    public int hashCode() {
        int result = 1;
        if (version != null)
            result = 31 * result + version.hashCode();
        if (requestorName != null)
            result = 31 * result + requestorName.hashCode();
        if (requestList != null)
            result = 31 * result + requestList.hashCode();
        if (requestExtensions != null)
            result = 31 * result + requestExtensions.hashCode();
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
            version = new Version();
            version.decode(buffer, true, elemLen.value);
            checkLength(buffer, start, elemLen.value);
        }

        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            requestorName = new GeneralName();
            requestorName.decode(buffer, true, elemLen.value);
            checkLength(buffer, start, elemLen.value);
        }

        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            requestList = new _SeqOfRequest();
            requestList.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "requestList");
        }

        if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
            int start = buffer.getByteCount();
            requestExtensions = new Extensions();
            requestExtensions.decode(buffer, true, elemLen.value);
            checkLength(buffer, start, elemLen.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1)
                    || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 2))
                throw new Asn1SeqOrderException();
        }
    }

    private static void checkLength(Asn1BerDecodeBuffer buffer, int start, int expected)
            throws Asn1InvalidLengthException {
        if (buffer.getByteCount() - start != expected && expected != -9999)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;
        if (requestExtensions != null) {
            elemLen = requestExtensions.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
        }
        if (requestList == null)
            throw new Asn1MissingRequiredException("requestList");
        len += requestList.encode(buffer, true);
        if (requestorName != null) {
            elemLen = requestorName.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        }
        // DEFAULT v1 is left out of the encoding
        if (version != null && !version.equals(0L)) {
            elemLen = version.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }
        if (explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
}

// Stand-in for the library's generated ASN.1 type PolicyInformation (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * PolicyInformation ::= SEQUENCE { policyIdentifier CertPolicyId,
 *     policyQualifiers SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }
 * The qualifiers are kept as their encoding.
 */
public class PolicyInformation extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier policyIdentifier;
    public Asn1OpenType policyQualifiers;

    static {
        setKey(RuntimeKey.key);
    }

    public PolicyInformation()
    {
        init ();
    }

    public void init()
    {
        policyIdentifier = null;
        policyQualifiers = null;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int len = explicit ? matchTag (buf, Asn1Tag.SEQUENCE) : implicitLen;
        init ();
        Asn1BerDecodeContext container = new Asn1BerDecodeContext (buf, len);
        IntHolder dataLen = new IntHolder();
        if (container.matchElemTag ((short) 0, (short) 0, 6, dataLen, false)) {
            policyIdentifier = new Asn1ObjectIdentifier();
            policyIdentifier.decode (buf, true, dataLen.value);
        } else
            throw new Asn1MissingRequiredException (buf, "policyIdentifier");
        // Whatever single element follows the OID is kept as raw encoding, with no check that it
        // is a SEQUENCE holding at least one PolicyQualifierInfo, which the RFC 5280 schema
        // requires.
        if (!container.expired()) {
            policyQualifiers = new Asn1OpenType();
            policyQualifiers.decode (buf, true, 0);
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;
        if (policyQualifiers != null)
            len += policyQualifiers.encode (buf, true);
        if (policyIdentifier == null)
            throw new Asn1MissingRequiredException ("policyIdentifier");
        len += policyIdentifier.encode (buf, true);
        if (explicit)
            len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        return len;
    }
}

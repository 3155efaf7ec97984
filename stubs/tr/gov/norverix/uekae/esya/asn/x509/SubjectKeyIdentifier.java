// Stand-in for the library's generated ASN.1 type SubjectKeyIdentifier (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1OctetString;

/**
 * SubjectKeyIdentifier ::= KeyIdentifier
 * KeyIdentifier ::= OCTET STRING
 */
public class SubjectKeyIdentifier extends Asn1OctetString {

    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.key);
    }

    public SubjectKeyIdentifier() {
        super();
    }
}

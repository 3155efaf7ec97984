// Stand-in for the library's generated ASN.1 type SubjectAltName (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * SubjectAltName ::= GeneralNames
 */
public class SubjectAltName extends GeneralNames {

    private static final long serialVersionUID = 55L;

    public SubjectAltName() {
        super();
    }
}

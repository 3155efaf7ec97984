// Stand-in for the library's generated ASN.1 type RoleSyntax (RFC 5755 4.4.5) in this package: the same type as asn.attrcert.RoleSyntax.
package tr.gov.norverix.uekae.esya.asn.x509;

public class RoleSyntax extends tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax {

    private static final long serialVersionUID = 55L;
}

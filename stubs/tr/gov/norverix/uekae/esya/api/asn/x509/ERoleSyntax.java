// Stand-in for the library's ASN.1 wrapper ERoleSyntax, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/**
 * The role attribute of a subject (RFC 5755 4.4.5).
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax>
{
    public ERoleSyntax(RoleSyntax aObject)
    {
        super(aObject);
    }

    public ERoleSyntax(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new RoleSyntax());
    }
}

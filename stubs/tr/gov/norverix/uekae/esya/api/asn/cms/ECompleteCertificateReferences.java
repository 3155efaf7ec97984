// Stand-in for the library's ASN.1 wrapper ECompleteCertificateReferences, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;

/**
 * The complete certificate references attribute (RFC 5126 6.2.1).
 */
public class ECompleteCertificateReferences extends BaseASNWrapper<CompleteCertificateRefs>
{
    public ECompleteCertificateReferences(CompleteCertificateRefs aObject)
    {
        super(aObject);
    }

    public ECompleteCertificateReferences(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new CompleteCertificateRefs());
    }
}

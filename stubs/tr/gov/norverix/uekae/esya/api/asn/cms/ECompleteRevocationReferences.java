// Stand-in for the library's ASN.1 wrapper ECompleteRevocationReferences, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;

/**
 * The complete revocation references attribute (RFC 5126 6.2.2).
 */
public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs>
{
    public ECompleteRevocationReferences(CompleteRevocationRefs aObject)
    {
        super(aObject);
    }

    public ECompleteRevocationReferences(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new CompleteRevocationRefs());
    }
}

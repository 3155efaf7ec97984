// Stand-in for the library's ASN.1 wrapper ESignaturePolicy, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicy;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;

/**
 * The signature policy identifier attribute (RFC 5126 5.8.1): an explicit policy id or an implied policy.
 */
public class ESignaturePolicy extends BaseASNWrapper<SignaturePolicy>
{
    public ESignaturePolicy(SignaturePolicy aObject)
    {
        super(aObject);
    }

    public ESignaturePolicy(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new SignaturePolicy());
    }

    /**
     * @return the explicit policy id, or null when the policy is implied
     */
    public ESignaturePolicyId getSignaturePolicyId()
    {
        if (mObject.getChoiceID() != SignaturePolicy._SIGNATUREPOLICYID)
            return null;
        return new ESignaturePolicyId((SignaturePolicyId) mObject.getElement());
    }
}

// Stand-in for the library's ASN.1 wrapper ESignaturePolicyId, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;

/**
 * An explicit signature policy: its id and the digest of the policy document (RFC 5126 5.8.1).
 */
public class ESignaturePolicyId extends BaseASNWrapper<SignaturePolicyId>
{
    public ESignaturePolicyId(SignaturePolicyId aObject)
    {
        super(aObject);
    }

    public Asn1ObjectIdentifier getPolicyObjectIdentifier()
    {
        return mObject.sigPolicyId;
    }

    public EOtherHashAlgAndValue getHashInfo()
    {
        return new EOtherHashAlgAndValue(mObject.sigPolicyHash);
    }
}

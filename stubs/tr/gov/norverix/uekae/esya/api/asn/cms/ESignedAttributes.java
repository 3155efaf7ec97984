// Stand-in for the library's ASN.1 wrapper ESignedAttributes, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;

/**
 * The signed attributes of a SignerInfo; {@link #getEncoded()} gives them with the SET OF tag, as the
 * signature covers them (RFC 5652 5.4).
 */
public class ESignedAttributes extends BaseASNWrapper<SignedAttributes>
{
    public ESignedAttributes(SignedAttributes aObject)
    {
        super(aObject);
    }
}

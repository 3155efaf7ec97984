// Stand-in for the library's signature time-stamp attribute maker, written for this project from its callers (RFC 5126 6.1.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The signature-time-stamp unsigned attribute: a time-stamp over the signature value of the signer
 * ({@link AllEParameters#P_SIGNER_INFO}).
 */
public class SignatureTimeStampAttr extends TimeStampAttr {

    protected byte[] getDataToBeTimeStamped() throws CMSSignatureException {
        return TimeStampedData.forSignatureTimeStamp(getParameter(AllEParameters.P_SIGNER_INFO, ESignerInfo.class));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_signatureTimeStampToken;
    }
}

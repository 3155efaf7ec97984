// Stand-in for the library's CAdES-C time-stamp attribute maker, written for this project from its callers (RFC 5126 6.3.5).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The CAdES-C-time-stamp unsigned attribute (ES-X Type 1): a time-stamp over the signature, its signature
 * time-stamps and its complete references, of the signer {@link AllEParameters#P_SIGNER_INFO}.
 */
public class CAdES_C_TimeStampAttr extends TimeStampAttr {

    protected byte[] getDataToBeTimeStamped() throws CMSSignatureException {
        return TimeStampedData.forCAdESCTimeStamp(getParameter(AllEParameters.P_SIGNER_INFO, ESignerInfo.class));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_escTimeStamp;
    }
}

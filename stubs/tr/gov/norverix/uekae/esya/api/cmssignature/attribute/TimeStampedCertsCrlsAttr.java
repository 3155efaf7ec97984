// Stand-in for the library's time-stamped certificates and CRLs attribute maker, written for this project from its callers (RFC 5126 6.3.6).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The time-stamped-certs-crls-references unsigned attribute (ES-X Type 2): a time-stamp over the complete
 * references of the signer {@link AllEParameters#P_SIGNER_INFO}.
 */
public class TimeStampedCertsCrlsAttr extends TimeStampAttr {

    protected byte[] getDataToBeTimeStamped() throws CMSSignatureException {
        return TimeStampedData.forReferencesTimeStamp(getParameter(AllEParameters.P_SIGNER_INFO, ESignerInfo.class));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certCRLTimestamp;
    }
}

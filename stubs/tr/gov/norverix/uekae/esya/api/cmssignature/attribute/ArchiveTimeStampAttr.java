// Stand-in for the library's archive time-stamp attribute maker, written for this project from its callers (ETSI TS 101 733 6.4.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;

/**
 * The archive-time-stamp unsigned attribute (id-aa-ets-archiveTimeStamp): a time-stamp over the signed data
 * ({@link AllEParameters#P_SIGNED_DATA}) and the signer ({@link AllEParameters#P_SIGNER_INFO}) with all its
 * unsigned attributes so far, the signer info taken as one SEQUENCE.
 */
public class ArchiveTimeStampAttr extends TimeStampAttr {

    protected byte[] getDataToBeTimeStamped() throws CMSSignatureException {
        return dataOf(this, false);
    }

    static byte[] dataOf(AttributeValue aAttribute, boolean aFieldByField) throws CMSSignatureException {
        ESignedData signedData = aAttribute.getParameter(AllEParameters.P_SIGNED_DATA, ESignedData.class);
        ESignerInfo signerInfo = aAttribute.getParameter(AllEParameters.P_SIGNER_INFO, ESignerInfo.class);
        Object content = aAttribute.mAttParams.get(AllEParameters.P_CONTENT);
        int unsignedCount = signerInfo.getObject().unsignedAttrs == null || signerInfo.getObject().unsignedAttrs.elements == null
                ? 0 : signerInfo.getObject().unsignedAttrs.elements.length;
        return TimeStampedData.forArchiveTimeStamp(signedData, signerInfo, unsignedCount,
                content instanceof ISignable ? (ISignable) content : null, aFieldByField);
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestamp;
    }
}

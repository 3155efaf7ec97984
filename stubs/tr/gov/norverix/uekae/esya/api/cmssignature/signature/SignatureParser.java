// Stand-in for the library's CAdES format reader SignatureParser, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Tells the CAdES format of a signer from its attributes (ETSI TS 101 733 4.3, 4.4, annex B).
 */
public final class SignatureParser {

    private SignatureParser() {
    }

    /**
     * @param aReportEPES true to give TYPE_EPES for a BES that names a signature policy, false to give
     *                    TYPE_BES for it
     * @return the highest format whose attributes the signer has
     */
    public static ESignatureType parse(ESignerInfo aSignerInfo, boolean aReportEPES) {
        if (has(aSignerInfo, AttributeOIDs.id_aa_ets_archiveTimestampV2))
            return ESignatureType.TYPE_ESAv2;
        if (has(aSignerInfo, AttributeOIDs.id_aa_ets_archiveTimestamp)
                || has(aSignerInfo, AttributeOIDs.id_aa_ets_archiveTimestampV3))
            return ESignatureType.TYPE_ESA;
        boolean values = has(aSignerInfo, AttributeOIDs.id_aa_ets_certValues)
                && has(aSignerInfo, AttributeOIDs.id_aa_ets_revocationValues);
        boolean type1 = has(aSignerInfo, AttributeOIDs.id_aa_ets_escTimeStamp);
        boolean type2 = has(aSignerInfo, AttributeOIDs.id_aa_ets_certCRLTimestamp);
        boolean references = has(aSignerInfo, AttributeOIDs.id_aa_ets_certificateRefs)
                && has(aSignerInfo, AttributeOIDs.id_aa_ets_revocationRefs);
        if (references) {
            if (type1)
                return values ? ESignatureType.TYPE_ESXLong_Type1 : ESignatureType.TYPE_ESX_Type1;
            if (type2)
                return values ? ESignatureType.TYPE_ESXLong_Type2 : ESignatureType.TYPE_ESX_Type2;
            return values ? ESignatureType.TYPE_ESXLong : ESignatureType.TYPE_ESC;
        }
        if (has(aSignerInfo, AttributeOIDs.id_aa_signatureTimeStampToken))
            return ESignatureType.TYPE_EST;
        if (aReportEPES && namesPolicy(aSignerInfo))
            return ESignatureType.TYPE_EPES;
        return ESignatureType.TYPE_BES;
    }

    private static boolean has(ESignerInfo aSignerInfo, Asn1ObjectIdentifier aOID) {
        return !aSignerInfo.getUnsignedAttribute(aOID).isEmpty();
    }

    private static boolean namesPolicy(ESignerInfo aSignerInfo) {
        try {
            return aSignerInfo.getPolicyAttr() != null;
        } catch (ESYAException e) {
            return false;
        }
    }
}

// Stand-in for the library's archive time-stamp v3 attribute checker, written for this project from its callers (ETSI TS 101 733 V2.2.1 6.4.2, 6.4.3).
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Checks the archive-time-stamp-v3 attributes of a signer: the time-stamp as the other archive time-stamps,
 * and that each hash of the ats-hash-index of its token is the hash of a certificate, a piece of revocation
 * information or an unsigned attribute the signed data still holds.
 */
public class ArchiveTimeStampV3AttrChecker extends BaseArchiveTimeStampAttrChecker {

    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestampV3;
    }

    @Override
    protected Types.TS_Type getTSType(EAttribute aAttribute) {
        return Types.TS_Type.ESAv3;
    }

    @Override
    public boolean checkOneTimeStampAttr(EAttribute aAttribute, Signer aSigner, CheckerResult aCheckerResult) {
        boolean valid = super.checkOneTimeStampAttr(aAttribute, aSigner, aCheckerResult);
        try {
            ESignedData timeStamp = new ESignedData(new EContentInfo(aAttribute.getValue(0)).getContent());
            List<EAttribute> indexes = timeStamp.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex);
            if (indexes.isEmpty()) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_ATS_HASH_INDEX)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
            ATSHashIndex index = new ATSHashIndex();
            index.decode(new Asn1DerDecodeBuffer(indexes.get(0).getValue(0)));
            DigestAlg digestAlg = index.hashIndAlgorithm == null ? DigestAlg.SHA256
                    : DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(index.hashIndAlgorithm));

            SignedData signedData = ((ESignedData) getParameters().get(AllEParameters.P_SIGNED_DATA)).getObject();
            boolean present = allPresent(index.certificatesHashIndex.elements,
                    hashes(digestAlg, signedData.certificates == null ? null : signedData.certificates.elements))
                    && allPresent(index.crlsHashIndex.elements,
                    hashes(digestAlg, signedData.crls == null ? null : signedData.crls.elements))
                    && allPresent(index.unsignedAttrsHashIndex.elements,
                    hashes(digestAlg, unsignedAttributes(aSigner)));
            if (!present) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ATS_HASH_INDEX_UNSUCCESSFUL)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ATS_HASH_INDEX_UNSUCCESSFUL), e));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
        return valid;
    }

    private static Attribute[] unsignedAttributes(Signer aSigner) {
        if (aSigner.getSignerInfo().getObject().unsignedAttrs == null)
            return null;
        return aSigner.getSignerInfo().getObject().unsignedAttrs.elements;
    }

    private static List<byte[]> hashes(DigestAlg aDigestAlg, Asn1Type[] aValues) throws Exception {
        List<byte[]> hashes = new ArrayList<byte[]>();
        if (aValues != null)
            for (Asn1Type value : aValues)
                hashes.add(DigestUtil.digest(aDigestAlg, TimeStampedData.encode(value)));
        return hashes;
    }

    private static boolean allPresent(Asn1OctetString[] aIndex, List<byte[]> aHashes) {
        if (aIndex == null)
            return true;
        for (Asn1OctetString hash : aIndex) {
            boolean found = false;
            for (byte[] present : aHashes)
                found |= Arrays.equals(hash.value, present);
            if (!found)
                return false;
        }
        return true;
    }
}

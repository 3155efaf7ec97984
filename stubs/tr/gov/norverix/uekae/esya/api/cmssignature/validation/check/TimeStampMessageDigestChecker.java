// Stand-in for the library's time-stamp imprint checker TimeStampMessageDigestChecker, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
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
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Checks that the message imprint of a time-stamp token is the digest of the data its kind of time-stamp
 * covers ({@link TimeStampedData}), computed again from the signer.
 */
public class TimeStampMessageDigestChecker extends BaseChecker {

    private final Types.TS_Type mType;
    private final ESignedData mTimeStamp;

    public TimeStampMessageDigestChecker(Types.TS_Type aType, ESignedData aTimeStamp) {
        mType = aType;
        mTimeStamp = aTimeStamp;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER), TimeStampMessageDigestChecker.class);
        boolean match;
        try {
            ETSTInfo tstInfo = new ETSTInfo(mTimeStamp.getEncapsulatedContentInfo().getContent());
            DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(
                    new EAlgorithmIdentifier(tstInfo.getObject().messageImprint.hashAlgorithm));
            if (digestAlg == null)
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN));
            byte[] data = dataOf(aSigner.getSignerInfo(), digestAlg);
            match = Arrays.equals(tstInfo.getHashedMessage(), DigestUtil.digest(digestAlg, data));
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_ERROR), e));
            return false;
        }
        if (!match) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL)));
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    private byte[] dataOf(ESignerInfo aSignerInfo, DigestAlg aDigestAlg) throws Exception {
        switch (mType) {
            case EST:
                return TimeStampedData.forSignatureTimeStamp(aSignerInfo);
            case ESC:
                return TimeStampedData.forCAdESCTimeStamp(aSignerInfo);
            case ES_REFS:
                return TimeStampedData.forReferencesTimeStamp(aSignerInfo);
            case ESA:
                return archiveData(aSignerInfo);
            default:
                return archiveV3Data(aSignerInfo, aDigestAlg);
        }
    }

    // the archive time-stamp (version 1 or 2) over the signer with the unsigned attributes before it
    private byte[] archiveData(ESignerInfo aSignerInfo) throws Exception {
        Attribute[] unsigned = aSignerInfo.getObject().unsignedAttrs.elements;
        byte[] token = mTimeStamp.getEncoded();
        for (int i = 0; i < unsigned.length; i++) {
            boolean v1 = AttributeOIDs.id_aa_ets_archiveTimestamp.equals(unsigned[i].type);
            boolean v2 = AttributeOIDs.id_aa_ets_archiveTimestampV2.equals(unsigned[i].type);
            if ((v1 || v2) && Arrays.equals(token, new EContentInfo(new EAttribute(unsigned[i]).getValue(0)).getContent()))
                return TimeStampedData.forArchiveTimeStamp(signedData(), aSignerInfo, i, content(), v2);
        }
        throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_NOT_FOUND));
    }

    // the archive time-stamp v3 over the signer and the ats-hash-index of the token
    private byte[] archiveV3Data(ESignerInfo aSignerInfo, DigestAlg aDigestAlg) throws Exception {
        java.util.List<EAttribute> index = mTimeStamp.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex);
        if (index.isEmpty())
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NO_ATS_HASH_INDEX));
        return TimeStampedData.forArchiveTimeStampV3(signedData(), aSignerInfo, content(), aDigestAlg, index.get(0));
    }

    private ESignedData signedData() throws CMSSignatureException {
        Object signedData = getParameters().get(AllEParameters.P_SIGNED_DATA);
        if (!(signedData instanceof ESignedData))
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNED_DATA));
        return (ESignedData) signedData;
    }

    // the content: the one given in the parameters, else the encapsulated one
    private ISignable content() throws CMSSignatureException {
        Object content = getParameters().get(AllEParameters.P_CONTENT);
        if (content instanceof ISignable)
            return (ISignable) content;
        byte[] encapsulated = signedData().getEncapsulatedContentInfo().getContent();
        return encapsulated == null ? null : new SignableByteArray(encapsulated);
    }
}

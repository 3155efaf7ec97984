// Stand-in for the library's signing time checker SigningTimeChecker, written for this project from its callers (ETSI TS 101 733 5.10.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Time;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Checks that the signing time the signer claims is not after the time of a time-stamp over the signature.
 * A signer that claims no signing time passes.
 */
public class SigningTimeChecker extends BaseChecker {

    private final ESignedData mTimeStamp;

    public SigningTimeChecker(ESignedData aTimeStamp) {
        mTimeStamp = aTimeStamp;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_CHECKER), SigningTimeChecker.class);

        List<EAttribute> signingTimes = aSigner.getSignedAttribute(AttributeOIDs.id_signingTime);
        if (signingTimes.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNING_TIME)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        }
        Calendar signingTime;
        Calendar timeStampTime;
        try {
            Time time = new Time();
            time.decode(new Asn1DerDecodeBuffer(signingTimes.get(0).getValue(0)));
            signingTime = ((Asn1Time) time.getElement()).getTime();
            timeStampTime = new ETSTInfo(mTimeStamp.getEncapsulatedContentInfo().getContent()).getTime();
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_DECODE_ERROR), e));
            return false;
        }
        if (signingTime.after(timeStampTime)) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_CHECKER_UNSUCCESSFUL)));
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}

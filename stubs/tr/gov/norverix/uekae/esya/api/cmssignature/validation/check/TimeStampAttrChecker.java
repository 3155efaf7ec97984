// Helper of this project's CAdES stand-ins: the base of the checkers of the unsigned time-stamp attributes.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Checks each time-stamp attribute of one type of a signer: the signature of the token, its time against the
 * earlier time-stamps, its message imprint and the certificate of its authority.
 */
public abstract class TimeStampAttrChecker extends BaseChecker {

    /**
     * @return the type of the attributes checked
     */
    protected abstract Asn1ObjectIdentifier getAttributeOID();

    /**
     * @return the kind of time-stamp an attribute of the type holds
     */
    protected abstract Types.TS_Type getTSType(EAttribute aAttribute);

    /**
     * @return the key of the name of the checker
     */
    protected abstract E_KEYS getCheckerNameKey();

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(getCheckerNameKey()), getClass());
        List<EAttribute> attributes = aSigner.getUnsignedAttribute(getAttributeOID());
        if (attributes.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_NOT_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        boolean valid = true;
        for (EAttribute attribute : attributes) {
            CheckerResult result = new CheckerResult();
            valid &= checkOneTimeStampAttr(attribute, aSigner, result);
            aCheckerResult.addCheckerResult(result);
        }
        if (valid)
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return valid;
    }

    /**
     * Checks one time-stamp attribute of the signer.
     */
    public boolean checkOneTimeStampAttr(EAttribute aAttribute, Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(getCheckerNameKey()), getClass());
        ESignedData timeStamp;
        try {
            timeStamp = new ESignedData(new EContentInfo(aAttribute.getValue(0)).getContent());
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_DECODE_ERROR), e));
            return false;
        }
        Types.TS_Type type = getTSType(aAttribute);
        List<Checker> checkers = new ArrayList<Checker>();
        checkers.add(new TimeStampSignatureChecker(timeStamp));
        checkers.add(new TimeStampTimeChecker(type, timeStamp));
        checkers.add(new TimeStampMessageDigestChecker(type, timeStamp));
        checkers.add(new TimeStampCertificateChecker(timeStamp));
        boolean valid = true;
        for (Checker checker : checkers) {
            CheckerResult result = new CheckerResult();
            checker.setParameters(getParameters());
            valid &= checker.check(aSigner, result);
            aCheckerResult.addCheckerResult(result);
        }
        if (valid)
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return valid;
    }
}

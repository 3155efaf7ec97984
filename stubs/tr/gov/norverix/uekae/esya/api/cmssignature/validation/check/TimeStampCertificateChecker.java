// Stand-in for the library's time-stamp certificate checker TimeStampCertificateChecker, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Validates the certificate of the time-stamp authority of a time-stamp token at the time of the token, with
 * the validation policy of the parameters. With closed finders the certificates and revocation information
 * that validation used must all be carried in the signed data being validated.
 */
public class TimeStampCertificateChecker extends BaseChecker {

    private final ESignedData mTimeStamp;
    private boolean mCloseFinders;

    public TimeStampCertificateChecker(ESignedData aTimeStamp) {
        mTimeStamp = aTimeStamp;
    }

    public void setCloseFinders(boolean aCloseFinders) {
        mCloseFinders = aCloseFinders;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_CHECKER), TimeStampCertificateChecker.class);

        ECertificate tsaCertificate;
        Calendar time;
        try {
            tsaCertificate = Signer.findSignerCertificate(mTimeStamp, mTimeStamp.getSignerInfo(0));
            time = new ETSTInfo(mTimeStamp.getEncapsulatedContentInfo().getContent()).getTime();
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_DECODE_ERROR), e));
            return false;
        }
        if (tsaCertificate == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_TS_CERTIFICATE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
        CertificateStatusInfo statusInfo;
        try {
            statusInfo = finder.validateCertificate(tsaCertificate, getParameters(), time);
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_ERROR), e));
            return false;
        }
        if (statusInfo.getCertificateStatus() != CertificateStatus.VALID) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_VALID,
                    statusInfo.getCertificateStatus().textAl())));
            return false;
        }
        if (mCloseFinders && !carried(finder, statusInfo)) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_VALIDATION_DATA_NOT_IN_SIGNATURE)));
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    // whether the signed data of the parameters holds every certificate, CRL and OCSP response used
    private boolean carried(CertRevocationInfoFinder aFinder, CertificateStatusInfo aStatusInfo) {
        Object signedData = getParameters().get(AllEParameters.P_SIGNED_DATA);
        if (!(signedData instanceof ESignedData))
            return false;
        ESignedData sd = (ESignedData) signedData;
        byte[] crls = sd.getObject().crls == null ? new byte[0] : encodedCrls(sd);
        for (CertRevocationInfoFinder.CertRevocationInfo info : aFinder.getCertRevRefs(aStatusInfo)) {
            if (!sd.getCertificates().contains(info.getCertificate()) && !mTimeStamp.getCertificates().contains(info.getCertificate()))
                return false;
            for (ECRL crl : info.getCRLs())
                if (indexOf(crls, crl.getEncoded()) < 0)
                    return false;
            for (EOCSPResponse response : info.getOCSPResponses())
                if (indexOf(crls, response.getEncoded()) < 0)
                    return false;
        }
        return true;
    }

    private static byte[] encodedCrls(ESignedData aSignedData) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aSignedData.getObject().crls.encode(buffer, true);
        return buffer.getMsgCopy();
    }

    private static int indexOf(byte[] aData, byte[] aPart) {
        outer:
        for (int i = 0; i + aPart.length <= aData.length; i++) {
            for (int j = 0; j < aPart.length; j++)
                if (aData[i + j] != aPart[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}

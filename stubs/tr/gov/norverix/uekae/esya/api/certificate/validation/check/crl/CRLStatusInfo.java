// Stand-in for the library's record of a CRL's validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * A CRL, the checks made on it and its resulting status.
 */
public class CRLStatusInfo {

    private final ECRL mCRL;
    private CRLStatus mCRLStatus = CRLStatus.NOT_CHECKED;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();

    public CRLStatusInfo(ECRL aCRL) {
        mCRL = aCRL;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public CRLStatus getCRLStatus() {
        return mCRLStatus;
    }

    public void setCRLStatus(CRLStatus aCRLStatus) {
        mCRLStatus = aCRLStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        mDetails.add(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    /**
     * @return the status and the failed checks, one a line
     */
    public String getDetailedMessage() {
        StringBuilder sb = new StringBuilder(mCRLStatus.textAl());
        for (CheckResult detail : mDetails) {
            if (!detail.isSuccessful())
                sb.append('\n').append(detail);
        }
        return sb.toString();
    }
}

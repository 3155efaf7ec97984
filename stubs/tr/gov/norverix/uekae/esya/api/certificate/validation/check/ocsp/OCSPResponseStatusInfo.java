// Stand-in for the library's record of an OCSP response's validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * An OCSP response, the checks made on it and its resulting status.
 */
public class OCSPResponseStatusInfo {

    public enum OCSPResponseStatus {
        NOT_CHECKED("OCSP cevabı kontrol edilmedi"),
        VALID("OCSP cevabı geçerli"),
        INVALID_RESPONSE("OCSP cevabı başarılı değil"),
        PATH_VALIDATION_FAILURE("OCSP cevabı kontrollerden geçemedi");

        private final String mText;

        OCSPResponseStatus(String aText) {
            mText = aText;
        }

        public String textAl() {
            return mText;
        }
    }

    private final EOCSPResponse mOCSPResponse;
    private OCSPResponseStatus mOCSPResponseStatus = OCSPResponseStatus.NOT_CHECKED;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();

    public OCSPResponseStatusInfo(EOCSPResponse aOCSPResponse) {
        mOCSPResponse = aOCSPResponse;
    }

    public EOCSPResponse getOCSPResponse() {
        return mOCSPResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return mOCSPResponseStatus;
    }

    public void setOCSPResponseStatus(OCSPResponseStatus aOCSPResponseStatus) {
        mOCSPResponseStatus = aOCSPResponseStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        mDetails.add(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    /**
     * @return the status and the failed checks, one a line
     */
    public String getDetailedMessage() {
        StringBuilder sb = new StringBuilder(mOCSPResponseStatus.textAl());
        for (CheckResult detail : mDetails) {
            if (!detail.isSuccessful())
                sb.append('\n').append(detail);
        }
        return sb.toString();
    }
}

// Stand-in for the library's result of one validation check, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * One check made on a certificate, CRL or OCSP response: which check, what it found, whether it passed.
 */
public class CheckResult {

    private final String mCheckText;
    private final String mResultText;
    private final CheckStatus mResultObject;
    private final boolean mSuccessful;

    public CheckResult(String aCheckText, String aResultText, CheckStatus aResultObject, boolean aSuccessful) {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mResultObject = aResultObject;
        mSuccessful = aSuccessful;
    }

    public String getCheckText() {
        return mCheckText;
    }

    public String getResultText() {
        return mResultText;
    }

    public CheckStatus getResultObject() {
        return mResultObject;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public String toString() {
        return mCheckText + ": " + mResultText;
    }
}

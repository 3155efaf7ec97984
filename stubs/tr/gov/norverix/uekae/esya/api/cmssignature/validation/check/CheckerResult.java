// Stand-in for the library's checker outcome CheckerResult, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * The outcome of a checker: its name, status, messages and the outcomes of the checkers it ran.
 */
public class CheckerResult {

    /** A plain flag read by the time-stamp signature checker; nothing sets it. */
    public static int controlFlag;
    /** Whether checkers go on after a failure (not 0) or stop (0); nothing sets it. */
    public static int COMPLIANCE_MODE;

    private String mCheckerName;
    private Types.CheckerResult_Status mResultStatus = Types.CheckerResult_Status.UNSUCCESS;
    private final List<ValidationMessage> mMessages = new ArrayList<ValidationMessage>();
    private final List<CheckerResult> mCheckerResults = new ArrayList<CheckerResult>();

    public void setCheckerName(String aCheckerName, Class<?> aCheckerClass) {
        mCheckerName = aCheckerName;
    }

    public void addMessage(ValidationMessage aMessage) {
        mMessages.add(aMessage);
    }

    public void setResultStatus(Types.CheckerResult_Status aStatus) {
        mResultStatus = aStatus;
    }

    public Types.CheckerResult_Status getResultStatus() {
        return mResultStatus;
    }

    public void addCheckerResult(CheckerResult aCheckerResult) {
        mCheckerResults.add(aCheckerResult);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, 0);
        return sb.toString();
    }

    private void append(StringBuilder aBuilder, int aLevel) {
        String indent = "  ".repeat(aLevel);
        aBuilder.append(indent).append(mCheckerName).append(": ").append(mResultStatus).append('\n');
        for (ValidationMessage message : mMessages)
            aBuilder.append(indent).append("  - ").append(message).append('\n');
        for (CheckerResult result : mCheckerResults)
            result.append(aBuilder, aLevel + 1);
    }
}

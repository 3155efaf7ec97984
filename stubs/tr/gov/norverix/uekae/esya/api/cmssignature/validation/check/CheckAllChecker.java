// Stand-in for the library's checker that runs a list of checkers CheckAllChecker, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Runs each of a list of checkers with its own parameters; succeeds if each succeeds. With aSkipNotFound a
 * checker that finds nothing to check does not count, but one checker at least must succeed.
 */
public class CheckAllChecker extends BaseChecker {

    private final List<Checker> mCheckers;
    private final boolean mSkipNotFound;

    @SuppressWarnings("unchecked")
    public CheckAllChecker(List aCheckers, boolean aSkipNotFound) {
        mCheckers = (List<Checker>) aCheckers;
        mSkipNotFound = aSkipNotFound;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CHECK_ALL_CHECKER), CheckAllChecker.class);
        boolean valid = true;
        int succeeded = 0;
        for (Checker checker : mCheckers) {
            CheckerResult result = new CheckerResult();
            checker.setParameters(getParameters());
            boolean success = checker.check(aSigner, result);
            aCheckerResult.addCheckerResult(result);
            if (success)
                succeeded++;
            else if (!(mSkipNotFound && result.getResultStatus() == Types.CheckerResult_Status.NOTFOUND))
                valid = false;
        }
        if (valid && succeeded == 0) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NOTHING_CHECKED)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        aCheckerResult.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return valid;
    }
}

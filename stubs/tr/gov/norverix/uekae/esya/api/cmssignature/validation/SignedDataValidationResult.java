// Stand-in for the library's outcome of the validation of a CMS signed data SignedDataValidationResult, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.List;

/**
 * The outcome of the validation of a signed data: the outcome of each of its signers.
 */
public class SignedDataValidationResult {

    private final List<SignatureValidationResult> mResults;

    public SignedDataValidationResult(List<SignatureValidationResult> aResults) {
        mResults = aResults;
    }

    /**
     * @return ALL_VALID if there are signers and all are valid
     */
    public SignedData_Status getSDStatus() {
        if (mResults.isEmpty())
            return SignedData_Status.NOT_ALL_VALID;
        for (SignatureValidationResult result : mResults)
            if (result.getSignatureStatus() != Types.Signature_Status.VALID)
                return SignedData_Status.NOT_ALL_VALID;
        return SignedData_Status.ALL_VALID;
    }

    /**
     * @return the outcomes of the signers, in the order of the signer infos
     */
    public List<SignatureValidationResult> getSDValidationResults() {
        return mResults;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Signed data: ").append(getSDStatus()).append('\n');
        for (SignatureValidationResult result : mResults)
            sb.append(result);
        return sb.toString();
    }
}

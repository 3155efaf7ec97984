// Stand-in for the library's outcome of one XML signature check, ValidationResult, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The outcome of one check of a signature: its type, a short and a longer message, details and the
 * checker that gave it.
 */
public class ValidationResult {

    private ValidationResultType mType;
    private String mMessage;
    private String mCheckMessage;
    private String mInfo;
    private final Class<?> mChecker;

    public ValidationResult(Class<?> aChecker) {
        mChecker = aChecker;
    }

    public ValidationResult(ValidationResultType aType, String aMessage, String aCheckMessage, String aInfo,
                            Class<?> aChecker) {
        mChecker = aChecker;
        setStatus(aType, aMessage, aCheckMessage, aInfo);
    }

    public void setStatus(ValidationResultType aType, String aMessage, String aCheckMessage, String aInfo) {
        mType = aType;
        mMessage = aMessage;
        mCheckMessage = aCheckMessage;
        mInfo = aInfo;
    }

    public ValidationResultType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return (mChecker == null ? "" : mChecker.getSimpleName() + ": ") + mType + " " + mMessage + " "
                + mCheckMessage + (mInfo == null ? "" : " (" + mInfo + ")");
    }
}

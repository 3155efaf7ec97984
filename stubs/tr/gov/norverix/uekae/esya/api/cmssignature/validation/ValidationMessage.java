// Stand-in for the library's validation message ValidationMessage, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * A message a checker leaves, with the error that caused it if any.
 */
public class ValidationMessage {

    private final String mMessage;
    private final Throwable mThrowable;

    public ValidationMessage(String aMessage) {
        this(aMessage, null);
    }

    public ValidationMessage(String aMessage, Throwable aThrowable) {
        mMessage = aMessage;
        mThrowable = aThrowable;
    }

    @Override
    public String toString() {
        if (mThrowable == null)
            return mMessage;
        return mMessage + " (" + mThrowable + ")";
    }
}

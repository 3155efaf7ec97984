// Stand-in for the library's signature context of the signature API Context, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/**
 * What a signature is made or validated with: the configuration, the content of a detached signature, the
 * resolver of referenced validation data, and the time to validate at.
 */
public class Context {

    private final Config mConfig;
    private Signable mData;
    private ValidationInfoResolver mValidationInfoResolver;
    private Calendar mValidationTime;
    private boolean mValidationTimeSigningTime;
    private boolean mPAdES;

    public Context(Config aConfig) {
        mConfig = aConfig;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * @return the content of a detached signature, or null
     */
    public Signable getData() {
        return mData;
    }

    public ValidationInfoResolver getValidationInfoResolver() {
        return mValidationInfoResolver;
    }

    /**
     * @return the time to validate at, or null for the time of the signature
     */
    public Calendar getValidationTime() {
        return mValidationTime;
    }

    /**
     * @return true if the validation time is the signing time claimed
     */
    public boolean isValidationTimeSigningTime() {
        return mValidationTimeSigningTime;
    }

    /**
     * @return true if the signature is inside a PDF (PAdES)
     */
    public boolean isPAdES() {
        return mPAdES;
    }
}

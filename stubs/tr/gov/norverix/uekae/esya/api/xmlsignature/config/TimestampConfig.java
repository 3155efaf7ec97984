// Stand-in for the library's time-stamp configuration TimestampConfig, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;

/**
 * The time-stamp authority and the digest of the time-stamped content (SHA-256).
 */
public class TimestampConfig {

    private TSSettings mSettings;
    private DigestMethod mDigestMethod = DigestMethod.SHA_256;

    public TSSettings getSettings() {
        return mSettings;
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }
}

// Stand-in for the library's time-stamp server settings TSSettings, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Where and how time-stamps are asked for: the address of the time-stamp server (RFC 3161 over HTTP), the
 * digest of the message imprints, and the customer identity some servers ask for.
 */
public class TSSettings {

    private final String mHostUrl;
    private final int mCustomerID;
    private final String mCustomerPassword;
    private final DigestAlg mDigestAlg;

    /**
     * A server that asks for no identity.
     */
    public TSSettings(String aHostUrl, DigestAlg aDigestAlg) {
        this(aHostUrl, 0, null, aDigestAlg);
    }

    /**
     * A server that asks for the customer identity (sent with the request, encrypted with the password).
     */
    public TSSettings(String aHostUrl, int aCustomerID, String aCustomerPassword, DigestAlg aDigestAlg) {
        mHostUrl = aHostUrl;
        mCustomerID = aCustomerID;
        mCustomerPassword = aCustomerPassword;
        mDigestAlg = aDigestAlg == null ? DigestAlg.SHA256 : aDigestAlg;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public int getCustomerID() {
        return mCustomerID;
    }

    public String getCustomerPassword() {
        return mCustomerPassword;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    /**
     * @return true if a customer identity is sent with the requests
     */
    public boolean isUseIdentity() {
        return mCustomerID > 0 && mCustomerPassword != null;
    }
}

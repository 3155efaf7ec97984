// Stand-in for the library's criteria of a referenced OCSP response, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What identifies an OCSP response a signature refers to (an OcspResponsesID of RFC 5126 / XAdES): the
 * digest of its encoding, its responder (by key hash or by name) and its producedAt. What is null is not used.
 */
public class OCSPSearchCriteria {

    private byte[] mOCSPResponderIDByKey;
    private String mOCSPResponderIDByName;
    private Date mProducedAt;
    private DigestAlg mDigestAlg;
    private byte[] mDigestValue;

    public OCSPSearchCriteria() {
    }

    public OCSPSearchCriteria(byte[] aOCSPResponderIDByKey, String aOCSPResponderIDByName, Date aProducedAt, DigestAlg aDigestAlg, byte[] aDigestValue) {
        mOCSPResponderIDByKey = aOCSPResponderIDByKey;
        mOCSPResponderIDByName = aOCSPResponderIDByName;
        mProducedAt = aProducedAt;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    /**
     * @return the SHA-1 hash of the responder's public key (RFC 6960 4.2.1)
     */
    public byte[] getOCSPResponderIDByKey() {
        return mOCSPResponderIDByKey;
    }

    public void setOCSPResponderIDByKey(byte[] aOCSPResponderIDByKey) {
        mOCSPResponderIDByKey = aOCSPResponderIDByKey;
    }

    /**
     * @return the responder's distinguished name as a string (RFC 4514)
     */
    public String getOCSPResponderIDByName() {
        return mOCSPResponderIDByName;
    }

    public void setOCSPResponderIDByName(String aOCSPResponderIDByName) {
        mOCSPResponderIDByName = aOCSPResponderIDByName;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }

    public void setProducedAt(Date aProducedAt) {
        mProducedAt = aProducedAt;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    public void setDigest(DigestAlg aDigestAlg, byte[] aDigestValue) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }
}

// Stand-in for the library's criteria of a referenced CRL, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What identifies a CRL a signature refers to (a CrlValidatedID of RFC 5126 / XAdES): the digest of its
 * encoding, and its issuer, issue time (thisUpdate) and number. What is null is not used.
 */
public class CRLSearchCriteria {

    private String mIssuer;
    private Date mIssueTime;
    private BigInteger mNumber;
    private DigestAlg mDigestAlg;
    private byte[] mDigestValue;

    public CRLSearchCriteria() {
    }

    public CRLSearchCriteria(String aIssuer, Date aIssueTime, BigInteger aNumber, DigestAlg aDigestAlg, byte[] aDigestValue) {
        mIssuer = aIssuer;
        mIssueTime = aIssueTime;
        mNumber = aNumber;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    /**
     * @return the issuer's distinguished name as a string (RFC 4514)
     */
    public String getIssuer() {
        return mIssuer;
    }

    public void setIssuer(String aIssuer) {
        mIssuer = aIssuer;
    }

    public Date getIssueTime() {
        return mIssueTime;
    }

    public void setIssueTime(Date aIssueTime) {
        mIssueTime = aIssueTime;
    }

    public BigInteger getNumber() {
        return mNumber;
    }

    public void setNumber(BigInteger aNumber) {
        mNumber = aNumber;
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

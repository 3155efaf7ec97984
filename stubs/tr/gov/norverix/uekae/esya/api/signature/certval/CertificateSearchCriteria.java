// Stand-in for the library's criteria of a referenced certificate, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What identifies a certificate a signature refers to (e.g. a CertID of RFC 5126 / XAdES): the digest
 * of its encoding, or its issuer and serial number, or its subject key identifier. What is null is not used.
 */
public class CertificateSearchCriteria {

    private String mIssuer;
    private BigInteger mSerial;
    private byte[] mSubjectKeyIdentifier;
    private DigestAlg mDigestAlg;
    private byte[] mDigestValue;

    public CertificateSearchCriteria() {
    }

    public CertificateSearchCriteria(String aIssuer, BigInteger aSerial, DigestAlg aDigestAlg, byte[] aDigestValue) {
        mIssuer = aIssuer;
        mSerial = aSerial;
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

    public BigInteger getSerial() {
        return mSerial;
    }

    public void setSerial(BigInteger aSerial) {
        mSerial = aSerial;
    }

    public byte[] getSubjectKeyIdentifier() {
        return mSubjectKeyIdentifier;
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

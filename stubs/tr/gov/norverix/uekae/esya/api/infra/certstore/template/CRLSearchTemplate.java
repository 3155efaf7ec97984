// Stand-in for the library's CRL search template of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.math.BigInteger;
import java.security.cert.X509CRL;
import java.util.Arrays;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What a CRL searched in the store must have; what is not set is not compared.
 */
public class CRLSearchTemplate {

    private static final String OID_CRL_NUMBER = "2.5.29.20";

    private EName mIssuer;
    private Date mValidAt;
    private Date mPublishedAfter;
    private Date mPublishedBefore;
    private OzetTipi mHashType;
    private byte[] mHash;
    private byte[] mSILNumber;

    public void setIssuer(EName aIssuer) {
        mIssuer = aIssuer;
    }

    /**
     * @param aValidAt a time between the CRL's thisUpdate and nextUpdate
     */
    public void setValidAt(Date aValidAt) {
        mValidAt = aValidAt;
    }

    /**
     * @param aPublishedAfter the earliest thisUpdate
     */
    public void setPublishedAfter(Date aPublishedAfter) {
        mPublishedAfter = aPublishedAfter;
    }

    /**
     * @param aPublishedBefore the latest thisUpdate
     */
    public void setPublishedBefore(Date aPublishedBefore) {
        mPublishedBefore = aPublishedBefore;
    }

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    /**
     * @param aHash the digest of the CRL's DER encoding, with the hash type's algorithm
     */
    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /**
     * @param aSILNumber the CRL number, as BigInteger.toByteArray gives it
     */
    public void setSILNumber(byte[] aSILNumber) {
        mSILNumber = aSILNumber;
    }

    /**
     * @return true if the CRL (aEncoded is its DER encoding) has all that is set
     */
    public boolean matches(X509CRL aCRL, byte[] aEncoded) throws CertStoreException {
        if (mHash != null && !Arrays.equals(Der.digest(mHashType, aEncoded), mHash))
            return false;
        if (mIssuer != null && !Arrays.equals(mIssuer.getEncoded(), aCRL.getIssuerX500Principal().getEncoded()))
            return false;
        Date thisUpdate = aCRL.getThisUpdate();
        if (mValidAt != null && (thisUpdate.after(mValidAt) || (aCRL.getNextUpdate() != null && aCRL.getNextUpdate().before(mValidAt))))
            return false;
        if (mPublishedAfter != null && thisUpdate.before(mPublishedAfter))
            return false;
        if (mPublishedBefore != null && thisUpdate.after(mPublishedBefore))
            return false;
        if (mSILNumber != null) {
            byte[] number = Der.contents(Der.contents(aCRL.getExtensionValue(OID_CRL_NUMBER), Der.OCTET_STRING), Der.INTEGER);
            if (number == null || number.length == 0 || !new BigInteger(number).equals(new BigInteger(mSILNumber)))
                return false;
        }
        return true;
    }
}

// Stand-in for the library's certificate search template of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What a certificate searched in the store must have; what is not set is not compared.
 */
public class CertificateSearchTemplate {

    private static final String OID_SUBJECT_KEY_IDENTIFIER = "2.5.29.14";

    private OzetTipi mHashType;
    private byte[] mHash;
    private byte[] mSerial;
    private byte[] mSubjectKeyID;

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    /**
     * @param aHash the digest of the certificate's DER encoding, with the hash type's algorithm
     */
    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /**
     * @param aSerial the serial number, as BigInteger.toByteArray gives it
     */
    public void setSerial(byte[] aSerial) {
        mSerial = aSerial;
    }

    public void setSubjectKeyID(byte[] aSubjectKeyID) {
        mSubjectKeyID = aSubjectKeyID;
    }

    /**
     * @return true if the certificate (aEncoded is its DER encoding) has all that is set
     */
    public boolean matches(X509Certificate aCertificate, byte[] aEncoded) throws CertStoreException {
        if (mHash != null && !Arrays.equals(Der.digest(mHashType, aEncoded), mHash))
            return false;
        if (mSerial != null && !new BigInteger(mSerial).equals(aCertificate.getSerialNumber()))
            return false;
        if (mSubjectKeyID != null) {
            byte[] extnValue = Der.contents(aCertificate.getExtensionValue(OID_SUBJECT_KEY_IDENTIFIER), Der.OCTET_STRING);
            if (!Arrays.equals(Der.contents(extnValue, Der.OCTET_STRING), mSubjectKeyID))
                return false;
        }
        return true;
    }
}

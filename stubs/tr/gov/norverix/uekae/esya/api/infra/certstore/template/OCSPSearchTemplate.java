// Stand-in for the library's OCSP response search template of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Arrays;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What an OCSP response searched in the store must have; what is not set is not compared.
 */
public class OCSPSearchTemplate {

    private OzetTipi mHashType;
    private byte[] mHash;
    private byte[] mOCSPResponderID;
    private Date mProducedAt;

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    /**
     * @param aHash the digest of the DER encoding of the OCSPResponse or of its BasicOCSPResponse
     */
    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /**
     * @param aOCSPResponderID the DER encoding of the ResponderID (RFC 6960 4.2.1)
     */
    public void setOCSPResponderID(byte[] aOCSPResponderID) {
        mOCSPResponderID = aOCSPResponderID;
    }

    public void setProducedAt(Date aProducedAt) {
        mProducedAt = aProducedAt;
    }

    /**
     * @return true if the response (aEncoded is its DER encoding) has all that is set
     */
    public boolean matches(EOCSPResponse aResponse, byte[] aEncoded) throws CertStoreException {
        EBasicOCSPResponse basic = aResponse.getBasicOCSPResponse();
        if (mHash != null && !Arrays.equals(Der.digest(mHashType, aEncoded), mHash)
                && !Arrays.equals(Der.digest(mHashType, basic.getEncoded()), mHash))
            return false;
        if (mOCSPResponderID != null
                && !Arrays.equals(new EResponderID(basic.getObject().tbsResponseData.responderID).getEncoded(), mOCSPResponderID))
            return false;
        if (mProducedAt != null && !basic.getProducedAt().getTime().equals(mProducedAt))
            return false;
        return true;
    }
}

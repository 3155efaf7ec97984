// Stand-in for the library's base of the time-stamp attribute makers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * Base of the time-stamp attributes: the value is a time-stamp token (RFC 3161) over the digest of data
 * the attribute defines, asked from the server of {@link EParameters#P_TSS_INFO}.
 */
public abstract class TimeStampAttr extends AttributeValue {

    private byte[] mCalculatedMessageDigest;

    /**
     * @return the data whose digest is time-stamped
     */
    protected abstract byte[] getDataToBeTimeStamped() throws CMSSignatureException;

    public void setValue() throws CMSSignatureException {
        TSSettings settings = getParameter(EParameters.P_TSS_INFO, TSSettings.class);
        byte[] data = getDataToBeTimeStamped();
        try {
            mCalculatedMessageDigest = DigestUtil.digest(settings.getDigestAlg(), data);
        } catch (CryptoException e) {
            throw new CMSSignatureException("The digest to be time-stamped could not be computed", e);
        }
        try {
            ETimeStampResponse response = new TSClient().timestamp(mCalculatedMessageDigest, settings);
            _setValue(response.getContentInfo().getEncoded());
        } catch (ESYAException e) {
            throw new CMSSignatureException("No time-stamp could be taken", e);
        }
    }

    /**
     * @return the digest of the data the time-stamp was asked for
     */
    public byte[] getCalculatedMessageDigest() {
        return mCalculatedMessageDigest;
    }

    public boolean isSigned() {
        return false;
    }
}

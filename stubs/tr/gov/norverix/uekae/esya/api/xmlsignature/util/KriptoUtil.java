// Stand-in for the library's digest helper of the XML signature package, KriptoUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public final class KriptoUtil {

    private KriptoUtil() {
    }

    /**
     * @return the digest of the data with the given method
     */
    public static byte[] digest(byte[] aData, DigestMethod aDigestMethod) throws XMLSignatureException {
        if (aDigestMethod == null)
            throw new XMLSignatureException("No digest method given");
        try {
            return DigestUtil.digest(aDigestMethod.getAlgorithm(), aData);
        } catch (Exception e) {
            throw new XMLSignatureException("Cannot digest with " + aDigestMethod.getUrl(), e);
        }
    }
}

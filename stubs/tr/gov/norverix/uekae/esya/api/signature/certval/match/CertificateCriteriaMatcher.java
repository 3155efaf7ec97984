// Stand-in for the library's matcher of certificates against reference criteria, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;

/**
 * Checks that a certificate is the one the criteria describe: every criterion that is set must fit.
 */
public class CertificateCriteriaMatcher {

    private static final Logger logger = LoggerFactory.getLogger(CertificateCriteriaMatcher.class);

    public boolean match(CertificateSearchCriteria aCriteria, ECertificate aCertificate) {
        if (aCriteria.getDigestValue() != null) {
            try {
                if (!Arrays.equals(DigestUtil.digest(aCriteria.getDigestAlg(), aCertificate.getEncoded()), aCriteria.getDigestValue()))
                    return false;
            }
            catch (CryptoException e) {
                logger.error("Certificate digest cannot be computed", e);
                return false;
            }
        }
        if (aCriteria.getSerial() != null && !aCriteria.getSerial().equals(aCertificate.getSerialNumber()))
            return false;
        if (aCriteria.getIssuer() != null
                && !LDAPDNUtil.normalize(aCriteria.getIssuer()).equals(LDAPDNUtil.normalize(aCertificate.getIssuer().stringValue())))
            return false;
        if (aCriteria.getSubjectKeyIdentifier() != null) {
            ESubjectKeyIdentifier ski = aCertificate.getExtensions().getSubjectKeyIdentifier();
            if (ski == null || !Arrays.equals(ski.getValue(), aCriteria.getSubjectKeyIdentifier()))
                return false;
        }
        return true;
    }
}

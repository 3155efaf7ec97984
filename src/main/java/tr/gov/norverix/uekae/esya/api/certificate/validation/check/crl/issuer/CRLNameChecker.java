/*
 * Checks a CRL against the certificate offered as its issuer by comparing the CRL's issuer name
 * with that certificate's subject name. The outcome is reported twice: as a detail entry added to
 * the supplied CRLStatusInfo under this checker, and as the returned PathValidationResult. A
 * mismatch yields CRL_NAME_CONTROL_FAILURE and a match yields SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CRLNameChecker extends CRLIssuerChecker
{
    private static final String issuerMismatchMessage = decode("");

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECRL aCRL, ECertificate aIssuerCertificate, CRLStatusInfo aCRLStatusInfo)
    {
        // The names are compared with equals on the values returned by getIssuer and getSubject,
        // so the match is exactly whatever equality those name types define.
        if (!aCRL.getIssuer().equals(aIssuerCertificate.getSubject())) {
            logger.error(issuerMismatchMessage);
            // The false flag marks this detail as a failed check, and the method returns at once
            // so no success detail is also added.
            aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MISMATCH, false);
            return PathValidationResult.CRL_NAME_CONTROL_FAILURE;
        }

        // This is reached only when the names are equal, so each call adds exactly one detail,
        // either a mismatch or this match.
        aCRLStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MATCH_OK, true);

        return PathValidationResult.SUCCESS;
    }

    @Override
    public String getCheckText() {
        // The label comes from the localized certificate message bundle, not from the masked
        // strings above.
        return CertI18n.message(CertI18n.SIL_NAME_KONTROLU);
    }

    // messages are stored XOR-masked and unmasked when the class is loaded
    private static String decode(String masked) {
        // Each character is XORed with a mask chosen by its index modulo 5, so the five values
        // repeat; for example, index 7 gives 7 % 5 = 2 and mask 66.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded messages share one instance.
        return new String(chars).intern();
    }

    private static Logger logger = LoggerFactory.getLogger(CRLNameChecker.class);
}

/*
 * Checks a CRL's extensions. A CRL with no extensions passes with its own NO_EXTENSION detail.
 * Otherwise each critical extension must have its OID in a fixed static list filled when the class
 * loads: authority key identifier, CRL number and issuing distribution point. Non-critical
 * extensions are never examined, whatever their OID. The first unsupported critical extension ends
 * the check with CRL_EXTENSIONS_CONTROL_FAILURE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CRLExtensionChecker extends CRLSelfChecker
{
    private static final String extensionMessages[] =
		new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};

	@Override
    protected PathValidationResult _check(ECRL crl, CRLStatusInfo aCRLStatusInfo)
    {
        EExtensions crlExtensions = crl.getCRLExtensions();

        // Returning here keeps an empty extension set distinct from VALID_EXTENSIONS in the
        // recorded details.
        if (crlExtensions.getExtensionCount()==0) {
            logger.debug(extensionMessages[1]);
            aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
            return PathValidationResult.SUCCESS;
        }

        for (int i = 0; i < crlExtensions.getExtensionCount(); i++)
		{
            EExtension extension = crlExtensions.getExtension(i);

            // Only critical extensions are checked; a non-critical one of any OID is skipped.
            if (extension.isCritical()) {
                logger.debug(extensionMessages[2]);
                if (!isSupportedExtension(extension.getIdentifier()))
				{
					logger.error(extensionMessages[0] + extension.getIdentifier());
                    aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
                    // The loop stops at the first unsupported critical extension, so any later
                    // extensions are not inspected and only one failure detail is recorded.
                    return PathValidationResult.CRL_EXTENSIONS_CONTROL_FAILURE;
                }
            }
        }

        // This is reached only when every critical extension matched the supported list.
        aCRLStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);

        return PathValidationResult.SUCCESS;
    }

    private boolean isSupportedExtension(Asn1ObjectIdentifier oid)
    {
        // This is a linear scan using OID equals over the three entries added in the static block.
        for (Asn1ObjectIdentifier oid2 : supportedExtensions)
		{
            if (oid.equals(oid2))
			{
                // The guard avoids building the concatenated message when debug logging is off.
                if (logger.isDebugEnabled())
                    logger.debug(extensionMessages[3] + oid);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SIL_EKLENTI_KONTROLU);
    }

    // messages are stored XOR-masked and unmasked when the class is loaded
    private static String decode(String masked) {
        // This uses the same index modulo 5 XOR scheme with this class's own mask values; for
        // example, index 4 uses mask 84.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

	private static ArrayList<Asn1ObjectIdentifier> supportedExtensions;
    private static final Logger logger = LoggerFactory.getLogger(CRLExtensionChecker.class);
	static {
            // The list is built once at class load and shared by all instances; adding an OID here
            // lets critical extensions with that OID pass.
            supportedExtensions = new ArrayList<Asn1ObjectIdentifier>();
            supportedExtensions.add(EExtensions.oid_ce_authorityKeyIdentifier);
            supportedExtensions.add(EExtensions.oid_ce_cRLNumber);
            supportedExtensions.add(EExtensions.oid_ce_issuingDistributionPoint);
        }}

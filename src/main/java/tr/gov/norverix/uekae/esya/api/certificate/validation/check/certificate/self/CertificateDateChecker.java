/*
 * Checks that a certificate's validity period covers a check time, then records a DateCheckStatus
 * detail and returns a path validation result. The check time is the parent system's base
 * validation time when one is set. Otherwise it is the time provider's current time, or the local
 * clock when there is no provider. A check time outside the period gives CERTIFICATE_EXPIRED, and
 * so does any exception raised while comparing the dates.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateDateChecker extends CertificateSelfChecker {

	private static Logger logger = LoggerFactory.getLogger(CertificateDateChecker.class);

	@Override
	protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo)
	{
		if (logger.isDebugEnabled())
			logger.debug(messages[3]);

		ECertificate certificate = aCertStatusInfo.getCertificate();

		Calendar notBefore = certificate.getNotBefore();
		Calendar notAfter = certificate.getNotAfter();

		//current time
		Calendar now = Calendar.getInstance();
		// The time provider replaces the local clock only when a parent system exists and supplies
		// one.
		if (mParentSystem != null && mParentSystem.getTimeProvider() != null)
			now = mParentSystem.getTimeProvider().getCurrentTime();

		//base validation time
		Calendar checkTime = null;
		if (mParentSystem != null)
			checkTime = mParentSystem.getBaseValidationTime();

		// A missing parent system or a null base validation time both fall back to the current
		// time chosen above.
		if (checkTime == null)
			checkTime = now;

		try {
			// Both bounds are exclusive, so a check time exactly equal to notBefore or notAfter
			// counts as outside the period.
			if (checkTime.after(notBefore) && checkTime.before(notAfter)) // valid
			{
                if (logger.isDebugEnabled())
				    logger.debug(messages[1]);
				aCertStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
				return PathValidationResult.SUCCESS;
			}
			else {		//certificate is not valid at the check time
				logger.error(messages[0] + checkTime.getTime() + messages[5] + notBefore.getTime() + messages[2] + notAfter.getTime() + "");
				// Being after notBefore while outside the period means notAfter has passed, which
				// gets the expired message. Otherwise the certificate is not yet valid and gets
				// the default detail, yet both cases return CERTIFICATE_EXPIRED.
				if (checkTime.after(notBefore)) //cert expired
					aCertStatusInfo.addDetail(new CheckResult(this.getCheckText(), CertI18n.message(CertI18n.SERTIFIKA_SURESI_DOLMUS), DateCheckStatus.INVALID_DATE, false));
				else
					aCertStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);

				return PathValidationResult.CERTIFICATE_EXPIRED;
			}

		}
		catch (Exception e) {
			// Any exception, such as a null date from the certificate, is recorded as
			// CORRUPT_DATE_INFO.
			logger.error(messages[4] + e.getMessage(), e);
			aCertStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);

			return PathValidationResult.CERTIFICATE_EXPIRED; //date corrupt data, use certexpired instead
		}
	}

	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SERTIFIKA_TARIH_KONTROLU);
	}

	/**
	 * Log texts that _check reads by index; they are decoded once at class load, so reordering
	 * entries changes which text each log call prints.
	 */
	private static final String[] messages = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5. Running the
        // routine twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i=0; i<chars.length; i++) {
        	int keyChar;
    		switch (i%5) {
    		case 0: keyChar = 59; break;
    		case 1: keyChar = 27; break;
    		case 2: keyChar = 84; break;
    		case 3: keyChar = 53; break;
    		default: keyChar = 83; break;
    		}
        	chars[i] = (char)(chars[i] ^ keyChar);
    	}
        return new String(chars).intern();
    }
}

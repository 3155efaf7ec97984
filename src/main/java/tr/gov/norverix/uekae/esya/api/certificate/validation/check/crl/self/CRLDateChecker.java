/*
 * Checks whether a CRL's validity window fits the validation times held by the parent system. The
 * rule depends on the parent system's isDoNotUsePastRevocationInfo flag. When it is set,
 * thisUpdate must lie between the base validation time and the last revocation time. Otherwise
 * nextUpdate must not be before the base time, and thisUpdate must not be after the last
 * revocation time. Any exception during the check is recorded as corrupt date info, while the
 * returned code is still CRL_EXPIRED.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * SİL üzerinde kontrol edilmesi gerekenler:
 * - Zaman aralığı dışında olup olmaması.
 */
public class CRLDateChecker extends CRLSelfChecker {
	/**
	 * The log calls below pick these messages by index and not in slot order, so reordering the
	 * array changes which text goes with each value.
	 */
	private static final String dateMessages[] =
		new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};

	@Override
	protected PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
        try {
			Calendar ecrlBasTarih = aCRL.getThisUpdate();
			Calendar ecrlBitTarih = aCRL.getNextUpdate();
            // This local copy is used only for logging; the branch below asks the parent system
            // again.
            boolean geciseImkan = mParentSystem.isDoNotUsePastRevocationInfo();
			logger.debug(dateMessages[3] + geciseImkan);

            // The base validation time is the lower bound and the last revocation time is the
            // upper bound that the CRL's dates are compared with.
            Calendar simdikiZaman = mParentSystem.getBaseValidationTime();
            Calendar bitZamanSinir = mParentSystem.getLastRevocationTime();

			//gecmise yonelik iptal bilgisi kullanilmayacaksa "simdikiZaman <= ecrlBasTarih <= bitZamanSinir" esitsizligi saglanmalidir
			if (mParentSystem.isDoNotUsePastRevocationInfo()) {
				// Example: with a base time of 10:00 and thisUpdate at 09:00, compareTo returns a
				// positive value and the CRL fails in this mode, even if its nextUpdate is later.
				if (simdikiZaman.compareTo(ecrlBasTarih) > 0
                                || ecrlBasTarih.compareTo(bitZamanSinir) > 0) {
                    logger.error(dateMessages[1] + simdikiZaman.getTime() +dateMessages[7] +ecrlBasTarih.getTime() + dateMessages[4] +ecrlBitTarih.getTime() + dateMessages[5]);
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);

                    return PathValidationResult.CRL_EXPIRED;
                }
            }
			//aksi halde "simdikiZaman <= ecrlBitTarih" ve "ecrlBasTarih <= bitZamanSinir" saglanmalidir
			else {
				// Example: a base time of 10:00, thisUpdate at 09:00, nextUpdate at 12:00 and a
				// last revocation time of 11:00 make both tests false, so the CRL passes. If
				// nextUpdate is null, Calendar.compareTo throws and the catch below handles it.
				if (simdikiZaman.compareTo(ecrlBitTarih) > 0 || ecrlBasTarih.compareTo(bitZamanSinir) > 0) {
                    logger.error(dateMessages[8] + simdikiZaman.getTime() +dateMessages[2] +ecrlBasTarih.getTime() + dateMessages[0] +ecrlBitTarih.getTime() + dateMessages[6]);
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);

                    return PathValidationResult.CRL_EXPIRED;

                }
			}
            aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
            return PathValidationResult.SUCCESS;
        } catch (Exception e) {
            // Any failure, including missing dates, is recorded as CORRUPT_DATE_INFO rather than
            // INVALID_DATE, but it returns the same CRL_EXPIRED code.
            logger.error(dateMessages[9] + e.getMessage(), e);
            aCRLStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
            return PathValidationResult.CRL_EXPIRED;
        }

    }

    @Override
    public String getCheckText() {
        // The label comes from the localized certificate message bundle.
        return CertI18n.message(CertI18n.SIL_TARIH_KONTROLU);
    }

    // messages are stored XOR-masked and unmasked when the class is loaded
    private static String decode(String masked) {
        // This uses the same position modulo 5 XOR scheme as the other checkers, with its own five
        // mask values.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

	private static Logger logger = LoggerFactory.getLogger(CRLDateChecker.class);
}

/*
 * Looks up the stored base CRLs for a certificate's CRL issuer in a certificate store and parses
 * each one into an ECRL. The search template takes the issuer and, when parameters exist, either a
 * valid-now filter or a publication-time window taken from the parent system's validation
 * settings. The store is opened, searched, iterated and closed in a finally block, and the message
 * logged on a close failure depends on how the search ended. Store errors make the method return
 * null rather than an empty list, while single entries that fail to parse are skipped with a
 * warning.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * 
 * 
 * Searches CRL for given certificate in CertStore  
 *
 */

public class CRLFinderFromECertStore extends CRLFinder {

	private static final String spareMessage = decode("");

	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
	};

	private static final Logger log = LoggerFactory.getLogger(CRLFinderFromECertStore.class);
		
	@Override
	protected List<ECRL> _findCRL(ECertificate aCertificate) {
		List<ECRL> ret = new ArrayList<ECRL>();

		CertStore certStore = null;

		CRLSearchTemplate searchTemp = new CRLSearchTemplate();
		// The template is keyed on the certificate's CRL issuer, not on its certificate issuer.
		searchTemp.setIssuer(aCertificate.getCRLIssuer());
		// With no parameters no time filter is set, so every base CRL of that issuer matches.
		if (mParameters != null) { 
			// When this boolean parameter is set, the publication window is replaced by validity
			// at the current clock time.
			if (mParameters.getParameterBoolean(messages[7])) {
				searchTemp.setValidAt(new Date());
			} else {
				if (mParentSystem.isDoNotUsePastRevocationInfo()) {
					// The lower bound is applied only when past revocation information is refused,
					// so older CRLs are dropped.
					searchTemp.setPublishedAfter(mParentSystem.getBaseValidationTime().getTime()); 
				} 
				// The upper bound falls back to the certificate's notAfter when no last revocation
				// time is set; a certificate expiring at the end of some year then matches only
				// CRLs published before that moment.
				Calendar cal = (mParentSystem.getLastRevocationTime() == null ? aCertificate.getNotAfter() : mParentSystem.getLastRevocationTime());
				searchTemp.setPublishedBefore(cal.getTime());
			}
		}
		ItemSource source = null;
		// Message logged when closing fails; it depends on how the search ended
		String closeErrorMessage = messages[4];
		try {
			certStore = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());
			// Only the BASE list type is requested.
			source = new CertStoreCRLOps(certStore).listStoreCRL(searchTemp, new SILTipi[] { SILTipi.BASE });
			DepoSIL depoSil = (DepoSIL) source.nextItem();
			while (depoSil != null) {
				try {
					ECRL crl = new ECRL(depoSil.getValue());
					ret.add(crl);
				} catch (Exception ex) {
					// A bad entry is only logged, and the loop keeps reading the remaining items.
					log.warn(messages[1], ex);
				}
				depoSil = (DepoSIL) source.nextItem();
			}
			// This is reached only after the whole source has been read, so a later close failure
			// is logged with the success-path message.
			closeErrorMessage = messages[5];
		} catch (CertStoreException ce) {
			log.error(messages[3], ce);
			closeErrorMessage = messages[8];
			// The finally block still closes the source and the connection before this null
			// reaches the caller.
			return null;
		} catch (ESYAException ex) {
			log.error(messages[9], ex);
			closeErrorMessage = messages[6];
			return null;
		} finally {
			try {
				if (source != null)
					source.close();
				if (certStore != null)
					certStore.closeConnection();
			} catch (CertStoreException ce) {
				// Close failures are logged but not rethrown, so they never replace the list or
				// null already chosen.
				log.error(closeErrorMessage, ce);
			}
		}
		log.debug(messages[2] + ret.size() + messages[0]);
		return ret;
	}

	// Embedded texts are masked by XOR with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The key index cycles every five characters; for example, index 7 uses the case 7 % 5
			// = 2, which is 42.
			switch (i % 5) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 108;
					break;
				default:
					mask = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}

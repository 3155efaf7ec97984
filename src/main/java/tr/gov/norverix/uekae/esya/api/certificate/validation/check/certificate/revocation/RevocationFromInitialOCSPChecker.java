/*
 * Decides whether a certificate is revoked from an OCSP response that the parent validation
 * system's find system locates through findOCSPResponseFromInitial. OCSPResponseController
 * validates the response first, and its status info is stored on the certificate status info. Only
 * a VALID response's single response is read: a good status gives NOT_REVOKED, and a revoked
 * status gives REVOKED when the revocation came before the base validation time. Every other path
 * records a detail and returns CANT_CHECK.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;

public class RevocationFromInitialOCSPChecker extends RevocationChecker {
	/**
	 * Computed once at class load and placed before the subject name in the debug message written
	 * when no response is found.
	 */
	private static final String logPrefix = decode("");
	private static final Logger logger = LoggerFactory.getLogger(RevocationFromInitialOCSPChecker.class);
	
	@Override
	protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
		// The parent system supplies both the find system and the base validation time, so without
		// it the check stops before reading the certificate.
		if (mParentSystem == null)
			return RevokeCheckStatus.CANT_CHECK;
		
		ECertificate signerCertificate = aCertificateStatusInfo.getCertificate();
		
		EOCSPResponse ocspResponse = mParentSystem.getFindSystem().findOCSPResponseFromInitial(mParentSystem, aIssuerCertificate, aCertificateStatusInfo);
		
		// A missing response is neither revoked nor not revoked: it records
		// OCSP_RESPONSE_NOT_FOUND and returns CANT_CHECK.
		if (ocspResponse == null){
			logger.debug(logPrefix + signerCertificate.getSubject().stringValue());
			
			aCertificateStatusInfo.addRevocationCheckDetail(new RevocationCheckResult(this.getCheckText(), 
					RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND.getText(), 
					RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND,
					RevokeCheckStatus.CANT_CHECK));
			
			return RevokeCheckStatus.CANT_CHECK;
		}

		OCSPResponseStatusInfo ocspResponseStatusInfo = new OCSPResponseController().
				check(mParentSystem, ocspResponse);
				
		// The response status info is stored even when the response later proves invalid, so the
		// details show why no decision was made.
		aCertificateStatusInfo.addOCSPResponseInfo(ocspResponseStatusInfo);
			
		ESingleResponse singleResponse = ocspResponse.getSingleResponse();
		
    	// Only a VALID response is used for certificate status; any other response status falls
    	// through to INVALID_OCSP_RESPONSE below.
    	if 	(ocspResponseStatusInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
    		// certificate status 1: good
    		if (singleResponse.getCertificateStatus() == CertStatus._GOOD) {
				aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
				return RevokeCheckStatus.NOT_REVOKED;
    		}
    		// certificate status 2: revoked
    		else if (singleResponse.getCertificateStatus() == CertStatus._REVOKED) {
    			Calendar revocationTime = singleResponse.getRevocationTime();
    			// Both comparisons are strict; for example, a certificate revoked at 10:00 and
    			// checked with a base time of 09:00 or exactly 10:00 falls through to NOT_REVOKED.
    			if (mParentSystem.getBaseValidationTime().after(revocationTime)) {
    		
					// The revocation date and reason are copied into the status info so they can
					// be reported alongside REVOKED.
					RevocationStatusInfo revocationInfo = new RevocationStatusInfo();
			
					revocationInfo.setRevocationDate(singleResponse.getRevocationTime().getTime());
					revocationInfo.setRevocationCause(singleResponse.getRevokationReason());
			
					aCertificateStatusInfo.setRevocationInfo(revocationInfo);
				
					aCertificateStatusInfo.addRevocationCheckDetail(this, 
							RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
					return RevokeCheckStatus.REVOKED;
    			}
    			// revoked only after the base validation time
    			aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
    			return RevokeCheckStatus.NOT_REVOKED;
    		}
		}
		// Reached for a response that is not VALID and also for a VALID one whose status is
		// neither good nor revoked; both report CANT_CHECK.
		aCertificateStatusInfo.addRevocationCheckDetail(this,
				RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE,
				RevokeCheckStatus.CANT_CHECK);
		return RevokeCheckStatus.CANT_CHECK;
	}

	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
	}

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
		// in a cycle and the output keeps the input's length. The result is interned, so equal
		// results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int keyChar;
			switch (i % 5) {
			case 0: keyChar = 117; break;
			case 1: keyChar = 54; break;
			case 2: keyChar = 42; break;
			case 3: keyChar = 84; break;
			default: keyChar = 75; break;
			}
			chars[i] = (char) (chars[i] ^ keyChar);
		}
		return new String(chars).intern();
	}
}

/*
 * Checks the XAdES complete certificate references in a signature's unsigned properties against
 * the certificates actually used to validate it. The signer's validation result is read from the
 * signature's Context and traced into a certificate list. A first pass requires every reference to
 * match a certificate in that list, or else in the list traced from at least one timestamp's
 * result. A second pass requires every certificate in the signer's list to be referenced, except
 * the certificate passed in and self-issued CA certificates. The Context must already hold these
 * validation results before validate is called.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CertificateCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class CompleteCertificateRefsValidator implements Validator
{
	private static Logger logger = LoggerFactory.getLogger(CompleteCertificateRefsValidator.class);
	/**
	 * Compares one reference's search criteria with a single certificate; shared by all three
	 * lookup helpers.
	 */
	private CertificateCriteriaMatcher certificateMatcher;
	/**
	 * Turns a validation result into the list of certificates it used.
	 */
	private CertRevInfoExtractor revInfoExtractor;
	/**
	 * Built once at class load; validate passes these entries through I18n.translate, in pairs for
	 * each result it builds.
	 */
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	public CompleteCertificateRefsValidator() {
		this.certificateMatcher = new CertificateCriteriaMatcher();
		this.revInfoExtractor = new CertRevInfoExtractor();
	}

	// Message keys are stored XOR-encoded and decoded when the class is loaded
	private static String decode(String aEncoded) {
		// The key repeats every five characters, so character 7 uses key index 7 % 5 = 2, which is
		// 64. Applying XOR with the same key again restores the input.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
		// A missing unsigned properties block or references element returns null rather than a
		// VALID or INVALID result.
		UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
		if (usp == null) {
			return null;
		}

		final CompleteCertificateRefs completeCertificateRefs = usp.getCompleteCertificateRefs();
		if (completeCertificateRefs == null) {
			return null;
		}

		final Context context = aSignature.getContext();
		final CertificateStatusInfo signCVResult = context.getValidationResult(aSignature);
		// Only the signer's path is traced here; timestamp paths are traced later, and only for
		// references that miss this list.
		final List<ECertificate> signatureCerts = this.revInfoExtractor.trace(signCVResult).getCertificates();
		CertID certID;

		for(int i = 0; i < completeCertificateRefs.getCertificateReferenceCount(); ++i) {
			certID = completeCertificateRefs.getCertificateReference(i);

			if(!isCertificateMatched(signatureCerts, certID)) {
				// The timestamp search runs only after the signer's path fails. An empty timestamp
				// list gives false, so the reference is reported as INVALID.
				if(!isCertificateInTimestamps(context.getTimestampValidationResults(aSignature), certID)) {
					logger.info(I18n.translate(messages[7]));
					logger.info(certID + "");
					return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messages[5]), I18n.translate(messages[1]),
							certID.toString(), XMLSignature.class);
				}
			}
		}

		// Reverse direction: each path certificate is looked up among the references.
		Iterator<ECertificate> certIterator = signatureCerts.iterator();

		ECertificate cert;
		// every certificate except the signer's and self-issued CA roots must be referenced
		do {
			if(!certIterator.hasNext()) {
				return new ValidationResult(ValidationResultType.VALID, I18n.translate(messages[2]), I18n.translate(messages[0]),
						null, this.getClass());
			}

			// The loop skips certificates that are referenced, equal to aCertificate, or
			// self-issued CAs, and stops at the first other one. For a path [signer, intermediate,
			// self-issued root], only the intermediate must be referenced.
			cert = certIterator.next();
		} while(isCertificateInRefs(completeCertificateRefs, cert) ||
				aCertificate.equals(cert) || (cert.isCACertificate() && cert.isSelfIssued()));

		logger.info(I18n.translate(messages[6]));
		logger.info(cert + "");
		return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messages[4]), I18n.translate(messages[3]),
				cert.toString(), this.getClass());
	}

	private boolean isCertificateInTimestamps(List<SignedDataValidationResult> aTimestampResults, CertID aCertificateID) {
		// Each timestamp is traced on its own, and the search stops at the first one whose
		// certificates contain a match.
		Iterator<SignedDataValidationResult> resultIterator = aTimestampResults.iterator();

		SignedDataValidationResult timestampCVResult;
		do {
			if (!resultIterator.hasNext()) {
				return false;
			}
			timestampCVResult = resultIterator.next();
		} while (!isCertificateMatched(this.revInfoExtractor.trace(timestampCVResult).getCertificates(), aCertificateID));

		return true;
	}

	private boolean isCertificateMatched(List<ECertificate> aCertificate, CertID aCertificateID) {
		// The criteria are built once and reused for every candidate, and an empty list returns
		// false.
		CertificateSearchCriteria searchCriteria = aCertificateID.toSearchCriteria();
		Iterator<ECertificate> certIterator = aCertificate.iterator();

		do {
			if (!certIterator.hasNext()) {
				return false;
			}
		} while (!this.certificateMatcher.match(searchCriteria, certIterator.next()));

		return true;
	}

	private boolean isCertificateInRefs(CompleteCertificateRefs aRefs, ECertificate aCertificate) {
		// Criteria are rebuilt for each reference on each call, so the second pass costs
		// references × path certificates matches.
		for (int i = 0; i < aRefs.getCertificateReferenceCount(); ++i) {
			CertID certID = aRefs.getCertificateReference(i);
			CertificateSearchCriteria searchCriteria = certID.toSearchCriteria();
			if (this.certificateMatcher.match(searchCriteria, aCertificate)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String getName() {
		// Reports the class's simple name.
		return this.getClass().getSimpleName();
	}
}

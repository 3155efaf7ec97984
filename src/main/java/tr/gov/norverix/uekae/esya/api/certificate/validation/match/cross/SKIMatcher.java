/*
 * Decides whether a certificate and a cross certificate agree on their subject key identifier
 * extensions. Two absent identifiers count as a match and exactly one absent identifier counts as
 * a mismatch; otherwise the result is the identifiers' equals comparison.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;

/**
 * Checks the equality of SubjectKeyIdentifiers
 */
public class SKIMatcher extends CrossCertificateMatcher {
	
	private String label;

	@Override
	protected boolean _matchCrossCertificate(ECertificate aSertifika, ECertificate aCaprazSertifika) {
		ESubjectKeyIdentifier ski1 = aSertifika.getExtensions().getSubjectKeyIdentifier();
		ESubjectKeyIdentifier ski2 = aCaprazSertifika.getExtensions().getSubjectKeyIdentifier();
		
		//if both are null they match too
		if(ski1 == null && ski2 == null)
			return true;
		
		if(ski1 == null || ski2 == null)
			return false;
		
		return ski1.equals(ski2);
	}
	
}

package tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Checks whether two SubjectPublicKeyInfo parts 
 * 
 * Verifies the equality between cross certificate's subjectPublicKeyInfo 
 * and certificate's subjectPublicKeyInfo
 */
public class PublicKeyMatcher extends CrossCertificateMatcher {

	private static final Logger logger = LoggerFactory.getLogger(PublicKeyMatcher.class);
	
	@Override
	protected boolean _matchCrossCertificate(ECertificate aSertifika, ECertificate aCaprazSertifika) {
		
		return aSertifika.getSubjectPublicKeyInfo().equals(aCaprazSertifika.getSubjectPublicKeyInfo());
		
	}

}

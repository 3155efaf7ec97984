package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Checks the key identifiers on AuthorityKeyIdentifier field of CRL also certificate 
 * and accordingly it's result.
 */
public class CRLKeyIDMatcher extends CRLMatcher {

	private static Logger logger = LoggerFactory.getLogger(CRLKeyIDMatcher.class);
	private static final String[] debugMessages = { decode("") , decode("") };
	
	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {

		if(aCertificate.hasIndirectCRL())
			return true;
		
		if( !aCertificate.getCRLIssuer().equals(aCertificate.getIssuer()) ){
			return true;
		}
		
		EAuthorityKeyIdentifier certAuthorityKeyIdentifier = aCertificate.getExtensions().getAuthorityKeyIdentifier();
		if(certAuthorityKeyIdentifier == null){
			logger.debug(debugMessages[1]);
			
			//if certificate does not contain authority key info 
			//then it is accepted to be mapped into the crl
			return true;
		}
		
		// get key identifier from CRL
		EAuthorityKeyIdentifier authorityKeyIdentifier = aCRL.getCRLExtensions().getAuthorityKeyIdentifier();
		
		if(authorityKeyIdentifier == null){
			logger.debug(debugMessages[0]);
			
			//CRL does not contain Authority key info 
			//then it is accepted to be mapped into the crl
			//by default
			return true;
		}

		return certAuthorityKeyIdentifier.equals(authorityKeyIdentifier);
		
	}


}

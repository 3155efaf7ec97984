package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.AddressType;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoint;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;

/**
 * Checks
 * <ul>
 * <li>If there are any issuer's defined in cRLIssuer of CRLDistributionPoint
 * <li>Two names are equal between Certificate and CRL
 * <li>On self-signed set the authorityKeyIdentifier is not equal to subjectKeyIdentifier
 * </ul>
 */
public class CRLIssuerMatcher extends CRLMatcher {
	
	private static final Logger logger = LoggerFactory.getLogger(CRLIssuerMatcher.class);
	private static final String debugMessage = decode("");
	
	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected boolean _matchCRL(ECertificate aCertificate, ECRL aCRL) {

		ECRLDistributionPoints distributions = aCertificate.getExtensions().getCRLDistributionPoints();
		
		//check if crl issuer fields match
		if(distributions != null){
			
			logger.debug(debugMessage);
			
			//check whether any crl issuer is defined
			for(int i=0; i < distributions.getCRLDistributionPointCount();i++){
				ECRLDistributionPoint distribution = distributions.getCRLDistributionPoint(i);
				
				if( distribution.getCRLIssuer() != null)
				{
					if(!aCRL.isIndirectCRL())
						return false;
					
					EName name = distribution.getCRLIssuer();
					
					return (name != null && distribution.getAddressType() == AddressType.DN && name.equals(aCRL.getIssuer()));
				}
			}
		}
		
		// Check the issuer field on certificate and crl if same 
		if (! aCertificate.getIssuer().equals(aCRL.getIssuer())) {
			return false;
		}

		if(aCertificate.isSelfIssued()){
			EAuthorityKeyIdentifier keyIdentifier = aCRL.getCRLExtensions().getAuthorityKeyIdentifier();
			ESubjectKeyIdentifier subjectKeyIdentifier = aCertificate.getExtensions().getSubjectKeyIdentifier();
			
			//if AKI or SKI is not available return true
			if(keyIdentifier == null || subjectKeyIdentifier == null)
				return true;
		
			//if AKI and SKI is available then they must not be equal
			if(Arrays.equals(keyIdentifier.getKeyIdentifier(), subjectKeyIdentifier.getValue() ))
				return false;
		}
		
		return true;
	}


}

/*
 * Accepts a delta CRL for a base CRL when the base CRL's number is at least the base CRL number
 * carried in the delta CRL's delta CRL indicator extension. A missing CRL number or a missing
 * indicator accepts the pair, while an indicator value that cannot be decoded rejects it.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;

/**
 * Checks if the {@link Extensions} of base CRL and Delta CRL match ; %(i) crlNumber %(ii) 
 * deltaCRLIndicator.baseCRLNumber
 *
 */
public class BaseCRLNumberMatcher extends DeltaCRLMatcher {

	private static final String[] messages = {
		decode(""),
		decode(""),
		decode("")
	};

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL) {
		
		BigInteger baseCRLNumber = aCRL.getCRLNumber();
		
		if (baseCRLNumber == null) {
			LOGGER.debug(messages[0]);
			return true;
		}

		EExtension deltaCRLIndicator = aDeltaCRL.getCRLExtensions().getDeltaCRLIndicator();
		if (deltaCRLIndicator == null) {
			LOGGER.debug(messages[2]);
			return true;
		}
		
		 // The indicator extension's value is decoded as an ASN.1 INTEGER, and any failure logs
		 // the error and rejects the pair.
		 Asn1BigInteger value = new Asn1BigInteger();
		
		try {
			value.decode(deltaCRLIndicator.getValueAsDecodeBuffer());			
		}
		catch (Exception e) {
			LOGGER.error(messages[1],e);
			return false;
		}

		// A compareTo result above -1 means greater or equal, so base 5 with indicator 5 matches
		// and base 4 with indicator 5 does not.
		return baseCRLNumber.compareTo(value.value) > -1;
	}


	

}

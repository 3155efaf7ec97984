/*
 * Accepts a delta CRL for a CRL only when the first CRL's CRL number extension is strictly smaller
 * than the second's. When either CRL lacks the extension the pair is accepted, and any exception
 * while reading or converting the numbers rejects it.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;

/**
 * Checks if the {@link Extensions} of CRL and Delta CRL match ; crlNumber
 * 
 */
public class CRLNumberMatcher extends DeltaCRLMatcher {

	private static final Logger logger = LoggerFactory.getLogger(CRLNumberMatcher.class);	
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
					key = 70;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL) {

		boolean result = false;
		try {

			EExtension crlNumber = aCRL.getCRLExtensions().getCRLNumber();
			EExtension clientCRLNumber = aDeltaCRL.getCRLExtensions().getCRLNumber();
			
			if(crlNumber == null){
				logger.debug(messages[2]);
				return true;
			}
			
			if(clientCRLNumber == null){
				logger.debug(messages[0]);
				return true;
			}
			
			// The raw extension value bytes are read as a two's-complement big-endian integer, so
			// a leading byte with its high bit set yields a negative number.
			byte[] byteCRLNumber = crlNumber.getValue();
			byte[] byteClientCRLNumber = clientCRLNumber.getValue();
			
			BigInteger bn_crlNumber = new BigInteger(byteCRLNumber);
			BigInteger bn_clientCRLNumber = new BigInteger(byteClientCRLNumber);

			// compareTo returns -1 only for less, so 7 against 8 matches while equal numbers, such
			// as 8 against 8, do not.
			result = bn_crlNumber.compareTo(bn_clientCRLNumber) == -1;

		} catch (Exception e) {
			// An empty value array makes the BigInteger constructor throw, which ends up here and
			// rejects the pair.
			logger.debug(messages[1]);
			result = false;
		}
		return result;
	}

	
}

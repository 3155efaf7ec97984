/*
 * Decides whether a CRL satisfies a CRL reference. Issuer, thisUpdate time and CRL number are each
 * checked only when the criteria supply them, and the first mismatch returns false after a debug
 * log. The digest of the encoded CRL is then always compared, and any exception in that stage
 * yields false.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

/**
 * Check the compatibility between dealed CRL and search criteria.
 */
public class CRLCriteriaMatcher {

    private static Logger logger = LoggerFactory.getLogger(CRLCriteriaMatcher.class);

    public boolean match(CRLSearchCriteria aCriteria, ECRL aCrl) {
        boolean rst = true;

        // The criteria issuer is normalized with LDAPDNUtil but the CRL issuer string is used as
        // is, so the comparison is an exact String.equals.
        if (aCriteria.getIssuer() != null) {
            String toCompare = aCrl.getIssuer().stringValue();

            String normalizedIssuer = LDAPDNUtil.normalize(aCriteria.getIssuer());

			try {
				rst = toCompare.equals(normalizedIssuer);
				if (!rst) {
					logger.debug(messages[4] + toCompare + messages[5] + normalizedIssuer + "");
					return false;
				}
			} catch(Exception ex) {
				throw ex;
			}
        }

        if (aCriteria.getIssueTime() != null) {
			try {
				// The times are compared with equals, so any difference in the instant fails the
				// match.
				rst = aCrl.getThisUpdate().getTime().equals(aCriteria.getIssueTime());

				if (!rst) {
					logger.debug(messages[1] + aCrl.getThisUpdate().getTime()
						+ messages[6] + aCriteria.getIssueTime() + "");
					return false;
				}
			} catch(Exception ex) {
				throw ex;
			}
        }

        if (aCriteria.getNumber() != null) {
			try {
				// The CRL number is compared with equals against the criteria number.
				rst = aCrl.getCRLNumber().equals(aCriteria.getNumber());
				if (!rst) {
					logger.debug(messages[2] + aCrl.getCRLNumber()
						+ messages[0] + aCriteria.getNumber() + "");
					return false;
				}
			} catch(Exception ex) {
				throw ex;
			}
        }

		try {
			String issuer = aCrl.getIssuer().stringValue();

			// The digest is computed whether or not an algorithm is set; any exception from
			// hashing, encoding or comparing is printed and makes the match false.
			byte[] digest = DigestUtil.digest(aCriteria.getDigestAlg(), aCrl.getEncoded());

			try {
				// Arrays.equals treats two nulls as equal and a null against a non-null array as
				// unequal.
				rst = Arrays.equals(digest, aCriteria.getDigestValue());
				if (!rst) {
					if(logger.isDebugEnabled()) {
						logger.debug(messages[3] + issuer + messages[7]);
					}

					return false;
				}
			}catch (Exception ex) {
				throw ex;
			}

			return rst;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
    }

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

    // Reverses the XOR encoding of the message strings
    private static String decode(String encoded){
        // Uses the same position-modulo-5 XOR scheme as the other classes, with its own keys.
        char[] cb = encoded.toCharArray();
        for(int i = 0;i < cb.length;i++){
            int key;
            switch (i % 5) {
                case 0: key = 59;
                    break;
                case 1: key = 77;
                    break;
                case 2: key = 4;
                    break;
                case 3: key = 103;
                    break;
                default: key = 38;
            }
            cb[i] = (char)(cb[i] ^ key);
        }
        return new String(cb).intern();
    }
}

/*
 * Checks whether an OCSP response satisfies an OCSP reference. The responder ID checks apply only
 * when the response uses the same form (key or name) as the criteria, so a response identified by
 * name passes a key criterion. A production-time mismatch is only logged. The digest check runs
 * only when an algorithm is given and accepts a digest over either the full OCSPResponse encoding
 * or the BasicOCSPResponse encoding.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class OCSPResponseCriteriaMatcher {

    private static Logger logger = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);
    public static boolean enabled;

    @SneakyThrows
    public boolean match(OCSPSearchCriteria aCriteria, EOCSPResponse aResponse) {

        boolean rst = true;

        // The basic response and its signed data are read first because every responder check
        // below needs them.
        EBasicOCSPResponse basicOcspResponse = aResponse.getBasicOCSPResponse();
        EResponseData respData = basicOcspResponse.getTbsResponseData();

		try{
			if (aCriteria.getOCSPResponderIDByKey() != null) {
				try {
					// 2: responder identified by key
					if (respData.getResponderIDType() == ResponderID._BYKEY) {
						// The raw key bytes are compared directly; a response of the other ID type
						// skips this check.
						rst = Arrays.equals(aCriteria.getOCSPResponderIDByKey(),
								respData.getResponderIdByKey());

						if (!rst) {
							logger.warn(messages[0]);
							return false;
						}
					}
				} catch (Exception ex) {
					throw ex;
				}
			}

			if (aCriteria.getOCSPResponderIDByName() != null) {
				try {
					// 1: responder identified by name
					if (respData.getResponderIDType() == ResponderID._BYNAME) {
						// The criteria name is compared by exact, case-sensitive String.equals
						// against the responder name's string value, with no DN normalization.
						rst = aCriteria.getOCSPResponderIDByName().equals(
								respData.getResponderIdByName().stringValue());

						if (!rst) {
							logger.warn(messages[2]);
							return false;
						}
					}
				} catch (Exception ex) {
					throw ex;
				}
			}

			if (aCriteria.getProducedAt() != null) {
				// A differing production time does not reject the response; it only writes a
				// warning.
				if (!basicOcspResponse.getProducedAt().getTime().equals(aCriteria.getProducedAt()))
					logger.warn(messages[1] + basicOcspResponse.getProducedAt().getTime()
							+ messages[4] + aCriteria.getProducedAt());
			}
		}catch(Exception ex){
			throw ex;
		}

		// With no algorithm, the digest value is ignored and the result rests on the responder
		// checks alone.
		if (aCriteria.getDigestAlg() == null)
			return true;

		try {
			byte[] calcDigestedOfEOCSPResponse = DigestUtil.digest(aCriteria.getDigestAlg(), aResponse.getEncoded());
			byte[] calcDigestedOfEBasicOCSPResponse = DigestUtil.digest(aCriteria.getDigestAlg(), basicOcspResponse.getEncoded());

			try {
				// Either digest matching is enough, so a reference made over either encoding
				// matches the same response.
				rst = Arrays.equals(calcDigestedOfEOCSPResponse, aCriteria.getDigestValue()) ||
					  Arrays.equals(calcDigestedOfEBasicOCSPResponse, aCriteria.getDigestValue());

				if (!rst) {
					logger.warn(messages[3]);
					return false;
				}
			} catch (Exception ex) {
				throw ex;
			}

			return true;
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
			decode("")
	};

	// Reverses the XOR encoding of the message strings
	private static String decode(String encoded){
		// Decodes with the shared position-modulo-5 XOR scheme and this class's keys, then interns
		// the string.
		char[] cb = encoded.toCharArray();
		for(int i = 0;i < cb.length;i++){
			int key;
			switch (i % 5) {
				case 0: key = 98;
					break;
				case 1: key = 109;
					break;
				case 2: key = 37;
					break;
				case 3: key = 15;
					break;
				default: key = 82;
			}
			cb[i] = (char)(cb[i] ^ key);
		}
		return new String(cb).intern();
	}
}

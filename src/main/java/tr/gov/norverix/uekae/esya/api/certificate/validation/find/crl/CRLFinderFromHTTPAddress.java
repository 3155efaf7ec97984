/*
 * Fetches exactly one CRL from an address given as a parameter, without looking at the
 * certificate. It opens the connection with the configured timeout, parses the response body, and
 * returns it as a one-element list. Unlike the distribution-point finder, it rethrows failures as
 * ESYAException instead of returning null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CRLFinderFromHTTPAddress extends CRLFinder
{
	private static final String defaultAddress = decode("");

	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
	};

	private static Logger log = LoggerFactory.getLogger(CRLFinderFromHTTPAddress.class);
	
	@Override
	protected List<ECRL> _findCRL(ECertificate aCertificate)	throws ESYAException	{	
		List<ECRL> crls = null;
		// The address comes only from the parameters; aCertificate is not read.
		String url = mParameters.getParameterAsString(messages[0]);
		
		try {
			log.debug(messages[2] + url);
			URL crlUrl = new URL(url);
			URLConnection connection = crlUrl.openConnection();
			setTimeOut(connection);
			InputStream stream = connection.getInputStream();
			ECRL crl = new ECRL(stream);
			// The list is sized for the single CRL this finder can return.
			crls = new ArrayList<ECRL>(1);
			crls.add ( crl);
		} catch (MalformedURLException e) {
			// The message includes the address so the bad value can be seen.
			throw new ESYAException(messages[3] + url, e);
		} catch (IOException ioex) {
			throw new ESYAException(messages[1], ioex);
		}
		return crls;
	}

	// Embedded texts are masked by XOR with a repeating five-value key
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The key index cycles every five characters; for example, index 5 uses the case 5 % 5
			// = 0, which is 117.
			switch (i % 5) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 118;
					break;
				default:
					mask = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

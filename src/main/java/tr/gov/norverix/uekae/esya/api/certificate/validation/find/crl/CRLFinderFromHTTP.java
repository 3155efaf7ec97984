/*
 * Provides the HTTP-specific parts of a distribution-point finder: the addresses to try, the CRL
 * issuer to report, and the way to fetch one CRL. Addresses come from the HTTP entries of the
 * certificate's CRL distribution points extension. downloadCRL opens a connection with the
 * configured timeout and parses the response body into an ECRL. Failures are logged and yield null
 * instead of an exception.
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
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CRLFinderFromHTTP extends CRLFinderFromCDP 
{
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
	};

	private static Logger log = LoggerFactory.getLogger(CRLFinderFromHTTP.class);
	
	/////////////////////////////////////////////////////////////////////////
	@Override
	ECRL downloadCRL (String adres)
	{
		URL url;
		URLConnection connection;
		InputStream stream;
		ECRL crl = null;
		try {
			log.debug(messages[3] + adres);
			url = new URL(adres);
			connection = url.openConnection();
			// The timeout must be set before getInputStream, because that call is what connects
			// and reads.
			setTimeOut(connection);
			stream = connection.getInputStream();
			crl = new ECRL(stream);
		} catch (MalformedURLException mex) {
			log.error(messages[0] + adres, mex);
		} catch (IOException ioex) {
			log.error(messages[2], ioex);		
		} catch (ESYAException ex) {
			log.error(messages[1], ex);
		} 
		// This stays null whenever one of the caught exceptions occurred.
		return crl;
	}
	
	/////////////////////////////////////////////////////////////////////////
	@Override
	protected List<String> _getAddresses(ECertificate aCertificate)
	{
		List<String> addresses;
		
		ECRLDistributionPoints crlDP = aCertificate.getExtensions().getCRLDistributionPoints();
		
		// A certificate without the distribution points extension gives an empty list.
		if (crlDP == null)
			addresses = new ArrayList<String>();
		else {
			addresses = crlDP.getHttpAddresses();
			// A null or empty result is replaced by a new empty list, so callers never receive
			// null.
			if ((addresses == null) || addresses.isEmpty())
				addresses = new ArrayList<String>();
		}
		
		return addresses;
	}
	
	/////////////////////////////////////////////////////////////////////////
	@Override
	protected EName _getCRLIssuer(ECertificate cert) 
	{
		// Only the first HTTP issuer is reported, and null is returned when there is none.
		List<EName> issuers = cert.getExtensions().getCRLDistributionPoints().getHttpIssuers();
		if ((issuers != null) && !issuers.isEmpty())
			return issuers.get(0);
		
		return null;
	}

	// Embedded texts are masked by XOR with a repeating five-value key
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The key index cycles every five characters; for example, index 8 uses the case 8 % 5
			// = 3, which is 54.
			switch (i % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

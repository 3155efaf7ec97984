/*
 * Collects CRLs from the local file system using two optional parameters, one naming a single CRL
 * file and one naming a folder. Both paths go through PathUtil.getRawPath, and each file that
 * parses is added as an ECRL to one shared list. Parse and read failures are logged and skipped,
 * so the result can be empty but is never null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class CRLFinderFromFile extends CRLFinder 
{
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
	};

	private static final Logger log = LoggerFactory.getLogger(CRLFinderFromFile.class); 
	    
	@Override
	protected List<ECRL> _findCRL(ECertificate aCertificate)
	{		
	    List<ECRL> ret = new ArrayList<ECRL>();

		if (mParameters != null) {
			String crl = mParameters.getParameterAsString(messages[2]);
			
			if (crl != null) {
		    	try {
		    		crl = PathUtil.getRawPath(crl);
		    		// A bad path or an unparsable file only logs an error, and the folder step
		    		// below still runs.
		    		ECRL eCrl = new ECRL(new File(crl));
		    		ret.add(eCrl);
		    	} catch (Exception ex){
		    		log.error(messages[0], ex);
		    	}			
			}
		}
		
		if (mParameters != null) {
			String crlFolder = mParameters.getParameterAsString(messages[3]);

			if (crlFolder != null) {
				crlFolder = PathUtil.getRawPath(crlFolder);
				
				File folder = new File(crlFolder);
				
				// File.list returns null when the path is not a directory or cannot be read, and
				// that case adds nothing.
				String files[] = folder.list();
				if (files != null) {
					File file;
					for (String path : files) {
						// The child path is built from the folder path, the platform separator and
						// the listed name.
						file = new File(folder + File.separator + path);
						// Subdirectories are skipped without recursion, so only direct child files
						// are read.
						if (file.isFile()) {
							try {
								ECRL eCrl = new ECRL(file);
					    		ret.add(eCrl);
							} catch (Exception ex) {
								log.error(messages[1], ex);								
							}
						}
					}
				}

			}
		}
		return ret;
	}

	// Embedded texts are masked by XOR with a repeating five-value key
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The key index cycles every five characters; for example, index 6 uses the case 6 % 5
			// = 1, which is 75.
			switch (i % 5) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
}

/*
 * Rejects a certificate that has a critical extension outside a fixed list of supported OIDs, or
 * that has the same extension OID more than once. Any other certificate succeeds, including one
 * with no extensions. The supported list is built once in the static block, and isKnownExtension
 * searches it by equality. Each run records exactly one ExtensionCheckStatus detail, and the first
 * failure found decides the result.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateExtensionChecker extends CertificateSelfChecker {
	
	private static Logger logger = LoggerFactory.getLogger(CertificateExtensionChecker.class);
	
	/**
	 * Shared by all instances, filled only in the static block and only read afterwards. Adding an
	 * OID here lets certificates that mark that extension critical pass.
	 */
	private static ArrayList<Asn1ObjectIdentifier> supportedExtensionOids;
	
	static {
		supportedExtensionOids = new ArrayList<Asn1ObjectIdentifier>();
		//critical extension addition section
		//1- keyUsage
		supportedExtensionOids.add(EExtensions.oid_ce_keyUsage);		
		//2- certificatePolicies
		supportedExtensionOids.add(EExtensions.oid_ce_certificatePolicies);
		//3- subjectAltName
		supportedExtensionOids.add(EExtensions.oid_ce_subjectAltName);
		//4- basicConstraints
		supportedExtensionOids.add(EExtensions.oid_ce_basicConstraints);
		//5- nameConstraints
		supportedExtensionOids.add(EExtensions.oid_ce_nameConstraints);
		//6- policyConstraints
		supportedExtensionOids.add(EExtensions.oid_ce_policyConstraints);
		
		//7- extKeyUsage
		supportedExtensionOids.add(EExtensions.oid_ce_extKeyUsage);
			
		//8- inhibitAnyPolicy
		supportedExtensionOids.add(EExtensions.oid_ce_inhibitAnyPolicy);
		
		//9- Authority Key Identifier
		supportedExtensionOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
		
		//10- Subject Key Identifier
		supportedExtensionOids.add(EExtensions.oid_ce_subjectKeyIdentifier);
		
		//XX Policy Mappings
		supportedExtensionOids.add(EExtensions.oid_ce_policyMappings);
		
		//XX QC extension oid
		supportedExtensionOids.add(EExtensions.oid_pe_qcStatements);
	}

	
	@Override
	protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo)
	{
		logger.debug(messages[3]);
		
		EExtensions extensions = aCertStatusInfo.getCertificate().getExtensions();
		
		// An empty extension set is reported as NO_EXTENSION with success, not as
		// VALID_EXTENSIONS.
		if (extensions.getExtensionCount() == 0) 
		{
			logger.debug(messages[2]);
			aCertStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
			return PathValidationResult.SUCCESS;
		}
		
		for (int i=0; i<extensions.getExtensionCount(); i++)
		{
			EExtension extension = extensions.getExtension(i);
			
			// Non-critical extensions are never looked up in the list, so unknown non-critical
			// ones pass.
			if (extension.isCritical())					// if extension is critical
			{										
				if (!isKnownExtension(extension.getIdentifier())) 	// if do not know its meaning
				{			
					logger.error(messages[1] + extension.getIdentifier());
					aCertStatusInfo.addDetail(this,
							ExtensionCheckStatus.INVALID_EXTENSION, false);
					return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
				}
			}
			
			// Every extension is compared with every other one. For extensions A, B, A, the pass
			// with i=0 meets j=2 and fails with DUPLICATE_EXTENSION before B's criticality is ever
			// checked. Because an extension's critical test runs before its duplicate scan, an
			// unknown critical extension at index 0 reports INVALID_EXTENSION even if it is also
			// duplicated.
			for (int j = 0; j < extensions.getExtensionCount(); j++)
			{
				EExtension tmpExtension = extensions.getExtension(j);
				
				if (i!=j && extension.getIdentifier().equals(
						tmpExtension.getIdentifier()))	 				// if there are more than one similar extensions
				{
					logger.error(messages[0]);
					aCertStatusInfo.addDetail(this,
							ExtensionCheckStatus.DUPLICATE_EXTENSION, false);
					return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
				}
			}
		}
		
		// Reached only when every extension passed both the criticality test and the duplicate
		// test.
		aCertStatusInfo.addDetail(this,
				ExtensionCheckStatus.VALID_EXTENSIONS, true);
		return PathValidationResult.SUCCESS;
	}
		
	/**
	 * Linear search using OID equality; it logs the matched OID at debug level.
	 */
	private boolean isKnownExtension(Asn1ObjectIdentifier aOid)
	{
		for (Asn1ObjectIdentifier knownOid : supportedExtensionOids)
		{
			if (aOid.equals(knownOid))
			{
				logger.debug(messages[4] + aOid);
				return true;
			}
		}
		return false;
	}

	@Override
	public String getCheckText() {
		return CertI18n.message(CertI18n.SERTIFIKA_EKLENTI_KONTROLU);
	}
	
	/**
	 * Log texts that _check and isKnownExtension read by index, decoded once at class load.
	 */
	private static final String[] messages = {
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
        // Same XOR routine as in the other checkers, with five keys cycling by index modulo 5.
        // Applying it twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i=0; i<chars.length; i++) {
        	int keyChar;
    		switch (i%5) {
    		case 0: keyChar = 93; break;
    		case 1: keyChar = 32; break;
    		case 2: keyChar = 80; break;
    		case 3: keyChar = 124; break;
    		default: keyChar = 120; break;
    		}
        	chars[i] = (char)(chars[i] ^ keyChar);
    	}
        return new String(chars).intern();
    }
}

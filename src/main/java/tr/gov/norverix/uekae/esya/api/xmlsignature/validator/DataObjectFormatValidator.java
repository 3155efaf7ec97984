/*
 * Checks the first DataObjectFormat in a signature's signed properties against the XMLObject it
 * points to. validate walks QualifyingProperties, SignedProperties and SignedDataObjectProperties,
 * and returns null as soon as one is missing or no format is present. Otherwise it matches the
 * format's object reference to a SignedInfo Reference by Id, then that reference's URI to an
 * XMLObject by Id, and compares their MIME type and encoding. All result texts come from the
 * messages array, which the static initializer fills once through unmask.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DataObjectFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Verifies the ds:Signature/QualifyingProperties/SignedProperties
 * /SignedDataObjectProperties/DataObjectFormat element if it exists.
 * 
 * If encoding or mime type is different from the referenced object, an invalid
 * result will be returned.
 */
public class DataObjectFormatValidator implements Validator {
 
	private static Logger logger = LoggerFactory.getLogger(DataObjectFormatValidator.class);
 
	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
 
		QualifyingProperties qp = aSignature.getQualifyingProperties();
		if(qp == null)
			return null;
		SignedProperties sp = qp.getSignedProperties();
		if (sp == null)
			return null;
		SignedDataObjectProperties sdop = sp.getSignedDataObjectProperties();
		if (sdop == null)
			return null;
		
		//Only the first DataObjectFormat is checked
		if (sdop.getDataObjectFormatCount() > 0) {
			DataObjectFormat format = sdop.getDataObjectFormat(0);
			// Drops the first character of the object reference, so "#ref-1" is compared with the
			// Reference Id "ref-1"; an empty reference makes substring throw.
			String refUri = format.getObjectReference().substring(1);
			Reference ref = null;
			
			//Find the reference whose Id matches the object reference
			SignedInfo si = aSignature.getSignedInfo();
			// Linear search where the first Reference with a non-null matching Id wins, so any
			// later Reference with the same Id is never examined.
			for (int j = 0, r = si.getReferenceCount(); j < r; j++) {
				Reference tmp_ref = si.getReference(j);
				if (tmp_ref.getId() != null && tmp_ref.getId().equals(refUri)) {
					ref = tmp_ref;
					break;
				}
			}
			
			//No matching reference, so the result is invalid
			if (ref == null) {
				// No Reference carries the format's target Id, so the format cannot be tied to
				// signed content and the result is INVALID.
				String msg = I18n.translate(messages[1]);
				logger.warn(msg);
				return new ValidationResult(ValidationResultType.INVALID,
						I18n.translate(messages[3]), msg, null, this.getClass());
			}
			if (ref.getURI().startsWith("")) {
				// The Reference URI also loses its first character before it is compared with each
				// XMLObject Id; if no object matches, the loop ends and the method reports VALID.
				String objId = ref.getURI().substring(1);
				for (int k = 0, o = aSignature.getObjectCount(); k < o; k++) {
					XMLObject obj = aSignature.getObject(k);
					if (!objId.equals(obj.getId()))
						continue;
					logger.debug(messages[2]);
					
					//Check mime type is same
					String objmtype = obj.getMIMEType();
					String fmtmtype = format.getMIMEType();
					// A null object MIME type skips this check. A non-null one fails against a
					// null format MIME type, since equalsIgnoreCase(null) is false. Case is
					// ignored, so "Text/XML" matches "text/xml".
					if (objmtype != null && !objmtype.equalsIgnoreCase(fmtmtype)) {
						String msg = I18n.translate(messages[7],fmtmtype, objmtype);
						logger.warn(msg);
						return new ValidationResult(ValidationResultType.INVALID,
								msg, I18n.translate(messages[4]), null,
								this.getClass());
					}
					
					//Check encoding is same
					String objenc = obj.getEncoding();
					String fmtenc = format.getEncoding();
					// The encoding check follows the same null and case rules as the MIME check
					// and runs only after the MIME types have passed.
					if (objenc != null && !objenc.equalsIgnoreCase(fmtenc)) {
						String msg = I18n.translate(messages[6],fmtenc, objenc);
						logger.warn(msg);
						return new ValidationResult(ValidationResultType.INVALID,
								msg, I18n.translate(messages[0]), null,
								this.getClass());
					}
				}
			}
			
			//all is ok
			return new ValidationResult(ValidationResultType.VALID,
					I18n.translate(messages[5]), I18n.translate(messages[8]), null, this.getClass());
		}
		
		return null;
	}
 
	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}
 
	/* Localized Messages, stored masked */
	private static final String[] messages;

	static {
		// Holds nine entries, which validate reads as messages[0] through messages[8]; each is
		// unmasked once when the class loads.
		String[] masked = { "", "", "", "", "", "", "", "", "" };
		messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
			messages[i] = unmask(masked[i]);
	}

	/** Reverses the XOR mask on a message string, cycling over a five-value key. */
	private static String unmask(String s) {
		// Each character is XORed with one of five keys chosen by its index modulo 5; for example,
		// index 7 uses the case 2 key. Because XOR undoes itself, the same routine both masks and
		// unmasks.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

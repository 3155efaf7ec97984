/*
 * Verifies that a signer's signed content-type attribute names the same content type as the
 * encapsulated content of the signed data being validated. The signed data comes from the checker
 * parameters, and the attribute comes from the signer's signed attributes. The first value of the
 * first such attribute is DER-decoded as an object identifier and compared with the content type
 * of the encapsulated content info. Each outcome adds a localized message to the checker result,
 * and the boolean return reports whether the check passed.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * ContentType attribute of a signature  is checked with respect to content
 */
public class ContentTypeAttrChecker
	extends BaseChecker {

	/**
	 * Parameter key under which the ESignedData under validation is looked up; it is decoded once,
	 * when the class loads.
	 */
	private final static String signedDataKey = decode("");

	/**
	 * Decodes a stored constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is chosen by position modulo 5, so characters 0 and 5 share a key; XOR-ing
			// again with the same key gives back the input.
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical String instance for equal text.
		return new String(chars).intern();
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER), ContentTypeAttrChecker.class);

		// The cast assumes the parameter holds an ESignedData; its encapsulated content type is
		// the reference value for the comparison.
		ESignedData signedData = (ESignedData) getParameters().get(signedDataKey);

		List<EAttribute> attrs = aSigner.getSignedAttribute(AttributeOIDs.id_contentType);
		// An absent attribute is reported as NOTFOUND, which keeps it distinct from a mismatch or
		// a decode failure.
		if (attrs.isEmpty()) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT_TYPE_ATTRIBUTE_IN_SIGNED_DATA)));
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);

			return false;
		}

		// Only the first content-type attribute, and below only its first value, is examined.
		EAttribute contentTypeAttr = attrs.get(0);

		Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier();
		try {
			oid.decode(new Asn1DerDecodeBuffer(contentTypeAttr.getValue(0)));
		} catch (Exception e) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_DECODE_ERROR), e));
			return false;
		}

		// A mismatch adds an unsuccessful message and returns false.
		if (!signedData.getEncapsulatedContentInfo().getContentType().equals(oid)) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
			return false;
		}

		aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
		aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);

		return true;
	}
}

/*
 * Checks that the signer's signed message-digest attribute equals a digest recomputed with the
 * signer's digest algorithm. The data that gets digested is chosen from the checker parameters. If
 * the signable parameter is an ESignerInfo, its signature value is digested. Otherwise the signed
 * data's encapsulated content is digested when it is present, and for absent content the digest
 * comes from an ISignable parameter. The decoded octet string is compared byte for byte with the
 * recomputed digest, and each outcome adds a message to the checker result.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * MessageDigest attribute is checked
 */
public class MessageDigestAttrChecker
	extends BaseChecker {

	/**
	 * Element 0 is the key for the signed data, element 4 for the signable object and element 2
	 * for the source of absent content. Elements 1, 3 and 5 serve as message texts for a missing
	 * content source, an IO failure and a parameter of the wrong type.
	 */
	private final static String[] digestCheckKeys = (new String[]{
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")});

	/**
	 * Decodes a stored constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER), MessageDigestAttrChecker.class);

		ESignedData eSignedData = (ESignedData) getParameters().get(digestCheckKeys[0]);
		// This parameter may be absent, in which case it is null and the branch below falls
		// through to the content of the signed data.
		Object signable = getParameters().get(digestCheckKeys[4]);

		List<EAttribute> attrs = aSigner.getSignedAttribute(AttributeOIDs.id_messageDigest);

		if (attrs.isEmpty()) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND)));
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);

			return false;
		}

		// Only the first message-digest attribute, and below only its first value, is examined.
		EAttribute messageDigestAttr = attrs.get(0);

		Asn1OctetString octetString = new Asn1OctetString();
		try {
			octetString.decode(new Asn1DerDecodeBuffer(messageDigestAttr.getValue(0)));
		} catch (Exception e) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR), e));
			return false;
		}

		// The raw OID value is mapped to a known algorithm; an unrecognised OID yields null and
		// ends the check.
		DigestAlg digestAlg = DigestAlg.fromOID(aSigner.getSignerInfo().getDigestAlgorithm().getAlgorithm().value);
		if (digestAlg == null) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN)));

			return false;
		}

		byte[] digest;
		try {
			// For a signer-info signable, the digest covers that signer info's signature value
			// rather than any content.
			if (signable != null && (signable instanceof ESignerInfo)) {

				digest = DigestUtil.digest(digestAlg, ((ESignerInfo) signable).getSignature());
			} else if (eSignedData.getEncapsulatedContentInfo().getContent() == null) {

				// The content is not embedded in the signed data, so the caller must supply it
				// through this parameter.
				Object signableObject = getParameters().get(digestCheckKeys[2]);
				if (signableObject == null) {

					aCheckerResult.addMessage(new ValidationMessage(digestCheckKeys[1]));
					return false;
				}

				// A parameter that is not an ISignable fails the cast and is reported with its own
				// message.
				try {
					digest = ((ISignable) signableObject).getMessageDigest(digestAlg);
				} catch (ClassCastException e) {
					aCheckerResult.addMessage(new ValidationMessage(digestCheckKeys[5], e));
					return false;
				} catch (IOException e) {
					aCheckerResult.addMessage(new ValidationMessage(digestCheckKeys[3], e));
					return false;
				}

			} else {

				digest = DigestUtil.digest(digestAlg, eSignedData.getEncapsulatedContentInfo().getContent());
			}
		} catch (CryptoException e) {

			// DigestUtil failures on either branch land here; the IOException from ISignable is
			// already handled inside.
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR), e));
			return false;
		}

		// Arrays.equals also fails on a length difference, for example a 20-byte stored value
		// against a 32-byte recomputed digest.
		if (!Arrays.equals(octetString.value, digest)) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
			return false;
		}

		aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL)));

		return true;
	}
}

/*
 * Verifies the signer's cryptographic signature over the encoding of its signed attributes, using
 * the public key of the signer certificate supplied by the base checker. The digest and signature
 * algorithms are resolved from the signer info's algorithm identifiers. A bare RSA signature
 * algorithm is replaced by a combined RSA-with-digest algorithm looked up by name. Any exception
 * during key decoding, algorithm resolution or verification is caught and reported as a
 * verification error. The status is set to SUCCESS only when verification returns true.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

/**
 * Checks the cryptographic signature verification
 */
public class CryptoChecker
	extends BaseChecker {

	/**
	 * Element 0 prefixes the unknown-signature-algorithm exception, element 2 prefixes the
	 * unknown-digest-algorithm exception, and element 1 is inserted between the asymmetric and
	 * digest names when a combined algorithm name is built.
	 */
	private final static String[] algorithmMessages = (new String[]{
		decode(""), decode(""), decode("")
	});

	/**
	 * Decodes a stored constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is chosen by position modulo 5 and XOR-ed into each character.
			switch (i % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

		aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER), CryptoChecker.class);

		// Without a signer certificate there is no public key to verify with, so the check ends as
		// NOTFOUND.
		if (getSignerCertificate() == null) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);

			return false;
		}

		boolean verification;

		ESignerInfo signerInfo = aSigner.getSignerInfo();

		// When signed attributes are present, the signature covers their encoding, so these bytes
		// are the data handed to verify.
		byte[] signedAttribute = signerInfo.getSignedAttributes().getEncoded();
		if (signedAttribute == null) {
			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR)));
			return false;
		}

		try {
			PublicKey publicKey = KeyUtil.decodePublicKey(getSignerCertificate().getSubjectPublicKeyInfo());
			DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(signerInfo.getDigestAlgorithm());
			Pair<SignatureAlg, AlgorithmParams> aPair = SignatureAlg.fromAlgorithmIdentifier(signerInfo.getSignatureAlgorithm());

			SignatureAlg signatureAlg = aPair.first();
			// A plain RSA identifier carries no hash, so the signer's digest algorithm is folded
			// in by name to select a combined algorithm.
			if (signatureAlg == SignatureAlg.RSA_NONE && digestAlg != null) {
				signatureAlg = SignatureAlg.fromName(signatureAlg.getAsymmetricAlg().getName() + algorithmMessages[1] + digestAlg.getName().replace("", ""));
			}

			// These checks throw into the catch below, so an unknown algorithm is reported like
			// any other verification error.
			if (digestAlg == null) {
				throw new CMSSignatureException(algorithmMessages[2] + signerInfo.getDigestAlgorithm());
			}
			if (aPair.first() == null) {
				throw new CMSSignatureException(algorithmMessages[0] + signerInfo.getSignatureAlgorithm());
			}

			// The second element of the pair carries any algorithm parameters that came with the
			// signature algorithm identifier.
			verification = SignUtil.verify(signatureAlg, aPair.second(), signedAttribute, signerInfo.getSignature(), publicKey);

		} catch (Exception e) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_ERROR), e));
			return false;
		}

		// A clean false from verify is reported as unsuccessful, separately from errors thrown
		// during verification.
		if (!verification) {

			aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_UNSUCCESSFUL)));

			return false;
		}

		aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_SUCCESSFUL)));

		return true;
	}
}

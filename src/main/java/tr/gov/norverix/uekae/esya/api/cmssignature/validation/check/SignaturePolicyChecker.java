/*
 * Checks a signer's signature policy attribute by recomputing the policy digest and comparing it
 * with the hash value stored in the policy identifier. The digest comes either from a known
 * Turkish e-signature profile, found by the policy OID, or from raw policy bytes supplied in the
 * checker parameters. Policy bytes that decode as a SignaturePolicy are first re-encoded, and
 * their embedded hash is verified, by canonicalizePolicy. Every exit path of _check adds a message
 * and sets a status on the CheckerResult, and it returns true only when the digests match.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicy;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicyId;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignaturePolicy;

/**
 * id_aa_ets_sigPolicyId attributelerini kontrol eder.
 *
 */
public class SignaturePolicyChecker extends BaseChecker {

    /**
     * Used only by canonicalizePolicy, to log policy bytes that cannot be decoded.
     */
    protected static Logger logger = LoggerFactory.getLogger(SignaturePolicyChecker.class);

    /**
     * Built once at class load: index 0 is the decode warning text, index 1 the parameter key for
     * the policy bytes, and index 2 the message shown when the attribute has no policy identifier.
     */
    private static final String[] STRINGS = decodeStrings("", "", "");

    // Removes the XOR mask from the class's string constants
    private static String[] decodeStrings(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask repeats every five characters by position, so character 7 uses 7 % 5 =
                // 2, which gives 111; XOR with the same mask undoes itself.
                switch (j % 5) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

        // The name is set before any other step, so each early return still carries it.
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER),
                SignaturePolicyChecker.class);

        ESignaturePolicy signaturePolicy;
        try {
            // A policy attribute that cannot be decoded ends the check with UNSUCCESS and the
            // decode error attached.
            signaturePolicy = aSigner.getSignerInfo().getPolicyAttr();
        } catch (ESYAException ex) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DECODE_ERROR), ex));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        ESignaturePolicyId sigPolId = signaturePolicy.getSignaturePolicyId();
        byte[] calculatedDigest;
        boolean match = false;
        if (sigPolId != null) {
            // The algorithm comes from the attribute's own hash info and is used on both digest
            // paths below.
            DigestAlg digestAlg = DigestAlg.fromOID(
                    sigPolId.getHashInfo().getHashAlg().getAlgorithm().value);

            byte[] digestValueFromAttribute = sigPolId.getHashInfo().getHashValue();
            try {
                // If the OID names a stored profile, that profile's digest for this algorithm is
                // used, and no policy bytes are needed.
                TurkishESigProfile profile = TurkishESigProfile.getSignatureProfileFromOid(sigPolId.getPolicyObjectIdentifier().value);
                if (profile != null){
                    calculatedDigest = profile.getDigestofProfile(digestAlg.getOID());
                }else{
                    //If profile is not stored else where, policy value should be checked .
                    byte[] policyValue = (byte[]) this.getParameters().get(STRINGS[1]);

                    if (policyValue==null){
                        aCheckerResult.addMessage(new ValidationMessage(
                                CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND)));
                        aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                        return false;
                    }
                    //canonicalize if possible
                    byte[] canonicalizedPolicy = canonicalizePolicy(policyValue);
                    if (canonicalizedPolicy!=null){
                        policyValue = canonicalizedPolicy;
                    }
                    calculatedDigest = DigestUtil.digest(digestAlg, policyValue);
                }
            } catch (Exception e) {
                aCheckerResult.addMessage(new ValidationMessage(
                        CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DIGEST_CALCULATION_ERROR), e));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }

            // Comparison is byte by byte, so arrays of different lengths never match.
            if (!Arrays.equals(digestValueFromAttribute, calculatedDigest)) {
                match = false;
            } else {
                match = true;
            }
        } else {
            // Without a policy identifier there is no hash to compare, so the check fails with the
            // message in STRINGS[2].
            aCheckerResult.addMessage(new ValidationMessage(STRINGS[2]));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        if (match) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_SUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }


    /**
     * Decodes the policy as DER, re-encodes it, and returns the re-encoded bytes. It returns null
     * if decoding or encoding fails, and throws ESYAException if the policy's own hash does not
     * match those bytes.
     */
    private byte[] canonicalizePolicy(byte[] policy) throws ESYAException {
        SignaturePolicy sp;
        byte[] spblob;
        try {
            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(policy);
            sp = new SignaturePolicy();
            sp.decode(buffer);
            Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
            sp.encode(enc,false);

            // The re-encoded bytes, not the input, are both verified and returned, so the caller's
            // digest is taken over this encoding.
            spblob = enc.getMsgCopy();
        } catch (Exception ex){
            logger.warn(STRINGS[0], ex);
            return null;
        }
        // The check runs only when the policy carries a hash. It is hashed with the algorithm
        // named in signPolicyHashAlg, which may differ from the attribute's algorithm.
        if (sp.signPolicyHash!=null){
            byte[] policyHash = sp.signPolicyHash.value;
            if (!Arrays.equals(policyHash,
                    DigestUtil.digest(DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(sp.signPolicyHashAlg)), spblob))){
                throw new ESYAException();
            }
        }
        return spblob;
    }


}

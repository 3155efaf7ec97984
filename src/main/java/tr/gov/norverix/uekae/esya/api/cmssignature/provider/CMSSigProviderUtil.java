/*
 * Builds the string-keyed property map that signing and validation read from a signature Context,
 * and converts between the two signature-type enums and between timestamp attribute OIDs and
 * TimestampType values. A static initializer fills the twenty-entry paramKeys table once, at class
 * load, and every method reads from it by fixed index, either as map keys or as exception message
 * prefixes, so reordering the table changes every lookup. toSignatureParameters reads the
 * Context's Config and CertificateValidationConfig and copies each setting into a fresh HashMap.
 * The public static validationFlag is mutable shared state that is read once per call.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public class CMSSigProviderUtil {

    /**
     * Public and mutable, so any caller can change it; toSignatureParameters copies it once at
     * entry, and a nonzero value also adds the validation-time entry when the validation time is
     * the signing time.
     */
    public static int validationFlag=0;
    /**
     * Holds exactly twenty entries, indexes 0 to 19; it is assigned only once, after the
     * initializer has written every slot.
     */
    private static final String[] paramKeys;

    // Decodes the parameter key strings (XOR with a five-character key).
    static {
        // Sized to match the step chain: the first pass writes index 0, and step 18 writes index
        // 19, the last slot.
        String[] keys = new String[20];
        String[] target = keys;
        int index = 0;
        String encoded = "";
        // Starting at -1 routes the first pass to the default branch, which stores index 0 and
        // then moves to step 0.
        int step = -1;
        decodeLoop:
        while (true) {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoded;
            if (length <= pos)
                decoded = true;
            else
                decoded = true;
            do {
                if (!decoded) {
                    int current = pos;
                    do {
                        char c = chars[current];
                        char mask;
                        // The mask cycles on the character position modulo 5; for example,
                        // position 7 gives 7 % 5 = 2 and is XORed with 'C', while position 5 gives
                        // 0 and uses '\b'.
                        switch (pos % 5) {

                            default:
                                mask = 'B';
                                break;

                            case 3:
                                mask = 'Y';
                                break;

                            case 2:
                                mask = 'C';
                                break;

                            case 1:
                                mask = 'q';
                                break;

                            case 0:
                                mask = '\b';
                                break;
                        }
                        chars[current] = (char) (c ^ mask);
                        pos++;
                    } while (length == 0);
                    decoded = true;
                } else {
                    if (length <= pos)
                        break;
                    decoded = false;
                }
            } while (true);
            // Interned so that equal key strings share one instance.
            String value = (new String(chars)).intern();
            // Each pass stores the decoded value at the current index, then sets the index and
            // input for the next pass and advances the step; case k writes slot k + 1, so the
            // steps fill the slots strictly in order from 0 to 19.
            switch (step) {
                case 0:
                    target[index] = value;
                    target = keys;
                    index = 2;
                    encoded = "";
                    step = 1;
                    break;

                case 1:
                    target[index] = value;
                    target = keys;
                    index = 3;
                    encoded = "";
                    step = 2;
                    break;

                case 2:
                    target[index] = value;
                    target = keys;
                    index = 4;
                    encoded = "";
                    step = 3;
                    break;

                case 3:
                    target[index] = value;
                    target = keys;
                    index = 5;
                    encoded = "";
                    step = 4;
                    break;

                case 4:
                    target[index] = value;
                    target = keys;
                    index = 6;
                    encoded = "";
                    step = 5;
                    break;

                case 5:
                    target[index] = value;
                    target = keys;
                    index = 7;
                    encoded = "";
                    step = 6;
                    break;

                case 6:
                    target[index] = value;
                    target = keys;
                    index = 8;
                    encoded = "";
                    step = 7;
                    break;

                case 7:
                    target[index] = value;
                    target = keys;
                    index = 9;
                    encoded = "";
                    step = 8;
                    break;

                case 8:
                    target[index] = value;
                    target = keys;
                    index = 10;
                    encoded = "";
                    step = 9;
                    break;

                case 9:
                    target[index] = value;
                    target = keys;
                    index = 11;
                    encoded = "";
                    step = 10;
                    break;

                case 10:
                    target[index] = value;
                    target = keys;
                    index = 12;
                    encoded = "";
                    step = 11;
                    break;

                case 11:
                    target[index] = value;
                    target = keys;
                    index = 13;
                    encoded = "";
                    step = 12;
                    break;

                case 12:
                    target[index] = value;
                    target = keys;
                    index = 14;
                    encoded = "";
                    step = 13;
                    break;

                case 13:
                    target[index] = value;
                    target = keys;
                    index = 15;
                    encoded = "";
                    step = 14;
                    break;

                case 14:
                    target[index] = value;
                    target = keys;
                    index = 16;
                    encoded = "";
                    step = 15;
                    break;

                case 15:
                    target[index] = value;
                    target = keys;
                    index = 17;
                    encoded = "";
                    step = 16;
                    break;

                case 16:
                    target[index] = value;
                    target = keys;
                    index = 18;
                    encoded = "";
                    step = 17;
                    break;

                case 17:
                    target[index] = value;
                    target = keys;
                    index = 19;
                    encoded = "";
                    step = 18;
                    break;

                case 18:
                    target[index] = value;
                    // The table is published only after slot 19 is written, and the labeled break
                    // ends the otherwise endless loop.
                    paramKeys = keys;
                    break decodeLoop;

                default:
                    target[index] = value;
                    target = keys;
                    index = 1;
                    encoded = "";
                    step = 0;
                    break;
            }
        }
    }

    /**
     * Returns a new map on every call, so callers may modify it freely; ctx and its Config,
     * CertificateValidationConfig, parameters and timestamp config are all dereferenced without
     * null checks, so a missing one fails with NullPointerException.
     */
    public static Map<String, Object> toSignatureParameters(Context ctx) {

        int flag=validationFlag;
        Map<String, Object> signatureProps = new HashMap<String, Object>();
        try {
            signatureProps.put(paramKeys[2], ctx.getConfig().getCertificateValidationPolicies());

            // The data entry is present only when the context holds data, and that data is wrapped
            // in a SignableISignable rather than stored directly.
            if (ctx.getData() != null){
                signatureProps.put(paramKeys[7], new SignableISignable(ctx.getData()));
            }
            Config config = ctx.getConfig();

            CertificateValidationConfig certValidationConfig = config.getCertificateValidationConfig();
            signatureProps.put(paramKeys[16], config.getTimestampConfig().getSettings());

            signatureProps.put(paramKeys[5], config.getParameters().isForceStrictReferenceUse());

            signatureProps.put(paramKeys[3], certValidationConfig.isValidateCertificateBeforeSigning());

            signatureProps.put(paramKeys[17], config.getParameters().isValidateTimestampWhileSigning());

            signatureProps.put(paramKeys[14], certValidationConfig.getGracePeriodInSeconds());
            signatureProps.put(paramKeys[10], certValidationConfig.getValidationProfile());
            signatureProps.put(paramKeys[11], certValidationConfig.getSigningTimeToleranceInSeconds());
            // Stores the negation of "grace period is positive and validation data published after
            // creation may be used". For example, a grace of 0 gives true, a grace of 3600 with
            // the flag set gives false, and a grace of 3600 with the flag clear gives true.
            signatureProps.put(paramKeys[4], !(certValidationConfig.getGracePeriodInSeconds() > 0 && certValidationConfig.isUseValidationDataPublishedAfterCreation()));
            signatureProps.put(paramKeys[12], certValidationConfig.getLastRevocationPeriodInSeconds());
            signatureProps.put(paramKeys[8], certValidationConfig.isValidateWithResourcesWithinSignature());

            signatureProps.put(paramKeys[15], ctx.getValidationInfoResolver());
            signatureProps.put(paramKeys[6], config.getParameters().isTrustSigningTime());

            // With no validation time set, neither time entry is added; otherwise the signing-time
            // flag decides whether the value goes under key 13 or key 9.
            if(ctx.getValidationTime()!=null){
                if(ctx.isValidationTimeSigningTime()){
                    signatureProps.put(paramKeys[13], ctx.getValidationTime());
                    // Uses the snapshot taken at entry, so a change to validationFlag made during
                    // this call does not affect it.
                    if(flag != 0) {
                        boolean newFlag = !BaseChecker.stateFlag;
                        BaseChecker.stateFlag = newFlag;
                        signatureProps.put(paramKeys[9], ctx.getValidationTime());
                    }
                }else{
                    signatureProps.put(paramKeys[9], ctx.getValidationTime());
                }
            }

            // The PAdES entry is only ever added as true and is never written as false; a
            // non-PAdES map simply lacks the key.
            if(ctx.isPAdES()){
                signatureProps.put(paramKeys[18], true);
            }

            DigestAlg alg = config.getAlgorithmsConfig().getDigestAlgForOCSP();
            // The OCSP digest entry is left out both when the config returns null and when it
            // returns SHA256, so its presence always means a non-null algorithm other than SHA256.
            if (alg!=null && alg !=DigestAlg.SHA256)
                signatureProps.put(paramKeys[1],alg);
        } catch (SignatureRuntimeException cex) {
            throw cex;
        }
        return signatureProps;
    }

    /**
     * Maps each of the ten ESignatureType constants to the SignatureType of the same level;
     * toESignatureType is its exact inverse over these ten pairs.
     */
    static SignatureType toSignatureType(ESignatureType type)
    {

        // A null type makes the enum switch throw NullPointerException before any case is reached.
        switch(type){
            case TYPE_BES   : return SignatureType.ES_BES;
            case TYPE_EPES  : return SignatureType.ES_EPES;
            case TYPE_EST   : return SignatureType.ES_T;
            case TYPE_ESC   : return SignatureType.ES_C;
            case TYPE_ESX_Type1 : return SignatureType.ES_X_Type1;
            case TYPE_ESX_Type2 : return SignatureType.ES_X_Type2;
            case TYPE_ESXLong   : return SignatureType.ES_XL;
            case TYPE_ESXLong_Type1   : return SignatureType.ES_XL_Type1;
            case TYPE_ESXLong_Type2   : return SignatureType.ES_XL_Type2;
            case TYPE_ESA   : return SignatureType.ES_A;
            // Any other constant is reported as a SignatureRuntimeException whose message is the
            // key text at index 19 followed by the type.
            default: throw new SignatureRuntimeException(paramKeys[19]+type);
        }
    }

    /**
     * A null argument throws NullPointerException from the switch, and an unmapped constant throws
     * SignatureRuntimeException prefixed with key text 0.
     */
    static ESignatureType toESignatureType(SignatureType type)
    {
        switch(type){
            case ES_BES : return ESignatureType.TYPE_BES;
            case ES_EPES : return ESignatureType.TYPE_EPES;
            case ES_T : return ESignatureType.TYPE_EST;
            case ES_C : return ESignatureType.TYPE_ESC;
            case ES_X_Type1 : return ESignatureType.TYPE_ESX_Type1;
            case ES_X_Type2 : return ESignatureType.TYPE_ESX_Type2;
            case ES_XL : return ESignatureType.TYPE_ESXLong;
            case ES_XL_Type1 : return ESignatureType.TYPE_ESXLong_Type1;
            case ES_XL_Type2 : return ESignatureType.TYPE_ESXLong_Type2;
            case ES_A : return ESignatureType.TYPE_ESA;
            default: throw new SignatureRuntimeException(paramKeys[0]+type);
        }
    }

    /**
     * Returns null both for a null OID and for any OID outside the seven timestamp attributes, so
     * callers cannot tell those two cases apart by the result.
     */
    public static TimestampType convertTimestampType(Asn1ObjectIdentifier timestampOID)
    {
        try {
            if(timestampOID == null){
                return null;
            }
            // OIDs are compared with equals, checked in order, and the first match wins; the seven
            // constants are distinct, so order does not change the result.
            if(timestampOID.equals(AttributeOIDs.id_aa_signatureTimeStampToken))
                return TimestampType.SIGNATURE_TIMESTAMP;
            else if(timestampOID.equals(AttributeOIDs.id_aa_ets_escTimeStamp))
                return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
            else if(timestampOID.equals(AttributeOIDs.id_aa_ets_certCRLTimestamp))
                return TimestampType.REFERENCES_TIMESTAMP;
            else if(timestampOID.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))
                return TimestampType.ARCHIVE_TIMESTAMP;
            else if(timestampOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))
                return TimestampType.ARCHIVE_TIMESTAMP_V2;
            else if(timestampOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))
                return TimestampType.ARCHIVE_TIMESTAMP_V3;
            else if(timestampOID.equals(AttributeOIDs.id_aa_ets_contentTimestamp))
                return TimestampType.CONTENT_TIMESTAMP;
            else
                return null;

        } catch (SignatureRuntimeException se) {
            throw se;
        }
    }

    /**
     * Inverse of convertTimestampType for the seven timestamp types; any other type returns null,
     * and a null type throws NullPointerException from the switch.
     */
    static Asn1ObjectIdentifier toTimestampOID(TimestampType type){
        switch (type){
            case SIGNATURE_TIMESTAMP     : return AttributeOIDs.id_aa_signatureTimeStampToken;
            case SIG_AND_REFERENCES_TIMESTAMP     : return AttributeOIDs.id_aa_ets_escTimeStamp;
            case CONTENT_TIMESTAMP     : return AttributeOIDs.id_aa_ets_contentTimestamp;
            case REFERENCES_TIMESTAMP     : return AttributeOIDs.id_aa_ets_certCRLTimestamp;
            case ARCHIVE_TIMESTAMP     : return AttributeOIDs.id_aa_ets_archiveTimestamp;
            case ARCHIVE_TIMESTAMP_V2     : return AttributeOIDs.id_aa_ets_archiveTimestampV2;
            case ARCHIVE_TIMESTAMP_V3     : return AttributeOIDs.id_aa_ets_archiveTimestampV3;
            default: return null;
        }
    }
}

/*
 * Verifies an encapsulated timestamp token as CMS signed data and reports the outcome as a
 * ValidationResult. The constructor binds the signature and the XAdES timestamp that own the
 * token. verify fills a parameter table from the context's validation config and runs
 * SignedDataValidation at a caller-given time, falling back to the token's own time. On success it
 * records the result in the context and, the first time for that XAdES timestamp, stores its
 * certificate and revocation values as TimeStampValidationData. A failed check yields INVALID and
 * any thrown exception yields INCOMPLETE.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Calendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.ValidationConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class EncapsulatedTimeStampValidator {
    private static Logger logger = LoggerFactory.getLogger(EncapsulatedTimeStampValidator.class);
    /**
     * Serves as the key under which validation data is looked up and stored in CertValidationData;
     * verify reads the token bytes from its parameter, not from this field.
     */
    private XAdESTimeStamp timeStamp;
    private XMLSignature signature;

    public EncapsulatedTimeStampValidator(XMLSignature aSignature, XAdESTimeStamp aTimestamp) {
        signature = aSignature;
        timeStamp = aTimestamp;
    }

    /**
     * aCal is the time to try first. When it is null, the first attempt is skipped and the grace
     * period is ignored, so only the token's own time is tried.
     */
    public ValidationResult verify(EncapsulatedTimeStamp aTimeStamp,
                                   Calendar aCal) {
        ValidationResult vr = new ValidationResult(this.getClass());
        byte[] sdData = aTimeStamp.getContentInfo().getEncoded();
        boolean ignore_gracePeriod = (aCal == null) ? true : false;
        Hashtable params = new Hashtable();
        Context ctx = aTimeStamp.getContext();
        ValidationConfig vc = ctx.getConfig().getValidationConfig();
        try {
            params.put(AllEParameters.P_CERT_VALIDATION_POLICIES,
                    vc.getCertValidationPolicies());
            SignedDataValidation sdv = new SignedDataValidation();
            CertRevInfoExtractor certRevInfoExt = new CertRevInfoExtractor();

            // Seeds the table with the initial certificate and revocation data gathered from the
            // context; the period and flag entries are added after it.
            params.putAll(certRevInfoExt
                            .collectAllInitialValidationDataFromContextAsParams(ctx));
            params.put(AllEParameters.P_GRACE_PERIOD, new Long(vc
                            .getGracePeriodInSeconds()));
            params.put(AllEParameters.P_REVOCINFO_PERIOD, new Long(vc
                            .getLastRevocationPeriodInSeconds()));
            params.put(AllEParameters.P_IGNORE_GRACE, ignore_gracePeriod);

            // Becomes true only when a time is given. The fallback attempt reuses the same table
            // with this flag unchanged and only P_SIGNING_TIME overwritten.
            params.put(AllEParameters.P_VALIDATION_WITHOUT_FINDERS,
                    (ignore_gracePeriod == false));
            SignedDataValidationResult sdResult = null;
            if (ignore_gracePeriod == false) {
                params.put(AllEParameters.P_SIGNING_TIME, aCal);
                sdResult = sdv.verify(sdData, params);
            }

            // True means the attempt at aCal returned ALL_VALID. It turns false whenever the
            // fallback runs, which always happens when aCal is null.
            boolean gracePeriodUsed = true;
            if ( !(sdResult != null && sdResult.getSDStatus() == SignedData_Status.ALL_VALID) ) {
                logger.debug(messages[6]);
                // The fallback checks the token at its own embedded time, replacing the aCal entry
                // put into the table earlier.
                params.put(AllEParameters.P_SIGNING_TIME, aTimeStamp.getTime());
                sdResult = sdv.verify(sdData, params);
                gracePeriodUsed = false;
            }
            if (sdResult.getSDStatus() == SignedData_Status.ALL_VALID) {
                ctx.addTimestampValidationResult(signature, sdResult);
                CertValidationData certData = ctx
                        .getValidationData(signature);
                // Extraction runs only when no data exists yet for this XAdES timestamp, so
                // repeated verifications do not add it twice.
                if (certData.getTSValidationDataForTS(timeStamp) == null) {

                    // Only the first signer result's certificate status is used; an empty result
                    // list would throw and lead to the INCOMPLETE branch.
                    Pair<CertificateValues, RevocationValues> srcValues = certRevInfoExt
                            .extractValidationDataFromCSI(ctx,
                                    sdResult
                                            .getSDValidationResults().get(0)
                                            .getCertStatusInfo());
                    // Drops values already referenced by the signature or carried inside the
                    // token's own signed data before they are stored.
                    Pair<CertificateValues, RevocationValues> tuple = certRevInfoExt
                            .removeDuplicateReferences(ctx, signature, srcValues
                                    .getObject1(), srcValues.getObject2(),
                                    aTimeStamp.getSignedData());
                    TimeStampValidationData tsData = new TimeStampValidationData(
                            ctx, tuple.getObject1(), tuple.getObject2());
                    certData.addTSValidationData(timeStamp, tsData);
                }

                logger.debug(messages[0]);
                // A warning only when the given time failed and the timestamp's own time had to be used
                ValidationResultType status = (!gracePeriodUsed && !ignore_gracePeriod) ?  ValidationResultType.WARNING : ValidationResultType.VALID;
                // The translated messages[7] is used when aCal succeeded; the fallback path uses
                // messages[4].
                String message = gracePeriodUsed ? I18n.translate(messages[7]) : messages[4];

                vr.setStatus(status, I18n.translate(messages[1]), message,	sdResult.toString());
            } else {
                String reason = null;
                    // The reason comes from the first signer: a non-VALID certificate status
                    // supplies its detailed message, and otherwise the signature check result is
                    // used.
                    SignatureValidationResult svr = sdResult.getSDValidationResults().get(0);
                    CertificateStatusInfo info = svr.getCertificateStatusInfo();
                    if(info.getCertificateStatus() != CertificateStatus.VALID){
                          reason = info.getDetailedMessage();
                    }
                    else
                        reason = svr.getCheckResult();

                 vr.setStatus(ValidationResultType.INVALID, I18n.translate(messages[5]),
                                reason, sdResult.toString());
            }
        } catch (Exception e) {
            // Any exception, including one from a missing signer result, yields INCOMPLETE with
            // the exception text as detail.
            logger.error(messages[2], e);
            vr.setStatus(ValidationResultType.INCOMPLETE, I18n
                    .translate(messages[3]), I18n
                    .translate(messages[8]), e.getMessage());
        }
        return vr;
    }

    /* Localized Messages, stored masked */
    private static final String[] messages;

    static {
        // Holds nine entries read by verify as messages[0] through messages[8], unmasked once at
        // class load.
        String[] masked = { "", "", "", "", "", "", "", "", "" };
        messages = new String[masked.length];
        for (int i = 0; i < masked.length; i++)
            messages[i] = unmask(masked[i]);
    }

    /** Reverses the XOR mask on a message string, cycling over a five-value key. */
    private static String unmask(String s) {
        // Uses the same five-key XOR cycle as the other validators, with this class's own key
        // values.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

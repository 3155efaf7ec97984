/*
 * Validates each signature-timestamp unsigned attribute of a signer. Each token is parsed as a
 * ContentInfo wrapping SignedData and run through five sub-checkers: signature, time, message
 * digest, certificate and signing time. Each sub-checker shares this checker's parameters, writes
 * into its own CheckerResult, and that result is nested into the caller's result. Sub-results are
 * ANDed into one flag, and COMPLIANCE_MODE, read once, decides whether the loops stop early and
 * whether a failure returns before the success message.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * id_aa_signatureTimeStampToken attribute'lerini kontrol eder.
 *
 */
public class SignatureTimeStampAttrChecker extends BaseChecker {

    /**
     * Used only when the signer's profile cannot be read.
     */
    protected static Logger logger = LoggerFactory.getLogger(SignatureTimeStampAttrChecker.class);

    /**
     * Index 0 is the parameter key for a profile override, index 1 the message added when the
     * profile lookup fails, and index 2 its log text.
     */
    private static final String[] STRINGS = decodeStrings("", "", "");

    // Removes the XOR mask from the class's string constants
    private static String[] decodeStrings(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // Same scheme as the policy checker, with a different five-value mask cycle.
                switch (j % 5) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

        // A nonzero value stops both loops after their first pass, and it also decides the early
        // return on failure below.
        int complianceMode = CheckerResult.COMPLIANCE_MODE;

        //title
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURETIMESTAMP_ATTRIBUTE_CHECKER),
                SignatureTimeStampAttrChecker.class);

        //collect all encapsulated signed datas
        List<EAttribute> signatureTimestamps;
        try {
            // An empty list ends with NOTFOUND. An exception adds a decode message but leaves the
            // status unset.
            signatureTimestamps = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);

            if(signatureTimestamps.isEmpty()){
                //no signature timestamp exists. Invalid result
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_NOT_FOUND)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
                return false;
            }
        } catch (Exception ex) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_DECODE_ERROR), ex));
            return false;
        }

        boolean resultOfCheckers = true;
        for (EAttribute aTimeStamp : signatureTimestamps) {
            // A fresh list per timestamp, so the sub-checkers of one token never see another
            // token's SignedData.
            List<Checker> signatureTimeStampCheckers = new ArrayList<Checker>();
            ESignedData ts;
            try {
                // The attribute's first value is taken as the token. A parse failure returns at
                // once, keeping sub-results already added for earlier tokens.
                EContentInfo econtentInfo = new EContentInfo(aTimeStamp.getValue(0));
                ts = new ESignedData(econtentInfo.getContent());

            } catch (Exception ex) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_UNSUCCESSFUL), ex));
                return false;
            }

            Checker signatureTimeStampChecker = new TimeStampSignatureChecker(ts);
            // Both the time and message digest checkers are told the token is an EST-type
            // timestamp.
            Checker timestampTimeChecker = new TimeStampTimeChecker(Types.TS_Type.EST, ts);
            Checker timestampMessageDigestChecker = new TimeStampMessageDigestChecker(Types.TS_Type.EST, ts);
            Checker timestampCertificateChecker = new TimeStampCertificateChecker(ts);
            Checker signingTimeChecker = new SigningTimeChecker(ts);
            try {
                //if parameter is not set, get profile from signer
                TurkishESigProfile pro = (TurkishESigProfile) this.getParameters().get(STRINGS[0]);
                if (pro == null) {
                    pro = aSigner.getSignerInfo().getProfile();
                }
                // Only profile P4_1 turns on the certificate checker's close finders.
                if (pro == TurkishESigProfile.P4_1) {
                    ((TimeStampCertificateChecker) timestampCertificateChecker).setCloseFinders(true);
                }
            } catch (ESYAException ex) {
                logger.error(STRINGS[2], ex);
                aCheckerResult.addMessage(new ValidationMessage(STRINGS[1]));
                return false;
            }

            // This order is the order in which sub-checkers run and in which their results are
            // nested.
            signatureTimeStampCheckers.add(signatureTimeStampChecker);
            signatureTimeStampCheckers.add(timestampTimeChecker);
            signatureTimeStampCheckers.add(timestampMessageDigestChecker);
            signatureTimeStampCheckers.add(timestampCertificateChecker);
            signatureTimeStampCheckers.add(signingTimeChecker);

            for (Checker aChecker : signatureTimeStampCheckers) {

                CheckerResult tempCheckerResult = new CheckerResult();
                aChecker.setParameters(this.getParameters());
                // Each sub-checker runs even after an earlier failure, because the call happens
                // before the AND.
                boolean currentResult = aChecker.check(aSigner, tempCheckerResult);

                resultOfCheckers = resultOfCheckers && currentResult;
                aCheckerResult.addCheckerResult(tempCheckerResult);

                // With compliance mode nonzero, only the first sub-checker, the signature check,
                // runs for the first timestamp.
                if (complianceMode != 0) {
                    break;
                }
            }

            if (complianceMode != 0) {
                break;
            }
        }

        // With compliance mode 0, a failure returns false with only the unsuccessful message and
        // no status set here. With a nonzero mode, execution falls through to the success message
        // and SUCCESS status while still returning the ANDed flag.
        if (!resultOfCheckers) {
            aCheckerResult.
                    addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_UNSUCCESSFUL)));
            if (complianceMode == 0) {
                return resultOfCheckers;
            }
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return resultOfCheckers;
    }
}

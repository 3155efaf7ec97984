/*
 * Checks that a time stamp token's time is not earlier than the earlier time stamps on the signer
 * that the chosen tsType requires it to follow. It first reads the token's own time from the
 * TSTInfo in its encapsulated content. For ESC and ES_REFS, every signature time stamp must be at
 * or before that time. For ESA and ESAv3, signature, ESC and cert-CRL time stamps are compared in
 * that order, and the check stops at the first category that fails. Any other tsType passes once
 * the token's time has been read.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Checks Time stamp token's time according to the time stamp signature profile validated.
 */
public class TimeStampTimeChecker extends BaseChecker {

    /**
     * Selects which comparison branch applies. A null value, or a type other than ESC, ES_REFS,
     * ESA or ESAv3, skips both branches.
     */
    private Types.TS_Type tsType = null;
    /**
     * The token being checked. Its own encapsulated content is parsed as TSTInfo to get the
     * reference time.
     */
    private ESignedData signedData = null;

    /**
     * Message fragments: entries 2 and 1 wrap the attribute OID in the ESC/ES_REFS error, and
     * entries 3 and 0 wrap it in the ESA error.
     */
    private static final String messageParts[];

    // decodes the string constants
    static {
        // Same four-pass fill as the other checkers: parts[0] to parts[3] are set in order, and
        // the array is published on the last pass.
        String parts[] = new String[4];
        int index = 0;
        int state = -1;
        String encoded = "";
        decoding:
        while (true) {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // a one-character string is decoded before its length is checked
            boolean decodeFirst = length == 1;
            while (decodeFirst || length > position) {
                decodeFirst = false;
                int key;
                // The key for each character cycles with the position modulo 5.
                switch (position % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 'U';
                        break;
                    case 2:
                        key = 'N';
                        break;
                    case 3:
                        key = '\r';
                        break;
                    default:
                        key = 'H';
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            String decoded = new String(chars).intern();
            switch (state) {
                case 0:
                    parts[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    parts[index] = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2:
                    parts[index] = decoded;
                    messageParts = parts;
                    break decoding;
                default:
                    parts[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
    }

    public TimeStampTimeChecker(Types.TS_Type aTSType, ESignedData aSignedData) {
        this.tsType = aTSType;
        this.signedData = aSignedData;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_TIME_CHECKER), TimeStampTimeChecker.class);
        // get the time from time stamp token structure (in content)
        Calendar currentTSTime;
        try {
            // If the token's content cannot be parsed, the check fails with a time-error message
            // before any comparison takes place.
            currentTSTime = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent()).getTime();
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_TIME_ERROR), e));
            return false;
        }

        // for TS_Type.ESC and TS_Type.ES_REFS,
        // no signature time stamp token may be later than this time stamp token.
        if ((tsType == Types.TS_Type.ESC) || (tsType == Types.TS_Type.ES_REFS)) {
            try {
                List<EAttribute> unsignedAttrs = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
                // mandatory
                if (unsignedAttrs.isEmpty()) {
                    // This exception is thrown inside the try, so it is caught below and reported
                    // as a comparison error with the cause attached.
                    throw new ESYAException(messageParts[2] + AttributeOIDs.id_aa_signatureTimeStampToken + messageParts[1]);
                }
                // For example, a token time of 10:00 and a signature time stamp at 10:05 gives
                // after() true, so the check fails. Two times that are both 10:00 pass, because
                // after() is strict.
                if (!allTimesBefore(currentTSTime, unsignedAttrs)) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_UNSUCCESSFUL)));
                    return false;
                }
            } catch (Exception e) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), e));
                return false;
            }
        }

        // for TS_Type.ESA and TS_Type.ESAv3,
        // no signature, ESC or refs time stamp token may be later than this time stamp token.
        if ((tsType == Types.TS_Type.ESA) || (tsType == Types.TS_Type.ESAv3)) {
            try {
                List<EAttribute> unsignedAttrs = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
                // mandatory for ESA
                if ((unsignedAttrs.isEmpty()) && (tsType == Types.TS_Type.ESA)) {
                    throw new ESYAException(messageParts[3] + AttributeOIDs.id_aa_signatureTimeStampToken + messageParts[0]);
                }
                if ((!unsignedAttrs.isEmpty()) && !allTimesBefore(currentTSTime, unsignedAttrs)) {
                    aCheckerResult.addMessage(
                            new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_EST)));
                    return false;
                }

                // The ESC time stamps are compared next, and a failure here reports its own
                // message, separate from the signature and refs cases.
                unsignedAttrs = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_escTimeStamp);
                // optional
                if (!unsignedAttrs.isEmpty() && !allTimesBefore(currentTSTime, unsignedAttrs)) {
                    aCheckerResult.addMessage(
                            new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC)));
                    return false;
                }

                // The cert-CRL time stamps are compared last. Only when they also pass does the
                // code reach the success message.
                unsignedAttrs = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certCRLTimestamp);
                // optional
                if (!unsignedAttrs.isEmpty() && !allTimesBefore(currentTSTime, unsignedAttrs)) {
                    aCheckerResult.addMessage(
                            new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS)));
                    return false;
                }
            } catch (Exception e) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), e));
                return false;
            }
        }

        // Also reached when tsType matches neither branch, so only the time extraction was
        // checked.
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Checks that the time is not before any of the times of the time stamp tokens
     * in the given attributes.
     *
     * @param aDate        Time to be compared.
     * @param aTSAttribute List of the unsigned attributes which has a time stamp token attribute in
     *                     its value.
     * @return Returns false if any time stamp token time is after the date
     */
    private boolean allTimesBefore(Calendar aDate, List<EAttribute> aTSAttribute) throws ESYAException {

        // All times are parsed before any comparison, so a malformed attribute throws even when an
        // earlier time would already have failed.
        List<Calendar> tsTimes = new ArrayList<Calendar>();
        for (EAttribute atr : aTSAttribute) {
            // Only the first value of each attribute is read. It is expected to be a ContentInfo
            // that wraps signed data whose encapsulated content is a TSTInfo.
            EContentInfo ci = new EContentInfo(atr.getValue(0));
            ESignedData sd = new ESignedData(ci.getContent());
            tsTimes.add(new ETSTInfo(sd.getEncapsulatedContentInfo().getContent()).getTime());
        }

        for (Calendar tsTime : tsTimes) {
            // An empty attribute list never enters this loop and returns true. A time equal to
            // aDate passes.
            if (tsTime.after(aDate)) {
                return false;
            }
        }
        return true;
    }

}

// Stand-in for the library's base of the XAdES time-stamp checks, BaseTimeStampValidator, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

/**
 * Checks the time-stamps of one kind: each token's imprint against the content the kind covers, the
 * token itself (its signature and its authority's certificate, at the time of a later time-stamp
 * when there is one), and its time against the signing certificate and the earlier properties.
 * <p>
 * The subclasses name their hooks in two ways; each overrides one name of each pair, which the other
 * name hands on to: {@link #findTimeStamp}/{@link #selectTimeStamp},
 * {@link #validateTimeStamp}/{@link #validateTimestamp}, {@link #getTimestampType}/{@link #getTimeStampName}.
 */
public abstract class BaseTimeStampValidator implements Validator {

    /**
     * @return the time-stamps of the kind, or null if the signature has none
     */
    abstract List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature aSignature);

    /**
     * @return the later time-stamp whose time the tokens are validated at, or null to use their own time
     */
    XAdESTimeStamp findTimeStamp(XAdESTimeStamp aActiveTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        return selectTimeStamp(aActiveTimeStamp, aSignature);
    }

    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp aActiveTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        return findTimeStamp(aActiveTimeStamp, aSignature);
    }

    /**
     * Checks the time of one token against the signature; records a failure in aResult.
     *
     * @return whether the time is right
     */
    boolean validateTimeStamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aIndex,
                              XAdESTimeStamp aTimeStamp, XMLSignature aSignature, ECertificate aSigningCert)
            throws XMLSignatureException {
        return validateTimestamp(aResult, aTime, aToken, aIndex, aTimeStamp, aSignature, aSigningCert);
    }

    boolean validateTimestamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aIndex,
                              XAdESTimeStamp aTimeStamp, XMLSignature aSignature, ECertificate aSigningCert)
            throws XMLSignatureException {
        return validateTimeStamp(aResult, aTime, aToken, aIndex, aTimeStamp, aSignature, aSigningCert);
    }

    /**
     * @return the name of the kind, for messages
     */
    String getTimestampType() {
        return getTimeStampName();
    }

    String getTimeStampName() {
        return getTimestampType();
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        List<? extends XAdESTimeStamp> timeStamps = getTimeStamps(aSignature);
        if (timeStamps == null || timeStamps.isEmpty())
            return null;
        ValidationResult result = new ValidationResult(getClass());
        result.setStatus(ValidationResultType.VALID, getTimestampType(), "The time-stamps are valid", null);
        for (int i = 0; i < timeStamps.size(); i++) {
            XAdESTimeStamp timeStamp = timeStamps.get(i);
            XAdESTimeStamp later = findTimeStamp(timeStamp, aSignature);
            Calendar laterTime = later == null || later.getEncapsulatedTimeStampCount() == 0
                    ? null : later.getEncapsulatedTimeStamp(0).getTime();
            byte[] content = timeStamp.getContentForTimeStamp(aSignature);
            for (int j = 0; j < timeStamp.getEncapsulatedTimeStampCount(); j++) {
                EncapsulatedTimeStamp token = timeStamp.getEncapsulatedTimeStamp(j);
                if (!imprintMatches(token, content)) {
                    result.setStatus(ValidationResultType.INVALID, getTimestampType(),
                            "The time-stamp " + i + " is not over the content it covers", null);
                    return result;
                }
                ValidationResult tokenResult = new EncapsulatedTimeStampValidator(aSignature, timeStamp).verify(token, laterTime);
                if (tokenResult.getType() != ValidationResultType.VALID) {
                    if (tokenResult.getType() != ValidationResultType.WARNING)
                        return tokenResult;
                    result = tokenResult;
                }
                if (!validateTimeStamp(result, token.getTime(), token, i, timeStamp, aSignature, aCertificate))
                    return result;
            }
        }
        return result;
    }

    private boolean imprintMatches(EncapsulatedTimeStamp aToken, byte[] aContent) throws XMLSignatureException {
        try {
            ETSTInfo info = new ETSTInfo(aToken.getSignedData().getEncapsulatedContentInfo().getContent());
            DigestAlg alg = DigestAlg.fromOID(info.getObject().messageImprint.hashAlgorithm.algorithm.value);
            return alg != null && Arrays.equals(DigestUtil.digest(alg, aContent), info.getHashedMessage());
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "Cannot read the time-stamp token");
        }
    }

    /**
     * The time-stamp must lie in the validity period of the signing certificate.
     */
    boolean checkTimestampVsSigningCertificate(Calendar aTime, int aIndex, ECertificate aSigningCert,
                                               ValidationResult aResult) {
        if (aTime.before(aSigningCert.getNotBefore()) || aTime.after(aSigningCert.getNotAfter())) {
            fail(aResult, aIndex, "is outside the validity period of the signing certificate");
            return false;
        }
        return true;
    }

    /**
     * The signing time the signer claims must not be after the time-stamp.
     */
    boolean checkTimestampVsSigningTime(Calendar aTime, int aIndex, XMLSignature aSignature, ValidationResult aResult) {
        QualifyingProperties qp = aSignature.getQualifyingProperties();
        if (qp == null || qp.getSignedProperties() == null
                || qp.getSignedProperties().getSignedSignatureProperties().getSigningTime() == null)
            return true;
        Calendar signingTime = qp.getSignedProperties().getSignedSignatureProperties().getSigningTime().toGregorianCalendar();
        if (signingTime.after(aTime)) {
            fail(aResult, aIndex, "is before the signing time");
            return false;
        }
        return true;
    }

    /**
     * The data object time-stamps must be before the time-stamp.
     */
    boolean checkTimestampVsDataObjectTimestamps(Calendar aTime, int aIndex, XMLSignature aSignature,
                                                 ValidationResult aResult) throws XMLSignatureException {
        List<XAdESTimeStamp> earlier = new ArrayList<XAdESTimeStamp>();
        SignedDataObjectProperties properties = aSignature.getQualifyingProperties() == null
                ? null : aSignature.getQualifyingProperties().getSignedDataObjectProperties();
        for (int i = 0; properties != null && i < properties.getAllDataObjectsTimeStampCount(); i++)
            earlier.add(properties.getAllDataObjectsTimeStamp(i));
        for (int i = 0; properties != null && i < properties.getIndividualDataObjectsTimeStampCount(); i++)
            earlier.add(properties.getIndividualDataObjectsTimeStamp(i));
        return checkBefore(earlier, aTime, aIndex, aResult, "is before a data object time-stamp");
    }

    /**
     * The signature time-stamps must be before the time-stamp.
     */
    boolean checkTimestampVsSignatureTimestamp(Calendar aTime, int aIndex, XMLSignature aSignature,
                                               ValidationResult aResult) throws XMLSignatureException {
        List<XAdESTimeStamp> earlier = new ArrayList<XAdESTimeStamp>();
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties() == null
                ? null : aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        for (int i = 0; usp != null && i < usp.getSignatureTimeStampCount(); i++)
            earlier.add(usp.getSignatureTimeStamp(i));
        return checkBefore(earlier, aTime, aIndex, aResult, "is before a signature time-stamp");
    }

    private boolean checkBefore(List<XAdESTimeStamp> aEarlier, Calendar aTime, int aIndex, ValidationResult aResult,
                                String aFailure) throws XMLSignatureException {
        for (XAdESTimeStamp timeStamp : aEarlier) {
            for (int i = 0; i < timeStamp.getEncapsulatedTimeStampCount(); i++) {
                if (timeStamp.getEncapsulatedTimeStamp(i).getTime().after(aTime)) {
                    fail(aResult, aIndex, aFailure);
                    return false;
                }
            }
        }
        return true;
    }

    private void fail(ValidationResult aResult, int aIndex, String aWhy) {
        aResult.setStatus(ValidationResultType.INVALID, getTimestampType(),
                "The time-stamp " + aIndex + " " + aWhy, null);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}

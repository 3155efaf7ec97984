/*
 * Supplies the shared timestamp validator with the signature timestamps of a XAdES signature, and
 * with the checks that apply to each of them. getTimeStamps walks from the qualifying properties
 * through the unsigned properties to the unsigned signature properties and copies every signature
 * timestamp in index order. selectTimeStamp picks one timestamp of another kind, SigAndRefs first,
 * then RefsOnly, then archive. validateTimestamp runs the certificate, data-object-timestamp and
 * signing-time checks against the timestamp's time, and getTimeStampName returns the name built
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SignatureTimeStampValidator extends BaseTimeStampValidator {

    /**
     * Set once in the static block below and returned unchanged by getTimeStampName.
     */
    private static final String timeStampName;
    static {
        char[] chars = "".toCharArray();
        int charsLength = chars.length;

        // XOR-decode the name with a repeating five-character key
        for (int charsIndex = 0; charsIndex < charsLength; charsIndex++) {
            chars[charsIndex] ^= "{lUA ".charAt(charsIndex % 5);
        }
        timeStampName = new String(chars).intern();
    }
    private static final Logger logger = LoggerFactory.getLogger(SignatureTimeStampValidator.class);

    @Override
    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature xmlSignature) {
        QualifyingProperties qualifyingProperties = xmlSignature.getQualifyingProperties();
        // Each missing level yields null rather than an empty list, so callers must treat null as
        // "no signature timestamps".
        if (qualifyingProperties == null) {
            return null;
        }
        UnsignedProperties uProperties = qualifyingProperties.getUnsignedProperties();
        if (uProperties == null) {
            return null;
        }
        UnsignedSignatureProperties uSigProperties = uProperties.getUnsignedSignatureProperties();
        if (uSigProperties == null) {
            return null;
        }
        int timeStampCount = uSigProperties.getSignatureTimeStampCount();
        // A zero count also returns null, never an empty list.
        if (timeStampCount == 0) {
            return null;
        }

        // Presized to the count, and filled in index order 0 to count-1, so list position matches
        // the timestamp's index in the signature.
        List<XAdESTimeStamp> timestamps = new ArrayList<XAdESTimeStamp>(timeStampCount);
        for (int i = 0; i < timeStampCount; i++) {
            timestamps.add(uSigProperties.getSignatureTimeStamp(i));
        }
        return timestamps;
    }

    @Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp curTimestamp, XMLSignature xmlSignature)
            throws XMLSignatureException {

        // Reads the unsigned signature properties straight from the qualifying properties, without
        // the unsigned-properties step that getTimeStamps takes.
        UnsignedSignatureProperties uSigProperties = xmlSignature.getQualifyingProperties().getUnsignedSignatureProperties();

        if (uSigProperties == null) {
            return null;
        }

        // Only the first timestamp of the first non-empty kind is used. For example, with one
        // SigAndRefs and two archive timestamps, SigAndRefs index 0 is returned and the archive
        // ones are ignored.
        if (uSigProperties.getSigAndRefsTimeStampCount() > 0) {
                return uSigProperties.getSigAndRefsTimeStamp(0);
        } else if (uSigProperties.getRefsOnlyTimeStampCount() > 0) {
            return uSigProperties.getRefsOnlyTimeStamp(0);
        } else if (uSigProperties.getArchiveTimeStampCount() > 0) {
            return uSigProperties.getArchiveTimeStamp(0);
        }
        return null;
    }

    @Override
    boolean validateTimestamp(ValidationResult results, Calendar aTime,
                              EncapsulatedTimeStamp encapsulatedTimeStamp, int index,
                              XAdESTimeStamp timeStamp, XMLSignature xmlSignature, ECertificate signerCert)
            throws XMLSignatureException {

        // Every check runs and records into results even after an earlier one fails; the combined
        // value is true only if all three return true.
        boolean result = true;

        result &= checkTimestampVsSigningCertificate(aTime, index, signerCert ,results);
        result &= checkTimestampVsDataObjectTimestamps(aTime, index, xmlSignature, results);
        result &= checkTimestampVsSigningTime(aTime, index, xmlSignature, results);
        return result;
    }

    @Override
    String getTimeStampName() {
        return timeStampName;
    }
}

package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SigAndRefsTimestampValidator extends BaseTimeStampValidator {

    private static final String timeStampName;
    static {
        char[] chars = "".toCharArray();
        int charsLength = chars.length;

        // XOR-decode the name with a repeating five-character key
        for (int charsIndex = 0; charsIndex < charsLength; charsIndex++) {
            chars[charsIndex] ^= "\u000ec\u001du\u0015".charAt(charsIndex % 5);
        }
        timeStampName = new String(chars).intern();
    }

    @Override
    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature xmlSignature) {
        QualifyingProperties qualifyingProperties = xmlSignature.getQualifyingProperties();
        List<XAdESTimeStamp> sigAndRefsTimeStamps = null;
        if (qualifyingProperties != null) {
            UnsignedSignatureProperties uSigProperties = qualifyingProperties.getUnsignedSignatureProperties();
            if (uSigProperties != null) {
                int sigAndRefsTimeStampCount = uSigProperties.getSigAndRefsTimeStampCount();
                if (sigAndRefsTimeStampCount > 0) {
                    sigAndRefsTimeStamps = new ArrayList<XAdESTimeStamp>(sigAndRefsTimeStampCount);
                    for (int i = 0; i < uSigProperties.getSigAndRefsTimeStampCount(); i++) {
                        sigAndRefsTimeStamps.add(uSigProperties.getSigAndRefsTimeStamp(i));
                    }
                }
            }
        }
        return sigAndRefsTimeStamps;
    }

    @Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp curTimestamp, XMLSignature xmlSignature) throws XMLSignatureException {
        UnsignedSignatureProperties uSigProperties = xmlSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (uSigProperties != null && uSigProperties.getArchiveTimeStampCount() > 0) {
            return uSigProperties.getArchiveTimeStamp(0);
        }
        return null;
    }

    @Override
    boolean validateTimestamp(ValidationResult results, Calendar aTime,
                              EncapsulatedTimeStamp encapsulatedTimeStamp, int index,
                              XAdESTimeStamp timeStamp, XMLSignature xmlSignature, ECertificate signerCert)
            throws XMLSignatureException {

        boolean result = true;
        result &= checkTimestampVsSigningCertificate(aTime, index, signerCert ,results);
        result &= checkTimestampVsSigningTime(aTime, index, xmlSignature, results);
        result &= checkTimestampVsDataObjectTimestamps(aTime, index, xmlSignature, results);
        result &= checkTimestampVsSignatureTimestamp(aTime, index, xmlSignature, results);
        return result;
    }

    @Override
    String getTimeStampName() {
        return timeStampName;
    }
}

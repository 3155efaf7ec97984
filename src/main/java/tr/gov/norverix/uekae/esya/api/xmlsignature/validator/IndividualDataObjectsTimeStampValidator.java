/*
 * Validates the individual data-object timestamps kept under a XAdES signature's signed data
 * object properties, by filling in the hooks that BaseTimeStampValidator declares. getTimeStamps
 * gathers those timestamps. findTimeStamp picks one timestamp from the unsigned signature
 * properties to go with the active one. validateTimeStamp checks a timestamp's time against the
 * signing certificate and the signing time, and getTimestampType returns the name set once when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class IndividualDataObjectsTimeStampValidator extends BaseTimeStampValidator {
    /**
     * Assigned once by the static initializer at class load, so it is ready before
     * getTimestampType can be called on any instance.
     */
    private static final String timestampTypeName;
    static {
        // the type name is stored XOR-encoded with a five-value cycling key
        char[] c = "".toCharArray();
        for (int i = 0; i < c.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 112;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        timestampTypeName = new String(c).intern();
    }

    @Override
    List<XAdESTimeStamp> getTimeStamps(XMLSignature aSignature) {
        // A missing level, or a zero count, gives null rather than an empty list, so null is how
        // callers learn there are no such timestamps.
        QualifyingProperties qp = aSignature.getQualifyingProperties();
        if (qp == null) {
            return null;
        }

        SignedDataObjectProperties dop = qp.getSignedDataObjectProperties();
        if (dop == null) {
            return null;
        }

        int count = dop.getIndividualDataObjectsTimeStampCount();
        if (count > 0) {
            // The list is presized to the count and filled in index order, so a count of 2 gives
            // timestamp 0 then timestamp 1.
            List<XAdESTimeStamp> tsList = new ArrayList<XAdESTimeStamp>(count);
            for (int i=0; i<count; i++) {
                tsList.add(dop.getIndividualDataObjectsTimeStamp(i));
            }
            return tsList;
        }
        else {
            return null;
        }
    }

    @Override
    XAdESTimeStamp findTimeStamp(XAdESTimeStamp aActiveTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        // Kinds are tried in a fixed order, taking only the first of each: signature, SigAndRefs,
        // RefsOnly, then archive. With no signature timestamps but two SigAndRefs timestamps,
        // SigAndRefs timestamp 0 is returned and later kinds are never looked at. aActiveTimeStamp
        // is not consulted.
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (usp == null) {
            return null;
        }

        if (usp.getSignatureTimeStampCount() > 0) {
            return usp.getSignatureTimeStamp(0);
        }

        if (usp.getSigAndRefsTimeStampCount() > 0) {
            return usp.getSigAndRefsTimeStamp(0);
        }


        if (usp.getRefsOnlyTimeStampCount() > 0) {
            return usp.getRefsOnlyTimeStamp(0);
        }

        if (usp.getArchiveTimeStampCount() > 0) {
            return usp.getArchiveTimeStamp(0);
        }

        return null;
    }

    @Override
    boolean validateTimeStamp(ValidationResult result, Calendar aTimestamp,
            EncapsulatedTimeStamp aEncapsulatedTimeStamp, int aIndex,
            XAdESTimeStamp aXAdESTimeStamp, XMLSignature aSignature, ECertificate aSigningCert) throws XMLSignatureException {
        // The non-short-circuit & runs both checks even when the first fails, so each gets the
        // result object and index; the timestamp passes only when both return true.
        boolean signingCertificatePresent = checkTimestampVsSigningCertificate(aTimestamp, aIndex, aSigningCert, result);
        boolean signingTimePresent = checkTimestampVsSigningTime(aTimestamp, aIndex, aSignature, result);
        return (signingCertificatePresent & signingTimePresent);
    }

    @Override
    String getTimestampType() {
        return timestampTypeName;
    }
}

// Stand-in for the library's XAdES-T form T, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.UniqueCertRevInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.validator.EncapsulatedTimeStampValidator;

/**
 * XAdES-T: XAdES-C is reached by referring to the certificates and revocation data the validation of
 * the signing certificate (held in the context) used.
 */
public class T extends BES {

    public T(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        throw cannotEvolve(SignatureType.XAdES_T, SignatureType.XAdES_T);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        CertificateStatusInfo statusInfo = validationResult();
        UniqueCertRevInfo info = new CertRevInfoExtractor().trace(statusInfo);
        DigestMethod digestMethod = mSignature.getSignedInfo().getSignatureMethod().getDigestMethod();

        CompleteCertificateRefs certificateRefs = new CompleteCertificateRefs(mContext);
        for (ECertificate certificate : info.getCertificates()) {
            if (!certificate.equals(statusInfo.getCertificate()))
                certificateRefs.addCertificateReference(new CertID(mContext, certificate, digestMethod));
        }
        CompleteRevocationRefs revocationRefs = new CompleteRevocationRefs(mContext);
        for (ECRL crl : info.getCrls())
            revocationRefs.addCRLReference(new CRLReference(mContext, crl, digestMethod));
        for (EOCSPResponse response : info.getOcspResponses())
            revocationRefs.addOCSPReference(new OCSPReference(mContext, response, digestMethod));

        UnsignedSignatureProperties properties = unsignedSignatureProperties();
        properties.addProperty(certificateRefs);
        properties.addProperty(revocationRefs);
        return new C(mContext, mSignature);
    }

    /**
     * @return the result of validating the signing certificate, which the later forms are built from
     */
    protected CertificateStatusInfo validationResult() throws XMLSignatureException {
        CertificateStatusInfo statusInfo = mContext.getValidationResult(mSignature);
        if (statusInfo == null)
            throw new XMLSignatureException("The signing certificate has not been validated in this context");
        return statusInfo;
    }

    protected UnsignedSignatureProperties unsignedSignatureProperties() {
        return mSignature.getQualifyingProperties().createUnsignedSignatureProperties();
    }

    protected void addTimestampValidationDataForSignatureTS() throws XMLSignatureException {
        UnsignedSignatureProperties properties = unsignedSignatureProperties();
        for (int i = 0; i < properties.getSignatureTimeStampCount(); i++)
            addTimestampValidationData(properties.getSignatureTimeStamp(i));
    }

    protected void addTimestampValidationDataForAllDataObjectsTS() throws XMLSignatureException {
        SignedDataObjectProperties properties = mSignature.getQualifyingProperties().getSignedDataObjectProperties();
        for (int i = 0; properties != null && i < properties.getAllDataObjectsTimeStampCount(); i++)
            addTimestampValidationData(properties.getAllDataObjectsTimeStamp(i));
    }

    protected void addTimestampValidationDataForIndividualDataObjectsTS() throws XMLSignatureException {
        SignedDataObjectProperties properties = mSignature.getQualifyingProperties().getSignedDataObjectProperties();
        for (int i = 0; properties != null && i < properties.getIndividualDataObjectsTimeStampCount(); i++)
            addTimestampValidationData(properties.getIndividualDataObjectsTimeStamp(i));
    }

    /**
     * Validates the tokens of the time-stamp, which gathers their validation data in the context, and
     * adds that data to the signature.
     */
    private void addTimestampValidationData(XAdESTimeStamp aTimeStamp) throws XMLSignatureException {
        CertValidationData data = mContext.getValidationData(mSignature);
        for (int i = 0; data.getTSValidationDataForTS(aTimeStamp) == null && i < aTimeStamp.getEncapsulatedTimeStampCount(); i++) {
            ValidationResult result = new EncapsulatedTimeStampValidator(mSignature, aTimeStamp)
                    .verify(aTimeStamp.getEncapsulatedTimeStamp(i), null);
            if (result.getType() != ValidationResultType.VALID && result.getType() != ValidationResultType.WARNING)
                throw new XMLSignatureException("The time-stamp is not valid: {0}", result);
        }
        TimeStampValidationData tsData = data.getTSValidationDataForTS(aTimeStamp);
        if (tsData != null && tsData.getElement().getParentNode() == null)
            unsignedSignatureProperties().addProperty(tsData);
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        return evolveToC().evolveToX1();
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        return evolveToC().evolveToX2();
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        return evolveToX1().evolveToXL();
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        return evolveToXL().evolveToA();
    }
}

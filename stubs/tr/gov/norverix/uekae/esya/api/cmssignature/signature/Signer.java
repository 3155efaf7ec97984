// Stand-in for the library's base of the CAdES signer formats Signer, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Time;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentTypeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.MessageDigestAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningCertificateV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * One signer of a signed data in one CAdES format. The format classes add the unsigned attributes of their
 * format when a signer is made ({@link #_addUnsignedAttributes(Map)}) and when a signer of a lower format is
 * upgraded to theirs ({@link #_convert(ESignatureType, Map)}).
 */
public abstract class Signer {

    protected static Logger logger = LoggerFactory.getLogger(Signer.class);

    /** A plain flag the format classes read; nothing sets it. */
    public static boolean controlFlag;

    /** DER of the ASN.1 NULL, the parameters of the RSA PKCS#1 v1.5 signature algorithms (RFC 4055 5). */
    private static final byte[] NULL_PARAMETERS = {0x05, 0x00};

    protected BaseSignedData mSignedData;
    protected ESignerInfo mSignerInfo;
    protected ESignatureType mSignatureType;

    Signer(BaseSignedData aSignedData) {
        mSignedData = aSignedData;
    }

    Signer(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        mSignedData = aSignedData;
        mSignerInfo = aSignerInfo;
    }

    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    /**
     * Adds the unsigned attributes of this format to a signer just made.
     */
    protected abstract void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException;

    /**
     * Upgrades the signer, now of format aType, to this format.
     */
    protected abstract void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException;

    /**
     * @return the signed attributes of type aOID, in order; empty when there are none
     */
    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aOID) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        SignedAttributes attributes = mSignerInfo.getObject().signedAttrs;
        if (attributes != null && attributes.elements != null)
            for (Attribute attribute : attributes.elements)
                if (aOID.equals(attribute.type))
                    found.add(new EAttribute(attribute));
        return found;
    }

    /**
     * @return the unsigned attributes of type aOID, in order; empty when there are none
     */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOID) {
        return mSignerInfo.getUnsignedAttribute(aOID);
    }

    /**
     * @return the certificate of the signed data that the signer identifier names, or null if it holds none
     */
    public ECertificate getSignerCertificate() {
        return findSignerCertificate(mSignedData.getSignedData(), mSignerInfo);
    }

    /**
     * @return the time of the first signature time-stamp, else the signing time attribute
     * @throws ESYAException if the signer has neither or they cannot be read
     */
    public Calendar getTime() throws ESYAException {
        List<EAttribute> timeStamps = getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
        if (!timeStamps.isEmpty())
            return getTimeStampTime(timeStamps.get(0));
        List<EAttribute> signingTimes = getSignedAttribute(AttributeOIDs.id_signingTime);
        if (signingTimes.isEmpty())
            throw new ESYAException(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNING_TIME));
        try {
            Time time = new Time();
            time.decode(new Asn1DerDecodeBuffer(signingTimes.get(0).getValue(0)));
            return ((Asn1Time) time.getElement()).getTime();
        } catch (Asn1Exception | IOException e) {
            throw new ESYAException(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_DECODE_ERROR), e);
        }
    }

    /**
     * Makes the signer info: validates the signer's certificate, makes the signed attributes (content type,
     * message digest, signing time, signing certificate v2 and the signed ones of aOptionalAttributes), has
     * aSigner sign their DER encoding, adds the signer info to the signed data and then the unsigned
     * attributes of aOptionalAttributes and of this format.
     */
    void sign(ECertificate aCertificate, BaseSigner aSigner, List<IAttribute> aOptionalAttributes,
              Map<String, Object> aParameters, ISignable aContent) throws CMSSignatureException {
        Calendar signingTime = Calendar.getInstance();

        _validateCertificate(aCertificate, aParameters, signingTime, false);

        String signatureAlgName = aSigner.getSignatureAlgorithmName();
        SignatureAlg signatureAlg = SignatureAlg.fromName(signatureAlgName);
        DigestAlg digestAlg = digestAlgOf(signatureAlgName, aSigner.getAlgorithmParameterSpec());
        if (signatureAlg == null || digestAlg == null)
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.UNKNOWN_SIGNATURE_ALGORITHM, signatureAlgName));

        ESignedData signedData = mSignedData.getSignedData();
        aParameters.put(AllEParameters.P_SIGNED_DATA, signedData);
        aParameters.put(AllEParameters.P_CONTENT, aContent);
        aParameters.put(AllEParameters.P_CONTENT_TYPE, signedData.getEncapsulatedContentInfo().getContentType());
        aParameters.put(AllEParameters.P_DIGEST_ALGORITHM, digestAlg);
        aParameters.put(AllEParameters.P_SIGNER_CERTIFICATE, aCertificate);
        aParameters.put(AllEParameters.P_SIGNING_TIME, signingTime);

        List<IAttribute> signedAttributes = new ArrayList<IAttribute>(Arrays.asList(
                new ContentTypeAttr(), new MessageDigestAttr(), new SigningTimeAttr(), new SigningCertificateV2Attr()));
        List<IAttribute> unsignedAttributes = new ArrayList<IAttribute>();
        if (aOptionalAttributes != null)
            for (IAttribute attribute : aOptionalAttributes)
                (attribute.isSigned() ? signedAttributes : unsignedAttributes).add(attribute);

        Attribute[] attributes = new Attribute[signedAttributes.size()];
        for (int i = 0; i < attributes.length; i++)
            attributes[i] = makeAttribute(signedAttributes.get(i), aParameters).getObject();
        SignedAttributes signedAttrs = new SignedAttributes(attributes);

        IssuerAndSerialNumber issuerAndSerial = new IssuerAndSerialNumber(aCertificate.getObject().tbsCertificate.issuer,
                new Asn1BigInteger(aCertificate.getSerialNumber()));
        SignerIdentifier sid = new SignerIdentifier();
        sid.set_issuerAndSerialNumber(issuerAndSerial);

        byte[] toBeSigned;
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            signedAttrs.encode(buffer, true);
            toBeSigned = buffer.getMsgCopy();
        } catch (Asn1Exception e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR), e);
        }
        byte[] signature;
        try {
            signature = aSigner.sign(toBeSigned);
        } catch (ESYAException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_ERROR), e);
        }

        SignerInfo signerInfo = new SignerInfo(new CMSVersion(CMSVersion.v1), sid, digestAlg.toAlgorithmIdentifier().getObject(),
                signedAttrs, signatureAlgorithmIdentifier(signatureAlg, aSigner.getAlgorithmParameterSpec()),
                new Asn1OctetString(signature), null);
        mSignerInfo = new ESignerInfo(signerInfo);
        mSignedData.addSignerInfo(signerInfo, aCertificate);
        aParameters.put(AllEParameters.P_SIGNER_INFO, mSignerInfo);

        try {
            for (IAttribute attribute : unsignedAttributes)
                mSignerInfo.addUnsignedAttribute(makeAttribute(attribute, aParameters));
            _addUnsignedAttributes(aParameters);
        } catch (CMSSignatureException | RuntimeException e) {
            mSignedData.removeSignerInfo(signerInfo);
            throw e;
        }
    }

    private static EAttribute makeAttribute(IAttribute aAttribute, Map<String, Object> aParameters)
            throws CMSSignatureException {
        aAttribute.setParameters(aParameters);
        aAttribute.setValue();
        return aAttribute.getAttribute();
    }

    /**
     * @return the digest the signature algorithm uses: the one it names, else the one of its PSS parameters
     */
    private static DigestAlg digestAlgOf(String aSignatureAlgName, AlgorithmParameterSpec aSpec) {
        String digestName;
        if (aSpec instanceof PSSParameterSpec)
            digestName = ((PSSParameterSpec) aSpec).getDigestAlgorithm();
        else {
            try {
                digestName = Algorithms.getDigestAlgOfSignatureAlg(aSignatureAlgName);
            } catch (ESYAException e) {
                return null;
            }
        }
        for (DigestAlg alg : DigestAlg.values())
            if (alg.getName().equalsIgnoreCase(digestName))
                return alg;
        return null;
    }

    /**
     * @return the signature algorithm identifier: NULL parameters for RSA PKCS#1 v1.5, the RSASSA-PSS
     * parameters for PSS, none for ECDSA
     */
    private static AlgorithmIdentifier signatureAlgorithmIdentifier(SignatureAlg aAlg, AlgorithmParameterSpec aSpec)
            throws CMSSignatureException {
        Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier(aAlg.getOID());
        if (aAlg == SignatureAlg.RSA_PSS) {
            try {
                AlgorithmParameters parameters = AlgorithmParameters.getInstance("RSASSA-PSS");
                parameters.init(aSpec == null ? PSSParameterSpec.DEFAULT : aSpec);
                return new AlgorithmIdentifier(oid, new Asn1OpenType(parameters.getEncoded()));
            } catch (GeneralSecurityException | IOException e) {
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.UNKNOWN_SIGNATURE_ALGORITHM, aAlg.getName()), e);
            }
        }
        if (aAlg.getAsymmetricAlg().getName().equals("RSA"))
            return new AlgorithmIdentifier(oid, new Asn1OpenType(NULL_PARAMETERS));
        return new AlgorithmIdentifier(oid);
    }

    /**
     * Validates aCertificate at aTime with the policy of the parameters.
     *
     * @throws CMSSignatureException if it cannot be validated or is not valid
     */
    protected void _validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime,
                                        boolean aIsTimeStampCertificate) throws CMSSignatureException {
        CertificateStatusInfo statusInfo = new CertRevocationInfoFinder(true)
                .validateCertificate(aCertificate, aParameters, aTime);
        if (statusInfo.getCertificateStatus() != CertificateStatus.VALID) {
            E_KEYS key = aIsTimeStampCertificate ? E_KEYS.TS_CERTIFICATE_NOT_VALID : E_KEYS.CERTIFICATE_NOT_VALID;
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(key, statusInfo.getCertificateStatus().textAl()));
        }
    }

    /**
     * Validates the certificate of the time-stamp authority of each time-stamp attribute of type aOID, at the
     * time of its time-stamp; with aAddToSignedData also adds the certificates and revocation information used
     * to the signed data.
     */
    protected void _addTSCertRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aOID,
                                              boolean aAddToSignedData) throws CMSSignatureException {
        for (EAttribute timeStamp : getUnsignedAttribute(aOID))
            _addTSCertRevocationValues(timeStamp, aParameters, aAddToSignedData);
    }

    /**
     * Validates the certificate of the time-stamp authority of the time-stamp attribute aTimeStamp at the time
     * of the time-stamp; with aAddToSignedData also adds the certificates and revocation information used to
     * the signed data.
     */
    protected void _addTSCertRevocationValues(EAttribute aTimeStamp, Map<String, Object> aParameters,
                                              boolean aAddToSignedData) throws CMSSignatureException {
        ESignedData timeStampData;
        Calendar time;
        try {
            timeStampData = new ESignedData(new EContentInfo(aTimeStamp.getValue(0)).getContent());
            time = new ETSTInfo(timeStampData.getEncapsulatedContentInfo().getContent()).getTime();
        } catch (ESYAException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_DECODE_ERROR), e);
        }
        ECertificate tsaCertificate = findSignerCertificate(timeStampData, timeStampData.getSignerInfo(0));
        if (tsaCertificate == null)
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NO_TS_CERTIFICATE_FOUND));

        CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
        CertificateStatusInfo statusInfo = finder.validateCertificate(tsaCertificate, aParameters, time);
        if (statusInfo.getCertificateStatus() != CertificateStatus.VALID)
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_VALID,
                    statusInfo.getCertificateStatus().textAl()));
        if (aAddToSignedData)
            _addCertRevocationValuesToSignedData(finder.getCertRevRefs(statusInfo));
    }

    /**
     * Adds the certificates, CRLs and OCSP responses of the references (CertRevocationInfo) to the signed data.
     */
    protected void _addCertRevocationValuesToSignedData(List aCertRevRefs) {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        List<ECRL> crls = new ArrayList<ECRL>();
        List<EOCSPResponse> ocspResponses = new ArrayList<EOCSPResponse>();
        for (Object item : aCertRevRefs) {
            CertRevocationInfoFinder.CertRevocationInfo info = (CertRevocationInfoFinder.CertRevocationInfo) item;
            certificates.add(info.getCertificate());
            crls.addAll(info.getCRLs());
            ocspResponses.addAll(info.getOCSPResponses());
        }
        _addCertRevocationValuesToSignedData(certificates, crls, ocspResponses);
    }

    /**
     * Adds the certificates, CRLs and OCSP responses to the signed data, each once.
     */
    protected void _addCertRevocationValuesToSignedData(List<ECertificate> aCertificates, List<ECRL> aCRLs,
                                                        List<EOCSPResponse> aOCSPResponses) {
        for (ECertificate certificate : aCertificates)
            mSignedData.addCertificate(certificate);
        for (ECRL crl : aCRLs)
            mSignedData.addCRL(crl);
        for (EOCSPResponse response : aOCSPResponses)
            mSignedData.addOCSPResponse(response);
    }

    /**
     * @return true if this signer has an archive time-stamp of version 3
     */
    protected boolean _checkIfSignerIsESAV3() {
        return !getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3).isEmpty();
    }

    /**
     * @return the time of the time-stamp token of a time-stamp attribute
     */
    static Calendar getTimeStampTime(EAttribute aTimeStamp) throws ESYAException {
        ESignedData timeStampData = new ESignedData(new EContentInfo(aTimeStamp.getValue(0)).getContent());
        return new ETSTInfo(timeStampData.getEncapsulatedContentInfo().getContent()).getTime();
    }

    /**
     * @return the certificate of aSignedData that the identifier of aSignerInfo names, or null
     */
    public static ECertificate findSignerCertificate(ESignedData aSignedData, ESignerInfo aSignerInfo) {
        SignerIdentifier sid = aSignerInfo.getObject().sid;
        for (ECertificate certificate : aSignedData.getCertificates()) {
            if (sid.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER) {
                IssuerAndSerialNumber issuerAndSerial = (IssuerAndSerialNumber) sid.getElement();
                if (issuerAndSerial.serialNumber.value.equals(certificate.getSerialNumber())
                        && certificate.getIssuer().equals(new EName(issuerAndSerial.issuer)))
                    return certificate;
            } else {
                byte[] keyId = ((Asn1OctetString) sid.getElement()).value;
                if (certificate.getExtensions() != null && certificate.getExtensions().getSubjectKeyIdentifier() != null
                        && Arrays.equals(keyId, certificate.getExtensions().getSubjectKeyIdentifier().getValue()))
                    return certificate;
            }
        }
        return null;
    }
}
